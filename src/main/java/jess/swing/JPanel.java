package jess.swing;

import java.awt.Graphics;

import jess.Funcall;
import jess.JessException;
import jess.Rete;
import jess.Value;

/**
 * The jess.swing.JPanel class is a drop-in replacement for the swing JPanel
 * class which is paintable by code in your Jess rule base.  The constructor
 * takes the name of a Jess user function, which is called on every repaint
 * with two arguments: the instance of JPanel being painted and a reference
 * to the graphics context to paint into.  Within the function, paint your
 * Swing graphics to gr.
 */
public class JPanel extends javax.swing.JPanel {
  private Funcall m_fc;
  private Rete m_engine;

  /**
   * Constructor- sets up to call function name on every repaint.
   * @param name Name of the function to call.
   * @param engine The engine containing the userfunction callback.
   */
  public JPanel(String name, Rete engine) throws JessException {
    m_engine = engine;
    m_fc = new Funcall(name, engine);
    // Slot 1 holds this panel for the panel's whole life, and setLength(3) makes room for slot 2,
    // which each repaint fills.
    m_fc.add(new Value(this));
    m_fc.setLength(3);
  }

  public void paintComponent(Graphics gr) {
    super.paintComponent(gr);
    try {
      // The same call object is reused on each repaint, with only the graphics argument replaced.
      m_fc.set(new Value(gr), 2);
      m_fc.execute(m_engine.getGlobalContext());
    } catch (Exception e) {
      m_engine.getErrStream().println(e);
      m_engine.getErrStream().flush();
    }
  }

}
