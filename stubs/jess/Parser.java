// Stand-in for the rule engine (not the real one): reads forms and evaluates them.
package jess;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads forms from source text, keeping the file and line of every call, and evaluates them:
 * deftemplate, defrule, deffunction and defglobal define, anything else is evaluated.
 */
class Parser
{
	private ReaderTokenizer m_tokens;
	private String m_file;
	private Rete m_engine;

	/** A parenthesized list: tokens and lists, and the line it starts on. */
	private static class Form extends ArrayList
	{
		private int m_line;
	}

	/** @param file the file name calls are read from, or null for text not read from a file */
	Parser(Reader reader, String file, Rete engine)
	{
		m_tokens = new ReaderTokenizer(reader, false);
		m_file = file;
		m_engine = engine;
	}

	/** The next form: a token or a Form; null at the end of the input. */
	Object read() throws JessException
	{
		return read(m_tokens.nextToken());
	}

	private Object read(JessToken token) throws JessException
	{
		if (token.m_ttype != '(')
			return token.m_ttype == -1 ? null : token;
		Form form = new Form();
		form.m_line = token.m_lineno;
		for (token = m_tokens.nextToken(); token.m_ttype != ')'; token = m_tokens.nextToken())
		{
			if (token.m_ttype == -1)
				throw new JessException("Parser.read", "Unexpected end of input in", String.valueOf(m_file));
			form.add(read(token));
		}
		return form;
	}

	Value eval(Object form, Context c) throws JessException
	{
		String head = form instanceof Form ? name(form) : "";
		Form f = head.isEmpty() ? null : (Form) form;
		if (head.equals("deftemplate"))
		{
			Deftemplate template = new Deftemplate(name(f.get(1)), "", m_engine);
			for (int i = 2; i < f.size(); ++i)
				if (f.get(i) instanceof Form)
					template.addSlot(name(((Form) f.get(i)).get(1)), Funcall.NIL, "ANY");
			m_engine.addDeftemplate(template);
		}
		else if (head.equals("defrule"))
			m_engine.addDefrule(rule(f));
		else if (head.equals("deffunction"))
			m_engine.addUserfunction(new Deffunction(f));
		else if (head.equals("defglobal"))
			for (int i = 1; i + 2 < f.size(); i += 3)
				c.setVariable(name(f.get(i)), value(f.get(i + 2)).resolveValue(c));
		else
			return value(form).resolveValue(c);
		return Funcall.TRUE;
	}

	/** A symbol's text or a variable's name, or a Form's first one. */
	private static String name(Object item)
	{
		if (item instanceof Form)
			return ((Form) item).isEmpty() ? "" : name(((Form) item).get(0));
		return item instanceof JessToken && ((JessToken) item).m_sval != null ? ((JessToken) item).m_sval : "";
	}

	private static boolean isToken(Object item, int type)
	{
		return item instanceof JessToken && ((JessToken) item).m_ttype == type;
	}

	private Value value(Object item) throws JessException
	{
		if (item instanceof Form)
			return new FuncallValue(funcall((Form) item));
		JessToken token = (JessToken) item;
		switch (token.m_ttype)
		{
		case RU.VARIABLE:
		case RU.MULTIVARIABLE:
			return new Variable(token.m_sval, token.m_ttype);
		case RU.SYMBOL:
		case RU.STRING:
			return new Value(token.m_sval, token.m_ttype);
		case RU.INTEGER:
		case RU.FLOAT:
			return new Value(token.m_nval, token.m_ttype);
		default:
			throw new JessException("Parser", "Unexpected", String.valueOf((char) token.m_ttype));
		}
	}

	private Funcall funcall(Form form) throws JessException
	{
		Funcall call = new Funcall(name(form), m_engine);
		if (m_file != null)
			call.setLocation(m_file, form.m_line);
		for (int i = 1; i < form.size(); ++i)
			call.arg(value(form.get(i)));
		return call;
	}

	/** (defrule name ["doc"] [?v &lt;-] (pattern)... =&gt; (action)...) */
	private Defrule rule(Form form) throws JessException
	{
		Defrule rule = new Defrule(name(form.get(1)), "", m_engine);
		int i = isToken(form.get(2), RU.STRING) ? 3 : 2;
		for (String bound = null; !name(form.get(i)).equals("=>"); ++i)
		{
			if (isToken(form.get(i), RU.VARIABLE))
			{
				bound = name(form.get(i++));
				continue;
			}
			Form p = (Form) form.get(i);
			Deftemplate template = m_engine.findDeftemplate(name(p));
			if (template == null)
				template = m_engine.createDeftemplate(name(p));
			Pattern pattern = new Pattern(template);
			pattern.setBoundName(bound);
			bound = null;
			if (template.isOrdered())
				addTests(pattern, "__data", p);
			for (int j = 1; j < p.size() && !template.isOrdered(); ++j)
				addTests(pattern, name(p.get(j)), (Form) p.get(j));
			rule.addCE(pattern, m_engine);
		}
		for (++i; i < form.size(); ++i)
			rule.addAction(funcall((Form) form.get(i)));
		if (rule.getPatternCount() == 0)
			rule.addCE(new Pattern("initial-fact", m_engine), m_engine);
		return rule;
	}

	/**
	 * Adds the tests from the form's second item on: constants, variables and :(calls), the ones
	 * after &amp; joined to the test before.
	 */
	private void addTests(Pattern pattern, String slot, Form form) throws JessException
	{
		boolean joined = false;
		for (int i = 1; i < form.size(); ++i)
		{
			Object item = form.get(i);
			if (isToken(item, '&'))
				joined = true;
			else
			{
				Value v = isToken(item, ':') ? new FuncallValue(funcall((Form) form.get(++i))) : value(item);
				pattern.addTest(slot, new Test1(0, v, joined ? 1 : 0));
				joined = false;
			}
		}
	}

	/**
	 * (deffunction name (?param...) body...): runs its body in a new context under the global
	 * one, holding its parameters and local binds; gives the last value.
	 */
	private class Deffunction implements Userfunction
	{
		private String m_name;
		private Form m_params;
		private List m_body = new ArrayList();

		Deffunction(Form form) throws JessException
		{
			m_name = name(form.get(1));
			m_params = (Form) form.get(2);
			for (int i = 3; i < form.size(); ++i)
				m_body.add(value(form.get(i)));
		}

		public String getName()
		{
			return m_name;
		}

		public Value call(ValueVector vv, Context c) throws JessException
		{
			Context local = new Context(c.getEngine().getGlobalContext(), c.getEngine());
			for (int i = 0; i < m_params.size(); ++i)
				local.setVariable(name(m_params.get(i)), vv.get(i + 1).resolveValue(c));
			Value result = Funcall.NIL;
			for (int i = 0; i < m_body.size(); ++i)
				result = ((Value) m_body.get(i)).resolveValue(local);
			return result;
		}
	}
}
