/*
 * Builds a rule from patterns on named templates or Java classes plus an action, then renders it
 * as Jess text or XML.
 */
package jess.wizard;

import jess.JessException;

public interface Rule
{
    public Target addTarget(Class clazz) throws JessException;
    public Target addTarget(String name) throws JessException;
    public Action addAction(String name) throws JessException;
    public String generate() throws JessException;
    public String generateXML() throws JessException;
}
