// Stand-in for the rule engine (not the real one): a rule, its patterns and its actions.
package jess;

import java.util.ArrayList;
import java.util.List;

public class Defrule
{
	private String m_name;
	private List m_patterns = new ArrayList();
	private List m_actions = new ArrayList();

	public Defrule(String name, String docstring, Rete engine)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}

	public void addCE(Pattern pattern, Rete engine)
	{
		m_patterns.add(pattern);
	}

	public int getPatternCount()
	{
		return m_patterns.size();
	}

	public Pattern getPattern(int i)
	{
		return (Pattern) m_patterns.get(i);
	}

	public void addAction(Funcall action)
	{
		m_actions.add(action);
	}

	/** The actions (Funcall), in order. */
	public List getActions()
	{
		return m_actions;
	}
}
