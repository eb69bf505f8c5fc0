// Stand-in for the rule engine (not the real one): a function call used as a value.
package jess;

public class FuncallValue extends Value
{
	public FuncallValue(Funcall call)
	{
		super(call, RU.FUNCALL);
	}

	/** Runs the call. */
	public Value resolveValue(Context c) throws JessException
	{
		return funcallValue(c).execute(c);
	}
}
