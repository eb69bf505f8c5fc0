import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import jess.Context;
import jess.Funcall;
import jess.Rete;
import jess.Userfunction;
import jess.Value;
import jess.ValueVector;
import jess.swing.JPanel;
import jess.swing.JTextAreaWriter;

/**
 * A window with a panel that an engine function paints, and a text area that shows what the
 * engine prints to router t. Run after the build, under a display:
 * java -cp target/classes examples/SwingExample.java
 */
public class SwingExample
{
	public static void main(String[] args) throws Exception
	{
		Rete engine = new Rete();
		engine.addUserfunction(new Userfunction()
		{
			public String getName()
			{
				return "draw-circle";
			}

			// Gets the panel and the Graphics to paint into.
			public Value call(ValueVector vv, Context c)
			{
				Graphics g = (Graphics) vv.get(2).javaObjectValue(c);
				g.setColor(Color.RED);
				g.fillOval(50, 20, 100, 100);
				return Funcall.TRUE;
			}
		});
		JTextArea text = new JTextArea(3, 20);
		engine.addOutputRouter("t", new JTextAreaWriter(text));

		JFrame frame = new JFrame("Swing example");
		frame.add(new JPanel("draw-circle", engine), BorderLayout.CENTER);
		frame.add(text, BorderLayout.SOUTH);
		frame.setSize(300, 250);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		engine.eval("(printout t \"Hello from the engine\" crlf)");
	}
}
