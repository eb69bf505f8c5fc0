// Stand-in for the rule engine (not the real one): its error.
package jess;

public class JessException extends Exception
{
	public JessException(String routine, String message, String detail)
	{
		super(routine + ": " + message + " " + detail);
	}
}
