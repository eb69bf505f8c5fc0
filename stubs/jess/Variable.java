// Stand-in for the rule engine (not the real one): a variable, resolved in a context.
package jess;

public class Variable extends Value
{
	public Variable(String name, int type)
	{
		super(name, type);
	}

	public Value resolveValue(Context c) throws JessException
	{
		Value v = c.getVariable(stringValue(c));
		if (v == null)
			throw new JessException("Variable.resolveValue", "No such variable", toString());
		return v;
	}
}
