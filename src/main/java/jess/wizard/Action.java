/*
 * Lets a generated rule's action receive arguments by name, one at a time.
 */
package jess.wizard;

import jess.JessException;

public interface Action
{
    public void addArgument(String name) throws JessException;
}
