package jess.swing;

import java.io.Serializable;
import java.io.Writer;

import javax.swing.JTextArea;

public class JTextAreaWriter extends Writer implements Serializable {

    private StringBuffer m_str;
    private JTextArea m_ta;
    private int m_size=0;
    /**
     * Once the tracked size passes this many characters, each flush drops old text from the start.
     */
    static final private int MAXSIZE=32000;

    /**
     * Constructor
     *
     * @param ta JTextArea to write to
     */
    public JTextAreaWriter(JTextArea ta) {
        super();
        m_str = new StringBuffer(100);
        m_ta = ta;
        // The count starts from any text already in the area.
        m_size = m_ta.getText().length();
    }

    /**
     * Clear all the characters from the TextArea.
     */
    public synchronized void clear() {
        // Text buffered but not yet flushed is kept, and appears on the next flush.
        m_ta.setText("");
        m_size = 0;
    }

    /**
     * Closing the stream has no effect.
     */
    public void close() {
        }

    /**
     * Flushes any accumulated output to the TextArea.
     */
    public synchronized void flush() {
        int len = m_str.length();
        if (m_size > MAXSIZE) {
            // get rid of any old text
            m_ta.replaceRange("", 0, len);
            m_size -= len;
        }
        m_ta.append(m_str.toString());
        m_size += len;
        m_str.setLength(0);
    }

    public synchronized void write(char[] cbuf, int off, int len) {
        // This only buffers; nothing reaches the text area until flush.
        m_str.append(cbuf, off, len);
    }

}
