/*
 * Adds a slot test to a pattern from text such as "age < 50".
 */
package jess.wizard;

import jess.JessException;

public interface Target
{
    public void qualify(String funcall) throws JessException;
}
