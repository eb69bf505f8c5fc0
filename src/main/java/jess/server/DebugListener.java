package jess.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.TreeSet;

import jess.Activation;
import jess.CallListener;
import jess.Context;
import jess.Fact;
import jess.Funcall;
import jess.Main;
import jess.Rete;

/**
 * The debugger back end. The engine reports to it each call read from a file, before and after
 * the call runs. It stops the engine at the first call, at breakpoints and after steps, and then
 * carries out commands, one a line, until one lets the engine go on; while the engine runs, it
 * takes at most one waiting command at each call. Events go to the event sink; a command it cannot
 * carry out gets a line on the output. On quit, or at the end of the commands, it notifies its
 * observers and sends nothing more.
 */
public class DebugListener extends Observable implements CallListener {
	/** The engine stand-in has the one module. */
	private static final String MODULE = "MAIN";
	private static final int RUN = 0, STEP = 1, STEP_OVER = 2;

	private BufferedReader m_commands;
	private Writer m_output;
	private Writer m_events;
	/** File name to the Set of its breakpoint lines (Integer). */
	private Map m_breakpoints = new HashMap();
	/** The reported calls now running (Frame), innermost last. */
	private List m_stack = new ArrayList();
	private int m_mode = RUN;
	/** Under stepo, the engine stops at the next call no deeper than this. */
	private int m_stepDepth;
	private boolean m_started;
	private boolean m_quit;

	/** One running call: its function, where it was read, and the context it runs in. */
	private static class Frame {
		private String m_function;
		private LineNumberRecord m_where;
		private Context m_context;
	}

	public DebugListener(Reader commands, Writer output, Writer events) {
		m_commands = new BufferedReader(commands);
		m_output = output;
		m_events = events;
	}

	/**
	 * Runs a file under the debugger: commands from standard input, messages to standard output,
	 * events to the first client that connects on the port, which it waits for.
	 */
	public static void main(String[] args) throws Exception {
		int port = -1;
		try {
			port = Integer.parseInt(args[0]);
		} catch (RuntimeException e) {
			// Told below.
		}
		if (args.length != 2 || port < 0 || port > 65535 || !new File(args[1]).isFile()) {
			System.err.println("Usage: java jess.server.DebugListener PORT FILE.clp");
			System.exit(2);
		}
		OutputStreamWriter output = new OutputStreamWriter(System.out);
		DebugListener server = new DebugListener(new InputStreamReader(System.in), output, output);
		EventSocketConnector connector = new EventSocketConnector(server, port);
		connector.start();
		connector.join();
		server.run(args[1]);
	}

	/** Runs the file on a new engine in debug mode, which halts on quit. */
	void run(String fileName) {
		Rete rete = new Rete();
		rete.addDebugListener(this);
		rete.setDebug(true);
		Main main = new Main();
		addObserver(main);
		main.initialize(new String[] {"-nologo", fileName}, rete);
		main.execute(false);
	}

	public synchronized void setEventSink(Writer events) {
		m_events = events;
	}

	public void addBreakpoint(String fileName, int line) {
		if (!m_breakpoints.containsKey(fileName))
			m_breakpoints.put(fileName, new HashSet());
		((Set) m_breakpoints.get(fileName)).add(Integer.valueOf(line));
	}

	public void removeBreakpoint(String fileName, int line) {
		if (m_breakpoints.containsKey(fileName))
			((Set) m_breakpoints.get(fileName)).remove(Integer.valueOf(line));
	}

	public boolean shouldBreakAt(String fileName, int line) {
		Set lines = (Set) m_breakpoints.get(fileName);
		return lines != null && lines.contains(Integer.valueOf(line));
	}

	public void callEntered(Funcall call, Context context) {
		Frame frame = new Frame();
		frame.m_function = call.getName();
		frame.m_where = new LineNumberRecord(call.getFileName(), call.getLineno());
		frame.m_context = context;
		m_stack.add(frame);
		String file = call.getFileName();
		if (m_quit)
			return;
		if (!m_started) {
			m_started = true;
			suspend("STARTED\n");
		} else if (shouldBreakAt(file, call.getLineno()))
			suspend("SUSPENDED_BREAK " + call.getLineno() + " " + file.length() + "\n" + file);
		else if (m_mode == STEP || m_mode == STEP_OVER && m_stack.size() <= m_stepDepth)
			suspend("SUSPENDED_STEP\n");
		else if (m_mode == RUN && ready())
			command(false);
	}

	public void callExited(Funcall call, Context context) {
		m_stack.remove(m_stack.size() - 1);
	}

	/** Sends the event, then carries out commands until one lets the engine go on. */
	private void suspend(String event) {
		send(event);
		while (!command(true))
			;
	}

