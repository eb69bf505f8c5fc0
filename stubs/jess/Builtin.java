// Stand-in for the rule engine (not the real one): the few built-in functions its files use.
package jess;

import java.io.IOException;
import java.io.Writer;

class Builtin implements Userfunction
{
	/**
	 * Only these seven functions exist in this stub. Jess itself has many more built-ins, such as
	 * retract and modify.
	 */
	static final String[] NAMES = {"assert", "run", "printout", "bind", "exit", "+", "<"};
	private String m_name;

	Builtin(String name)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}

	public Value call(ValueVector vv, Context c) throws JessException
	{
		Rete engine = c.getEngine();
		switch (m_name)
		{
		case "assert":
			Value fact = Funcall.NIL;
			for (int i = 1; i < vv.size(); ++i)
				fact = assertFact(vv.get(i).funcallValue(c), c);
			return fact;
		case "run":
			return new Value(engine.run(), RU.INTEGER);
		case "printout":
			Writer router = engine.getOutputRouter(vv.get(1).stringValue(c));
			try
			{
				for (int i = 2; i < vv.size(); ++i)
				{
					Value v = vv.get(i).resolveValue(c);
					router.write(v.equals(new Value("crlf", RU.SYMBOL)) ? "\n" : v.stringValue(c));
				}
				router.flush();
			}
			catch (IOException e)
			{
				throw new JessException("printout", "Cannot write:", e.toString());
			}
			return Funcall.NIL;
		case "bind":
			Value value = vv.get(2).resolveValue(c);
			c.setVariable(vv.get(1).stringValue(c), value);
			return value;
		case "exit":
			System.exit(0);
			return Funcall.NIL;
		default:
			return arithmetic(vv, c);
		}
	}

	/** Asserts the fact that a call such as (foo 1 2) or (template (slot value)...) describes. */
	private Value assertFact(Funcall spec, Context c) throws JessException
	{
		Rete engine = c.getEngine();
		Deftemplate template = engine.findDeftemplate(spec.getName());
		if (template == null)
			template = engine.createDeftemplate(spec.getName());
		Fact fact = new Fact(template);
		ValueVector items = new ValueVector();
		for (int i = 1; i < spec.size(); ++i)
		{
			if (template.isOrdered())
			{
				items.add(spec.get(i).resolveValue(c));
				continue;
			}
			Funcall slot = spec.get(i).funcallValue(c);
			int index = template.getSlotIndex(slot.getName());
			if (index < 0)
				throw new JessException("assert", "No such slot:", slot.getName());
			fact.setSlotValue(index, slot.get(1).resolveValue(c));
		}
		if (template.isOrdered())
			fact.setSlotValue(0, new Value(items, RU.LIST));
		engine.assertFact(fact);
		return new Value(fact);
	}

	/** Adds its arguments, or tells whether each is less than the next. */
	private Value arithmetic(ValueVector vv, Context c) throws JessException
	{
		Value first = vv.get(1).resolveValue(c);
		double result = first.numericValue(c);
		boolean integer = first.type() == RU.INTEGER, less = true;
		for (int i = 2; i < vv.size(); ++i)
		{
			Value v = vv.get(i).resolveValue(c);
			double x = v.numericValue(c);
			integer &= v.type() == RU.INTEGER;
			less &= result < x;
			result = m_name.equals("+") ? result + x : x;
		}
		if (m_name.equals("<"))
			return less ? Funcall.TRUE : Funcall.FALSE;
		return new Value(result, integer ? RU.INTEGER : RU.FLOAT);
	}
}
