// Stand-in for the rule engine (not the real one): variables, seen through a chain of contexts.
package jess;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Context
{
	private Context m_parent;
	private Rete m_engine;
	private Map m_variables = new HashMap();

	/** A context that also sees its parent's variables; the engine's global context has none. */
	public Context(Context parent, Rete engine)
	{
		m_parent = parent;
		m_engine = engine;
	}

	public Rete getEngine()
	{
		return m_engine;
	}

	/** The variable's value here or in a parent, or null. */
	public Value getVariable(String name)
	{
		Value v = (Value) m_variables.get(name);
		return v != null || m_parent == null ? v : m_parent.getVariable(name);
	}

	/** Binds a variable here; a global (?*name*) is bound in the global context. */
	public void setVariable(String name, Value value)
	{
		if (name.startsWith("*") && m_parent != null)
			m_parent.setVariable(name, value);
		else
			m_variables.put(name, value);
	}

	/** The names of all the variables this context sees. */
	public Set getVariableNames()
	{
		Set names = m_parent == null ? new HashSet() : m_parent.getVariableNames();
		names.addAll(m_variables.keySet());
		return names;
	}
}
