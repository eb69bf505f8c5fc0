// Stand-in for the rule engine (not the real one): the type codes of values and tokens.
package jess;

public class RU
{
	public static final int MULTIVARIABLE = 1, VARIABLE = 2, SYMBOL = 3, STRING = 4, INTEGER = 5,
		FLOAT = 6, FUNCALL = 7, LIST = 8, LONG = 9, JAVA_OBJECT = 10;
}
