// Stand-in for the rule engine (not the real one): prints a rule as an XML document.
package jess.xml;

import jess.Defrule;
import jess.Deftemplate;
import jess.Funcall;
import jess.Pattern;

/**
 * Prints the rule as XML: each pattern with its tested slots under lhs, each action call with its
 * arguments under rhs, escaping &, <, > and quotes.
 */
public class XMLPrinter
{
	private Defrule m_rule;

	public XMLPrinter(Defrule rule)
	{
		m_rule = rule;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<rule name=\"").append(escape(m_rule.getName())).append("\">\n  <lhs>\n");
		for (int i = 0; i < m_rule.getPatternCount(); ++i)
		{
			Pattern p = m_rule.getPattern(i);
			Deftemplate template = p.getDeftemplate();
			sb.append("    <pattern name=\"").append(escape(template.getBaseName())).append('"');
			if (p.getBoundName() != null)
				sb.append(" binding=\"").append(escape(p.getBoundName())).append('"');
			sb.append(">\n");
			for (int slot = 0; slot < template.getNSlots(); ++slot)
			{
				if (p.getNTests(slot) == 0)
					continue;
				sb.append("      <slot name=\"").append(escape(template.getSlotName(slot))).append("\">");
				for (int j = 0; j < p.getNTests(slot); ++j)
					sb.append(p.getTest(slot, j).isJoined() ? "<test conjunction=\"and\">" : "<test>")
						.append(escape(p.getTest(slot, j))).append("</test>");
				sb.append("</slot>\n");
			}
			sb.append("    </pattern>\n");
		}
		sb.append("  </lhs>\n  <rhs>\n");
		for (int i = 0; i < m_rule.getActions().size(); ++i)
		{
			Funcall action = (Funcall) m_rule.getActions().get(i);
			sb.append("    <funcall name=\"").append(escape(action.getName())).append("\">");
			for (int j = 1; j < action.size(); ++j)
				sb.append("<value>").append(escape(action.get(j))).append("</value>");
			sb.append("</funcall>\n");
		}
		return sb.append("  </rhs>\n</rule>\n").toString();
	}

	private static String escape(Object text)
	{
		return text.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			.replace("\"", "&quot;");
	}
}
