// Stand-in for the rule engine (not the real one): prints a rule as source text.
package jess;

public class PrettyPrinter
{
	private Defrule m_rule;

	public PrettyPrinter(Defrule rule)
	{
		m_rule = rule;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("(defrule ").append(m_rule.getName());
		for (int i = 0; i < m_rule.getPatternCount(); ++i)
			sb.append("\n   ").append(m_rule.getPattern(i));
		sb.append("\n   =>");
		for (int i = 0; i < m_rule.getActions().size(); ++i)
			sb.append("\n   ").append(m_rule.getActions().get(i));
		return sb.append(")").toString();
	}
}
