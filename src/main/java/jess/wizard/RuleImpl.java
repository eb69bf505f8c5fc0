/*
 * Builds a single Defrule step by step against a shared engine. Only the newest target is held.
 * Its pattern is added to the rule when the next target is added, or when finishRule runs during
 * generate or generateXML. Each addAction replaces the previous one, so only the last action
 * reaches the rule. Bound names and comparison variables draw on one name set, so numbering is
 * shared across the rule.
 */
package jess.wizard;

import java.util.HashSet;
import java.util.Set;

import jess.Defrule;
import jess.Deftemplate;
import jess.JessException;
import jess.Pattern;
import jess.PrettyPrinter;
import jess.Rete;
import jess.xml.XMLPrinter;

/**
 * A rule.
 * 
 *
 */
public class RuleImpl implements Rule
{
    private Rete m_engine;
    private Defrule m_defrule;
    private TargetImpl m_target;
    /**
     * Names already handed out by uniqueName, such as person1 or age1.
     */
    private Set m_names = new HashSet();
    private ActionImpl m_action;

    RuleImpl(String name, Rete engine) throws JessException
    {
        m_engine = engine;
        m_defrule = new Defrule(name, "", engine);
    }

    public Target addTarget(Class javaClass) throws JessException
    {
        // A shadow template is defined only if one is missing, so a second target on the same
        // class reuses it.
        if (m_engine.findDeftemplate(javaClass.getName()) == null)
            m_engine.defclass(javaClass.getName(), javaClass.getName(), null);

        return addTarget(javaClass.getName());
    }

    public Target addTarget(String templateName) throws JessException
    {
        // The previous target's pattern is added before m_target is replaced.
        if (m_target != null)
            m_defrule.addCE(m_target.getPattern(), m_engine);

        // An unknown template name gets a template created on the spot rather than causing an
        // error.
        if (m_engine.findDeftemplate(templateName) == null)
            m_engine.createDeftemplate(templateName);

        Deftemplate template = m_engine.findDeftemplate(templateName);

        m_target = new TargetImpl(template, this);

        return m_target;
    }

    void finishRule() throws JessException
    {
        if (m_target != null)
        {
            m_defrule.addCE(m_target.getPattern(), m_engine);
        }

        // If this is a rule with no targets, then we add in an "initial-fact" CE.

        if (m_defrule.getPatternCount() == 0)
        {
            // If no target was added, initial-fact gives the rule a left-hand side.
            Pattern p = new Pattern("initial-fact", m_engine);
            m_defrule.addCE(p, m_engine);
        }

        if (m_action != null)
        {
            m_defrule.addAction(m_action.getFuncall());
        }
    }

    public String generate() throws JessException
    {
        finishRule();
        m_engine.addDefrule(m_defrule);
        return new PrettyPrinter(m_defrule).toString();
    }

    public String generateXML() throws JessException
    {
        finishRule();
        m_engine.addDefrule(m_defrule);
        return new XMLPrinter(m_defrule).toString();
    }

    public Action addAction(String funcallName) throws JessException
    {
        // Any earlier action is dropped.
        m_action = new ActionImpl(funcallName, this);
        return m_action;
    }

    Rete getEngine()
    {
        return m_engine;
    }

    /**
     * The counter starts at 1 and takes the first free suffix. For example, if person1 is taken,
     * person2 is returned and recorded.
     */
    String uniqueName(String name)
    {
        for (int i = 1;; ++i)
        {
            String candidate = name + i;
            if (!m_names.contains(candidate))
            {
                m_names.add(candidate);
                return candidate;
            }
        }
    }

}
