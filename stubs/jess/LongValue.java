// Stand-in for the rule engine (not the real one): a long integer value.
package jess;

public class LongValue extends Value
{
	public LongValue(long value)
	{
		super(Long.valueOf(value), RU.LONG);
	}
}
