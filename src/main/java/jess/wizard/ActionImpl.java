/*
 * Wraps one Jess function call that becomes a generated rule's action. The call is created against
 * the owning rule's engine, and each added argument is appended to it.
 */
package jess.wizard;

import jess.Funcall;
import jess.JessException;
import jess.RU;
import jess.Value;

/**
 * An action.
 * 
 */

class ActionImpl implements Action
{
    private Funcall m_funcall;

    ActionImpl(String functionName, RuleImpl rule) throws JessException
    {
        m_funcall = new Funcall(functionName, rule.getEngine());
    }

    public void addArgument(String argument) throws JessException
    {
        // Every argument becomes a STRING value, so text such as Hello, World prints quoted in the
        // rule.
        m_funcall.arg(new Value(argument, RU.STRING));
    }

    Funcall getFuncall()
    {
        return m_funcall;
    }

}