	private boolean ready() {
		try {
			return m_commands.ready();
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Reads one command and carries it out; true when the engine may go on. Resume and suspend
	 * change nothing where the engine already runs or stands.
	 */
	private boolean command(boolean suspended) {
		String line;
		try {
			line = m_commands.readLine();
		} catch (IOException e) {
			line = null;
		}
		if (line == null)
			line = "quit";
		String[] words = line.trim().split("\\s+");
		try {
			String word = words[0];
			if (word.equals("resume")) {
				if (suspended)
					send("RESUMED\n");
				m_mode = RUN;
				return true;
			} else if (word.equals("suspend")) {
				if (!suspended)
					suspend("SUSPENDED\n");
				return !suspended;
			} else if (word.equals("step") || word.equals("stepo")) {
				m_mode = word.equals("step") ? STEP : STEP_OVER;
				m_stepDepth = m_stack.size();
				send("RESUMED_STEP\n");
				return true;
			} else if (word.equals("quit")) {
				m_quit = true;
				send("QUIT\n");
				setChanged();
				notifyObservers();
				return true;
			} else if (word.equals("break"))
				addBreakpoint(words[2], Integer.parseInt(words[1]));
			else if (word.equals("unbreak"))
				removeBreakpoint(words[2], Integer.parseInt(words[1]));
			else if (word.equals("activation")) {
				Activation activation = engine().getThisActivation();
				send("ACTIVATION " + (activation == null ? "NONE" : describe(activation)) + "\n");
			} else if (word.equals("agenda")) {
				List agenda = engine().getAgenda();
				int n = Math.min(Integer.parseInt(words[1]), agenda.size());
				StringBuffer event = new StringBuffer("AGENDA " + MODULE + " " + n + "\n");
				for (int i = 0; i < n; ++i)
					event.append(describe((Activation) agenda.get(i))).append('\n');
				send(event.toString());
			} else if (word.equals("fact"))
				sendFact(Integer.parseInt(words[1]));
			else if (word.equals("stack"))
				sendStack();
			else if (word.equals("print"))
				print(words[1], Integer.parseInt(words[2]));
			else
				throw new IllegalArgumentException("unknown command");
		} catch (Exception e) {
			try {
				m_output.write("Cannot carry out '" + line + "': " + e + "\n");
				m_output.flush();
			} catch (IOException ioe) {
				// The output is gone; nothing more to do.
			}
		}
		return false;
	}

	/** The engine of the innermost call, which is the one stopped at. */
	private Rete engine() {
		return frame(0).m_context.getEngine();
	}

	/** Frame 0 is the innermost. */
	private Frame frame(int index) {
		return (Frame) m_stack.get(m_stack.size() - 1 - index);
	}

	private static String describe(Activation activation) {
		StringBuffer sb = new StringBuffer(MODULE + "::" + activation.getRule().getName());
		Fact[] facts = activation.getFacts();
		for (int i = 0; i < facts.length; ++i)
			sb.append(" <Fact-").append(facts[i].getFactId()).append('>');
		return sb.toString();
	}

	private void sendFact(int id) {
		Fact fact = engine().findFactByID(id);
		if (fact == null)
			throw new IllegalArgumentException("no fact " + id);
		int slots = fact.getDeftemplate().getNSlots();
		StringBuffer event = new StringBuffer("FACT " + id + " " + MODULE + "::"
			+ fact.getDeftemplate().getBaseName() + " " + slots + "\n");
		for (int i = 0; i < slots; ++i) {
			String value = fact.getSlotValue(i).toString();
			event.append(fact.getDeftemplate().getSlotName(i) + " " + value.length() + "\n" + value);
		}
		send(event.toString());
	}

	/** Each frame, innermost first: function, file, line and the variables it sees, sorted. */
	private void sendStack() {
		StringBuffer event = new StringBuffer("STACK ");
		for (int i = 0; i < m_stack.size(); ++i) {
			Frame frame = frame(i);
			event.append(frame.m_function + "," + frame.m_where.getFileName() + "," + frame.m_where.getLineno());
			for (Iterator it = new TreeSet(frame.m_context.getVariableNames()).iterator(); it.hasNext();)
				event.append(',').append(it.next());
			event.append('|');
		}
		send(event.append('\n').toString());
	}

	/** Reads the expression's raw characters, then evaluates it in the frame's context. */
	private void print(String frameIndex, int length) throws Exception {
		char[] expression = new char[length];
		for (int read = 0, c; read < length; expression[read++] = (char) c)
			if ((c = m_commands.read()) < 0)
				throw new IOException("the expression ends early");
		String text = new String(expression);
		Frame frame = frame(Integer.parseInt(frameIndex));
		String value = engine().eval(text, frame.m_context).toString();
		send("PRINT " + frameIndex + " " + text + " " + value.length() + "\n" + value);
	}

	/** Writes the event and flushes it; a sink that fails is passed over. */
	private synchronized void send(String event) {
		try {
			m_events.write(event);
			m_events.flush();
		} catch (IOException e) {
			// The client is gone; the run goes on.
		}
	}
}
