// Stand-in for the rule engine (not the real one): a typed value.
package jess;

public class Value
{
	private int m_type;
	private Object m_value;

	public Value(String value, int type)
	{
		this((Object) value, type);
	}

	public Value(double value, int type)
	{
		this(Double.valueOf(value), type);
	}

	/** Holds a Java object, which the functions it is passed to get back from javaObjectValue. */
	public Value(Object value)
	{
		this(value, RU.JAVA_OBJECT);
	}

	Value(Object value, int type)
	{
		m_value = value;
		m_type = type;
	}

	public int type()
	{
		return m_type;
	}

	/** A symbol's or string's text (a variable's name), else the printed value. */
	public String stringValue(Context c)
	{
		return m_value instanceof String ? (String) m_value : toString();
	}

	public double numericValue(Context c) throws JessException
	{
		if (m_value instanceof Number)
			return ((Number) m_value).doubleValue();
		throw new JessException("Value.numericValue", "Not a number:", toString());
	}

	public Object javaObjectValue(Context c)
	{
		return m_value;
	}

	public Funcall funcallValue(Context c) throws JessException
	{
		if (m_type != RU.FUNCALL)
			throw new JessException("Value.funcallValue", "Not a function call:", toString());
		return (Funcall) m_value;
	}

	/** The value this one stands for in the given context: itself, but for variables and calls. */
	public Value resolveValue(Context c) throws JessException
	{
		return this;
	}

	public boolean equals(Object o)
	{
		return o instanceof Value && ((Value) o).m_type == m_type && ((Value) o).m_value.equals(m_value);
	}

	public int hashCode()
	{
		return m_value.hashCode();
	}

	public String toString()
	{
		switch (m_type)
		{
		case RU.STRING:
			return "\"" + m_value + "\"";
		case RU.VARIABLE:
			return "?" + m_value;
		case RU.MULTIVARIABLE:
			return "$?" + m_value;
		case RU.INTEGER:
			return String.valueOf(((Number) m_value).longValue());
		default:
			return String.valueOf(m_value);
		}
	}
}
