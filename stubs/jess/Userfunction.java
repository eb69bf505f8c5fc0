// Stand-in for the rule engine (not the real one): a function the engine can call by name.
package jess;

public interface Userfunction
{
	public String getName();

	/** Gets the call itself, its name first; the arguments are not yet resolved. */
	public Value call(ValueVector vv, Context context) throws JessException;
}
