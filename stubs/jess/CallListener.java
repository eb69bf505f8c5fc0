// Stand-in for the rule engine (not the real one): told of each call read from a file.
package jess;

/**
 * While the engine's debug mode is on, it reports every function call that was read from a file
 * to the listeners added with Rete.addDebugListener, before and after the call runs.
 */
public interface CallListener
{
	public void callEntered(Funcall call, Context context);
	public void callExited(Funcall call, Context context);
}
