// Stand-in for the rule engine (not the real one): a fact, its slot values in template order.
package jess;

public class Fact
{
	private int m_id;
	private Deftemplate m_template;
	private Value[] m_slots;

	Fact(Deftemplate template)
	{
		m_template = template;
		m_slots = new Value[template.getNSlots()];
		for (int i = 0; i < m_slots.length; ++i)
			m_slots[i] = template.getSlotDefault(i);
	}

	public int getFactId()
	{
		return m_id;
	}

	void setFactId(int id)
	{
		m_id = id;
	}

	public Deftemplate getDeftemplate()
	{
		return m_template;
	}

	/** An ordered fact's one slot holds a list of its items. */
	public Value getSlotValue(int i)
	{
		return m_slots[i];
	}

	void setSlotValue(int i, Value value)
	{
		m_slots[i] = value;
	}
}
