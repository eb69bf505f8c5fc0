// Stand-in for the rule engine (not the real one): a list of values.
package jess;

import java.util.ArrayList;
import java.util.List;

public class ValueVector
{
	private List m_values = new ArrayList();

	public void add(Value v)
	{
		m_values.add(v);
	}

	public Value get(int i)
	{
		return (Value) m_values.get(i);
	}

	public void set(Value v, int i)
	{
		m_values.set(i, v);
	}

	public int size()
	{
		return m_values.size();
	}

	/** Cuts the list, or pads it with empty places for set to fill. */
	public void setLength(int length)
	{
		while (m_values.size() < length)
			m_values.add(null);
		m_values.subList(length, m_values.size()).clear();
	}

	/** The items with spaces between. */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_values.size(); ++i)
			sb.append(i > 0 ? " " : "").append(m_values.get(i));
		return sb.toString();
	}
}
