/*
 * Creates a deftemplate and registers it with the engine as soon as it is constructed. Each added
 * property becomes a slot whose default is nil and whose type is ANY.
 */
package jess.wizard;

import jess.Deftemplate;
import jess.Funcall;
import jess.JessException;
import jess.Rete;

public class TargetTypeImpl implements TargetType
{
    private Deftemplate m_template;

    TargetTypeImpl(String name, Rete engine) throws JessException
    {
        m_template = new Deftemplate(name, "", engine);
        engine.addDeftemplate(m_template);
    }

    public void addProperty(String name) throws JessException
    {
        m_template.addSlot(name, Funcall.NIL, "ANY");
    }

}
