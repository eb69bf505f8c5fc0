/*
 * Owns one Rete engine that every rule and target type it creates works against. Templates defined
 * through either createTargetType overload are therefore visible to targets added to rules from
 * the same Generator.
 */
package jess.wizard;

import jess.JessException;
import jess.Rete;

public class Generator
{
    private Rete m_engine;

    public Generator()
    {
        m_engine = new Rete();
    }

    public Rule newRule(String name) throws JessException
    {
        return new RuleImpl(name, m_engine);
    }

    public TargetType createTargetType(String name) throws JessException
    {
        return new TargetTypeImpl(name, m_engine);
    }

    public void createTargetType(Class clazz) throws JessException
    {
        // The class's fully qualified name serves as both the template name and the class name,
        // and nothing is returned for further slots.
        m_engine.defclass(clazz.getName(), clazz.getName(), null);
    }
}
