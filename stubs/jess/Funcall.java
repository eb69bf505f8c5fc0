// Stand-in for the rule engine (not the real one): a function call, its name first.
package jess;

public class Funcall extends ValueVector
{
	public static final Value NIL = new Value("nil", RU.SYMBOL);
	public static final Value TRUE = new Value("TRUE", RU.SYMBOL);
	public static final Value FALSE = new Value("FALSE", RU.SYMBOL);

	private Rete m_engine;
	/** Where the call was read; no file for calls built in code or given to eval. */
	private String m_file;
	private int m_line;

	/** The function is looked up only when the call runs. */
	public Funcall(String name, Rete engine)
	{
		m_engine = engine;
		add(new Value(name, RU.SYMBOL));
	}

	public void arg(Value v)
	{
		add(v);
	}

	public String getName()
	{
		return get(0).stringValue(null);
	}

	void setLocation(String file, int line)
	{
		m_file = file;
		m_line = line;
	}

	public String getFileName()
	{
		return m_file;
	}

	public int getLineno()
	{
		return m_line;
	}

	/**
	 * Calls the function of this name with this call's values; a call read from a file is
	 * reported to the engine's debug listeners while debug mode is on.
	 */
	public Value execute(Context c) throws JessException
	{
		Userfunction function = m_engine.findUserfunction(getName());
		if (function == null)
			throw new JessException("Funcall.execute", "No such function:", getName());
		boolean report = m_file != null && m_engine.getDebug();
		if (report)
			m_engine.report(true, this, c);
		try
		{
			return function.call(this, c);
		}
		finally
		{
			if (report)
				m_engine.report(false, this, c);
		}
	}

	public String toString()
	{
		return "(" + super.toString() + ")";
	}
}
