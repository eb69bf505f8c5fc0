// Stand-in for the rule engine (not the real one): one test of a pattern's slot.
package jess;

public class Test1
{
	private Value m_value;
	private boolean m_joined;

	/**
	 * The test's type is not used here: every test must hold. The conjunction is 0 for a slot's
	 * (or an ordered fact's item's) first test and 1 for a test joined to the one before with &amp;.
	 */
	public Test1(int test, Value value, int conjunction)
	{
		m_value = value;
		m_joined = conjunction == 1;
	}

	public boolean isJoined()
	{
		return m_joined;
	}

	/**
	 * A call holds unless it gives FALSE; an unbound variable is bound to the value, a bound one
	 * and a constant must equal it.
	 */
	boolean passes(Value value, Context c) throws JessException
	{
		if (m_value.type() == RU.FUNCALL)
			return !m_value.resolveValue(c).equals(Funcall.FALSE);
		if (m_value.type() != RU.VARIABLE)
			return m_value.equals(value);
		Value bound = c.getVariable(m_value.stringValue(c));
		if (bound == null)
			c.setVariable(m_value.stringValue(c), value);
		return bound == null || bound.equals(value);
	}

	public String toString()
	{
		return (m_value.type() == RU.FUNCALL ? ":" : "") + m_value;
	}
}
