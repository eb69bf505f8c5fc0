/*
 * Tests JPanel's painting. One user function fills the panel's left half red, and the test checks
 * the pixels on both sides of the edge. A function name the engine lacks must show up on the
 * captured standard error.
 */
package jess.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import jess.Context;
import jess.Funcall;
import jess.Rete;
import jess.Userfunction;
import jess.Value;
import jess.ValueVector;

import junit.framework.TestCase;

/**
 * The panel calls its engine function on each repaint, headless, into an image's Graphics.
 */
public class JPanelTest extends TestCase {
	public void testFunctionPaintsPanel() throws Exception {
		Rete engine = new Rete();
		engine.addUserfunction(new Userfunction() {
			public String getName() {
				return "draw";
			}
			public Value call(ValueVector vv, Context c) {
				Graphics g = (Graphics) vv.get(2).javaObjectValue(c);
				g.setColor(Color.RED);
				// Argument 1 is the panel and argument 2 the Graphics. With a width of 20 this
				// fills columns 0 to 9.
				g.fillRect(0, 0, ((JPanel) vv.get(1).javaObjectValue(c)).getWidth() / 2, 10);
				return Funcall.TRUE;
			}
		});
		JPanel panel = new JPanel("draw", engine);
		panel.setSize(20, 10);
		BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		panel.paintComponent(image.getGraphics());
		// Column 9 is the last red one and column 10 the first unpainted one. The test expects the
		// unpainted part to keep the panel's background color.
		assertEquals(Color.RED.getRGB(), image.getRGB(9, 5));
		assertEquals(panel.getBackground().getRGB(), image.getRGB(10, 5));
	}

	public void testMissingFunctionGoesToErrStream() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Autoflush makes every println reach the captured bytes before they are read.
		System.setErr(new PrintStream(captured, true));
		try {
			// The engine's error stream wraps the System.err of the time it is made.
			JPanel panel = new JPanel("no-such-function", new Rete());
			panel.paintComponent(new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB).getGraphics());
		} finally {
			// Restored in finally so that later tests write to the real stream even if painting
			// throws.
			System.setErr(err);
		}
		assertTrue(captured.toString(), captured.toString().indexOf("no-such-function") >= 0);
	}
}
