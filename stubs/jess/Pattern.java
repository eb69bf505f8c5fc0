// Stand-in for the rule engine (not the real one): one pattern of a rule's left-hand side.
package jess;

import java.util.ArrayList;
import java.util.List;

public class Pattern
{
	private Deftemplate m_template;
	private String m_boundName;
	/** For each slot, its tests (Test1) in order. */
	private List[] m_tests;

	public Pattern(String templateName, Rete engine)
	{
		this(engine.findDeftemplate(templateName));
	}

	public Pattern(Deftemplate template)
	{
		m_template = template;
		m_tests = new List[template.getNSlots()];
		for (int i = 0; i < m_tests.length; ++i)
			m_tests[i] = new ArrayList();
	}

	public Deftemplate getDeftemplate()
	{
		return m_template;
	}

	/** The variable (without ?) bound to the matching fact, or null. */
	public void setBoundName(String name)
	{
		m_boundName = name;
	}

	public String getBoundName()
	{
		return m_boundName;
	}

	/** 0 for a slot index the template lacks. */
	public int getNTests(int slot)
	{
		return slot < 0 || slot >= m_tests.length ? 0 : m_tests[slot].size();
	}

	public Test1 getTest(int slot, int i)
	{
		return (Test1) m_tests[slot].get(i);
	}

	public void addTest(String slotName, Test1 test) throws JessException
	{
		int slot = m_template.getSlotIndex(slotName);
		if (slot < 0)
			throw new JessException("Pattern.addTest", "No slot " + slotName + " in template",
									m_template.getBaseName());
		m_tests[slot].add(test);
	}

	/**
	 * Whether the fact matches, binding the pattern's variables in the context. On an ordered
	 * template each test not joined with &amp; moves on to the next item, and the items must all
	 * be tested.
	 */
	boolean matches(Fact fact, Context c) throws JessException
	{
		if (fact.getDeftemplate() != m_template)
			return false;
		if (m_boundName != null)
			c.setVariable(m_boundName, new Value(fact));
		for (int i = 0; i < m_tests.length; ++i)
		{
			Value value = fact.getSlotValue(i);
			ValueVector items = m_template.isOrdered() ? (ValueVector) value.javaObjectValue(c) : null;
			int item = -1;
			for (int j = 0; j < m_tests[i].size(); ++j)
			{
				Test1 test = getTest(i, j);
				if (items != null && !test.isJoined() && ++item < items.size())
					value = items.get(item);
				if (items != null && item >= items.size() || !test.passes(value, c))
					return false;
			}
			if (items != null && item + 1 != items.size())
				return false;
		}
		return true;
	}

	/** The pattern as source text. */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		if (m_boundName != null)
			sb.append('?').append(m_boundName).append(" <- ");
		sb.append('(').append(m_template.getBaseName());
		for (int i = 0; i < m_tests.length; ++i)
		{
			if (m_tests[i].isEmpty())
				continue;
			StringBuffer tests = new StringBuffer();
			for (int j = 0; j < m_tests[i].size(); ++j)
			{
				Test1 test = getTest(i, j);
				tests.append(j == 0 ? "" : test.isJoined() ? "&" : " ").append(test);
			}
			sb.append(m_template.isOrdered() ? " " + tests
					  : " (" + m_template.getSlotName(i) + " " + tests + ")");
		}
		return sb.append(')').toString();
	}
}
