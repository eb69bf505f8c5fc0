// Stand-in for the rule engine (not the real one): one token of source text.
package jess;

/**
 * m_ttype holds an RU type code for values, the character itself for ( ) &amp; :, and -1 at the
 * end of the input.
 */
public class JessToken
{
	public int m_ttype;
	/** A symbol or string, or a variable's name without ? or $?. */
	public String m_sval;
	public double m_nval;
	public long m_lval;
	public int m_lineno;
}
