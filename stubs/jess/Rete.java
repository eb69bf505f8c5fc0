// Stand-in for the rule engine (not the real one): templates, rules, facts, agenda, functions.
package jess;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Rete
{
	private Map m_templates = new HashMap();
	private Map m_rules = new LinkedHashMap();
	private Map m_functions = new HashMap();
	private Map m_routers = new HashMap();
	/** Facts by id: none is ever retracted. */
	private List m_facts = new ArrayList();
	/** Activations, newest first. */
	private List m_agenda = new ArrayList();
	private List m_listeners = new ArrayList();
	private Context m_global = new Context(null, this);
	private PrintWriter m_err = new PrintWriter(System.err, true);
	private boolean m_debug;
	private boolean m_halted;
	private Activation m_firing;

	public Rete()
	{
		addDeftemplate(new Deftemplate("initial-fact", "", this));
		addOutputRouter("t", new PrintWriter(System.out));
		for (int i = 0; i < Builtin.NAMES.length; ++i)
			addUserfunction(new Builtin(Builtin.NAMES[i]));
	}

	public Deftemplate findDeftemplate(String name)
	{
		return (Deftemplate) m_templates.get(name);
	}

	public void addDeftemplate(Deftemplate template)
	{
		m_templates.put(template.getBaseName(), template);
	}

	/** Defines an ordered template of this name. */
	public Deftemplate createDeftemplate(String name)
	{
		Deftemplate template = new Deftemplate(name, "", this);
		template.makeOrdered();
		addDeftemplate(template);
		return template;
	}

	/** Defines a template whose slots are the JavaBean properties of the named class. */
	public Deftemplate defclass(String name, String className, String parent) throws JessException
	{
		Deftemplate template = new Deftemplate(name, "", this);
		try
		{
			PropertyDescriptor[] properties =
				Introspector.getBeanInfo(Class.forName(className), Object.class).getPropertyDescriptors();
			for (int i = 0; i < properties.length; ++i)
				template.addSlot(properties[i].getName(), Funcall.NIL, "ANY");
		}
		catch (Exception e)
		{
			throw new JessException("Rete.defclass", "Cannot use class", className);
		}
		addDeftemplate(template);
		return template;
	}

	/** Adds the rule, and activations for the facts already in. */
	public void addDefrule(Defrule rule) throws JessException
	{
		m_rules.put(rule.getName(), rule);
		match(rule, 0, m_global, new Fact[rule.getPatternCount()], null);
	}

	public Defrule findDefrule(String name)
	{
		return (Defrule) m_rules.get(name);
	}

	public Value eval(String text) throws JessException
	{
		return eval(text, m_global);
	}

	/** Evaluates every form of the text in the context; gives the last one's value. */
	public Value eval(String text, Context context) throws JessException
	{
		Parser parser = new Parser(new StringReader(text), null, this);
		Value result = Funcall.NIL;
		for (Object form = parser.read(); form != null; form = parser.read())
			result = parser.eval(form, context);
		return result;
	}

	public void addOutputRouter(String name, Writer writer)
	{
		m_routers.put(name, writer);
	}

	Writer getOutputRouter(String name) throws JessException
	{
		Writer router = (Writer) m_routers.get(name);
		if (router == null)
			throw new JessException("Rete.getOutputRouter", "No such router:", name);
		return router;
	}

	public void addUserfunction(Userfunction function)
	{
		m_functions.put(function.getName(), function);
	}

	Userfunction findUserfunction(String name)
	{
		return (Userfunction) m_functions.get(name);
	}

	public void addDebugListener(CallListener listener)
	{
		m_listeners.add(listener);
	}

	public void setDebug(boolean debug)
	{
		m_debug = debug;
	}

	boolean getDebug()
	{
		return m_debug;
	}

	void report(boolean entering, Funcall call, Context context)
	{
		for (int i = 0; i < m_listeners.size(); ++i)
		{
			CallListener listener = (CallListener) m_listeners.get(i);
			if (entering)
				listener.callEntered(call, context);
			else
				listener.callExited(call, context);
		}
	}

	public Context getGlobalContext()
	{
		return m_global;
	}

	/** Wraps the System.err of the time the engine was made. */
	public PrintWriter getErrStream()
	{
		return m_err;
	}

	/** Stops run, and Main's reading of forms, for good. */
	public void halt()
	{
		m_halted = true;
	}

	boolean isHalted()
	{
		return m_halted;
	}

	/** Gives the fact the next id, and activates each rule that it matches with the facts in. */
	void assertFact(Fact fact) throws JessException
	{
		fact.setFactId(m_facts.size());
		m_facts.add(fact);
		for (Object rule : m_rules.values())
			match((Defrule) rule, 0, m_global, new Fact[((Defrule) rule).getPatternCount()], fact);
	}

	/**
	 * Tries the facts on the rule's patterns from pattern i on, each in a context under
	 * the last; adds an activation for each whole match that holds the required fact, if any.
	 */
	private void match(Defrule rule, int i, Context c, Fact[] chosen, Fact required) throws JessException
	{
		if (i == chosen.length)
		{
			if (required == null || Arrays.asList(chosen).contains(required))
				m_agenda.add(0, new Activation(rule, (Fact[]) chosen.clone(), c));
			return;
		}
		for (int f = 0; f < m_facts.size(); ++f)
		{
			Context local = new Context(c, this);
			chosen[i] = (Fact) m_facts.get(f);
			if (rule.getPattern(i).matches(chosen[i], local))
				match(rule, i + 1, local, chosen, required);
		}
	}

	public Fact findFactByID(int id)
	{
		return id >= 0 && id < m_facts.size() ? (Fact) m_facts.get(id) : null;
	}

	/** The activations waiting to fire, newest first. */
	public List getAgenda()
	{
		return m_agenda;
	}

	/** The activation whose actions run now, or null. */
	public Activation getThisActivation()
	{
		return m_firing;
	}

	/** Fires the newest activation until none is left or the engine halts. */
	public int run() throws JessException
	{
		int fired = 0;
		for (; !m_halted && !m_agenda.isEmpty(); ++fired)
		{
			m_firing = (Activation) m_agenda.remove(0);
			try
			{
				m_firing.fire();
			}
			finally
			{
				m_firing = null;
			}
		}
		return fired;
	}
}
