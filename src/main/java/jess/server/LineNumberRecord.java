/*
 * Pairs a source file name with a line number, both set once by the constructor and only read
 * afterward.
 */
package jess.server;

public class LineNumberRecord {
    private String m_fileName;
	private int m_lineno;
	
	public LineNumberRecord(String fileName, int lineno) {
	    m_fileName = fileName;
		m_lineno = lineno;
	}

    public String getFileName() {
        return m_fileName;
    }

	public int getLineno() {
		return m_lineno;
	}
	
}
