// Stand-in for the rule engine (not the real one): a rule with the facts that match it.
package jess;

public class Activation
{
	private Defrule m_rule;
	private Fact[] m_facts;
	/** Holds the variables the patterns bound, for the actions. */
	private Context m_context;

	Activation(Defrule rule, Fact[] facts, Context context)
	{
		m_rule = rule;
		m_facts = facts;
		m_context = context;
	}

	public Defrule getRule()
	{
		return m_rule;
	}

	/** The facts in the order of the rule's patterns. */
	public Fact[] getFacts()
	{
		return m_facts;
	}

	void fire() throws JessException
	{
		for (int i = 0; i < m_rule.getActions().size(); ++i)
			((Funcall) m_rule.getActions().get(i)).execute(m_context);
	}
}
