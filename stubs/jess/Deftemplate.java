// Stand-in for the rule engine (not the real one): a fact's template, its slots by name.
package jess;

import java.util.ArrayList;
import java.util.List;

public class Deftemplate
{
	private String m_name;
	private List m_slots = new ArrayList();
	private List m_defaults = new ArrayList();
	private boolean m_ordered;

	public Deftemplate(String name, String docstring, Rete engine)
	{
		m_name = name;
	}

	public void addSlot(String name, Value defaultValue, String type)
	{
		m_slots.add(name);
		m_defaults.add(defaultValue);
	}

	/** Makes this an ordered template: one multislot, __data, holding a fact's items. */
	void makeOrdered()
	{
		m_ordered = true;
		addSlot("__data", new Value(new ValueVector(), RU.LIST), "ANY");
	}

	public boolean isOrdered()
	{
		return m_ordered;
	}

	public String getBaseName()
	{
		return m_name;
	}

	public int getNSlots()
	{
		return m_slots.size();
	}

	public String getSlotName(int i)
	{
		return (String) m_slots.get(i);
	}

	/** -1 for a slot this template lacks. */
	public int getSlotIndex(String name)
	{
		return m_slots.indexOf(name);
	}

	Value getSlotDefault(int i)
	{
		return (Value) m_defaults.get(i);
	}
}
