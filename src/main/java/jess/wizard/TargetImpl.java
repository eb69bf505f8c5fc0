package jess.wizard;

import java.io.StringReader;

import jess.Deftemplate;
import jess.Funcall;
import jess.FuncallValue;
import jess.JessException;
import jess.JessToken;
import jess.LongValue;
import jess.Pattern;
import jess.RU;
import jess.ReaderTokenizer;
import jess.Test1;
import jess.Value;
import jess.Variable;

/**
 * One pattern of a rule, built up from qualify calls on the template's slots.
 */
public class TargetImpl implements Target
{
    private Pattern m_pattern;
    private RuleImpl m_rule;

    TargetImpl(Deftemplate template, RuleImpl rule) throws JessException
    {
        m_rule = rule;
        m_pattern = new Pattern(template);
        String boundName = getBoundName(template);
        m_pattern.setBoundName(boundName);
    }

    private String getBoundName(Deftemplate template)
    {
        String boundName;

        // This few lines is designed to deal properly with Java templates, which
        // will have names consisting of a fully-qualified class name. We want to
        // grab the last component of the class name and use that as the basis
        // for our bound variable.

        boundName = template.getBaseName().toLowerCase();
        // Keeps the text after the last dot unless the dot is the final character: java.awt.button
        // becomes button, and then button1.
        int lastDot = boundName.lastIndexOf('.');
        if (lastDot > -1 && lastDot < boundName.length() - 1)
        {
            boundName = boundName.substring(lastDot + 1);
        }
        return m_rule.uniqueName(boundName);
    }

    public void qualify(String expression) throws JessException
    {
        // We expect that the expression is of one of these forms:
        //
        // NAME is VALUE
        // NAME <comparison> VALUE

        ReaderTokenizer scanner = new ReaderTokenizer(new StringReader(expression), false);
        // Only three tokens are read, so a value of several words must be quoted to stay whole;
        // anything after the third token is ignored.
        JessToken tok1 = scanner.nextToken();
        JessToken tok2 = scanner.nextToken();
        JessToken tok3 = scanner.nextToken();

        String slotName = tokenToSimpleValue(tok1).stringValue(null);
        String op = tokenToSimpleValue(tok2).stringValue(null);
        Value val = tokenToSimpleValue(tok3);

        int conjunction = 0;
        Deftemplate template = m_pattern.getDeftemplate();
        // The flag passed to Test1 is 0 for the first test on a slot and 1 once that slot already
        // holds tests.
        if (m_pattern.getNTests(template.getSlotIndex(slotName)) > 0)
            conjunction = 1;

        // "is" compares the slot directly with the value, which prints as (name "Joe").
        if (op.equals("is"))
        {
            Test1 t1 = new Test1(0, val, conjunction);
            m_pattern.addTest(slotName, t1);
        }
        else
        {
            // The comparison operator will become a function call, like
            // so: (op bound_variable val)

            Variable v = new Variable(m_rule.uniqueName(slotName), RU.VARIABLE);
            Test1 t1 = new Test1(0, v, conjunction);
            m_pattern.addTest(slotName, t1);

            Funcall f = new Funcall(op, m_rule.getEngine());
            f.arg(v);
            f.arg(val);
            FuncallValue fv = new FuncallValue(f);
            // The predicate test always follows the variable test on the same slot, so its flag is
            // always 1.
            Test1 t2 = new Test1(0, fv, 1);
            m_pattern.addTest(slotName, t2);
        }
    }

    public Pattern getPattern()
    {
        return m_pattern;
    }

    Value tokenToSimpleValue(JessToken token) throws JessException
    {
        Value v;

        // Token types not listed here become NIL; two of the listed types both become string
        // values.
        switch (token.m_ttype)
        {
        case RU.MULTIVARIABLE:
            v = new Variable(token.m_sval, RU.MULTIVARIABLE);
            break;

        case RU.VARIABLE:
            v = new Variable(token.m_sval, RU.VARIABLE);
            break;

        case RU.SYMBOL:
            v = new Value(token.m_sval, RU.STRING);
            break;

        case RU.STRING:
            v = new Value(token.m_sval, RU.STRING);
            break;

        case RU.INTEGER:
            v = new Value(token.m_nval, RU.INTEGER);
            break;

        case RU.FLOAT:
            v = new Value(token.m_nval, RU.FLOAT);
            break;

        case RU.LONG:
            v = new LongValue(token.m_lval);
            break;

        default:
            v = Funcall.NIL;
        }

        return v;
    }

}
