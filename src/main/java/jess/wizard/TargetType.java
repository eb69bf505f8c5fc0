/*
 * Declares named slots on a template that rules can target.
 */
package jess.wizard;

import jess.JessException;

public interface TargetType
{
    public void addProperty(String propertyName) throws JessException;
}
