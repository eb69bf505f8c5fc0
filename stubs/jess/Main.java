// Stand-in for the rule engine (not the real one): runs source files on an engine.
package jess;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Runs files on an engine; when an observed object (a debugger) notifies it, it halts the engine
 * and evaluates no further form.
 */
public class Main implements Observer
{
	private Rete m_engine;
	private List m_files = new ArrayList();

	/**
	 * Takes the file names; options such as -nologo are passed over, as this stand-in prints no
	 * banner.
	 */
	public void initialize(String[] args, Rete engine)
	{
		m_engine = engine;
		for (int i = 0; i < args.length; ++i)
			if (!args[i].startsWith("-"))
				m_files.add(args[i]);
	}

	/**
	 * Reads and evaluates each file's forms in turn; a failing form's error goes to the engine's
	 * error stream. The flag is not used by this stand-in.
	 */
	public void execute(boolean idle)
	{
		for (int i = 0; i < m_files.size() && !m_engine.isHalted(); ++i)
		{
			String file = (String) m_files.get(i);
			try (Reader reader = new FileReader(file))
			{
				Parser parser = new Parser(reader, file, m_engine);
				for (Object form = parser.read(); form != null && !m_engine.isHalted(); form = parser.read())
				{
					try
					{
						parser.eval(form, m_engine.getGlobalContext());
					}
					catch (JessException e)
					{
						m_engine.getErrStream().println(e.getMessage());
					}
				}
			}
			catch (Exception e)
			{
				m_engine.getErrStream().println(e);
			}
		}
	}

	public void update(Observable o, Object arg)
	{
		m_engine.halt();
	}
}
