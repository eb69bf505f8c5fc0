/*
 * Checks that JTextAreaWriter keeps written text until flush, then shows it in the area, and that
 * clear empties the area.
 */
package jess.swing;

import javax.swing.JTextArea;

import junit.framework.TestCase;

public class JTextAreaWriterTest extends TestCase {
	public void testTextReachesAreaOnFlush() throws Exception {
		JTextArea area = new JTextArea();
		JTextAreaWriter writer = new JTextAreaWriter(area);
		writer.write("Hello");
		assertEquals("", area.getText());
		writer.flush();
		assertEquals("Hello", area.getText());
		writer.clear();
		assertEquals("", area.getText());
	}
}
