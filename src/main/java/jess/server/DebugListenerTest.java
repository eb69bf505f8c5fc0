package jess.server;

import java.io.StringReader;
import java.io.StringWriter;

import jess.Context;
import jess.Funcall;
import jess.JessException;
import jess.Main;
import jess.Rete;
import jess.Userfunction;
import jess.Value;
import jess.ValueVector;

import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * DebugListenerTest -- This test does not cover all possible commands,
 * errors, etc., of the DebugListener.  Instead, there are several
 * simple end-to-end tests that test that the expected output is
 * received when a particular clp file is run.
 */
public class DebugListenerTest extends TestCase {
    /**
     * Every assertion compares against this event text, so the expected strings must match its
     * exact newlines.
     */
    private StringWriter m_events;
    private StringWriter m_output;
    private DebugListener m_server;

	/**
	 * The constructor.
	 */
	public DebugListenerTest(String name) {
		super(name);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
        // Fresh writers for each test keep one test's events out of the next test's expected
        // string.
        m_events = new StringWriter();
        m_output = new StringWriter();
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
        m_events = null;
        m_output = null;
	}

	/**
     * Test that the server starts and immediately
     * quits if there is nothing to execute.
	 */
	public void testStartStop() {
        createServer("", "testdata/exit.clp");
        assertEquals("STARTED\nQUIT\n", m_events.toString());
	}

	/**
     * Test that the server provides the activation at the resume
	 */
	public void testCurrentActivation() {
        createServer("step\nstep\nactivation\nstep\nactivation\nquit", "testdata/rules.clp");
        assertEquals("STARTED\nRESUMED_STEP\nSUSPENDED_STEP\nRESUMED_STEP\nSUSPENDED_STEP\nACTIVATION MAIN::sample-rule <Fact-0> <Fact-1>\nRESUMED_STEP\nSUSPENDED_STEP\nACTIVATION NONE\nQUIT\n", m_events.toString());
	}

    /**
     * Test that the server provides the agenda at the resume
     */
     public void testAgenda() {
         createServer("step\nagenda 3\nquit", "testdata/agenda.clp");
         // "agenda 3" asks for three activations, listed here from rule-5 down to rule-3.
         assertEquals("STARTED\nRESUMED_STEP\nSUSPENDED_STEP\nAGENDA MAIN 3\nMAIN::rule-5 <Fact-5>\nMAIN::rule-4 <Fact-4>\nMAIN::rule-3 <Fact-3>\nQUIT\n", m_events.toString());
     }

    /**
     * Test that the server provides facts
     */
     public void testFact() {
         createServer("step\nfact 0\nfact 1\nfact 2\nfact 3\nquit", "testdata/facts.clp");
         // A length header is followed by exactly that many characters and no newline, so the next
         // event starts on the same line: "__data 5" precedes the five characters "1 2 3".
         assertEquals("STARTED\nRESUMED_STEP\nSUSPENDED_STEP\nFACT 0 MAIN::initial-fact 0\nFACT 1 MAIN::foo 1\n__data 5\n1 2 3FACT 2 MAIN::a-template 2\na-slot 1\naanother-slot 1\nbQUIT\n", m_events.toString());
     }

    /**
     * Test that control breaks on command
     */
     public void testBreak() {
         createServer("break 2 testdata/linear.clp\nbreak 4 testdata/linear.clp\nresume\nresume\nresume\nresume\nquit", "testdata/linear.clp");
         // After SUSPENDED_BREAK come the line and a length, then the file name without a newline:
         // 19 is the length of "testdata/linear.clp".
         assertEquals("STARTED\nRESUMED\nSUSPENDED_BREAK 2 19\ntestdata/linear.clpRESUMED\nSUSPENDED_BREAK 4 19\ntestdata/linear.clpRESUMED\nQUIT\n", m_events.toString());
     }

    /**
     * Test that the server understands the break command
     */
	public void testBreakCommand() {
        createServer("suspend\nbreak 4 testdata/debug.clp\n", "testdata/exit.clp");
        assertTrue(m_server.shouldBreakAt("testdata/debug.clp", 4));
        assertFalse(m_server.shouldBreakAt("testdata/debug.clp", 3));
        // A file with no breakpoints answers false rather than failing.
        assertFalse(m_server.shouldBreakAt("testdata/nosuchfile.clp", 3));
	}
    /**
     * Test that the server understands the unbreak command
     */
	public void testUnbreakCommand() {
        createServer("suspend\nbreak 3 testdata/debug.clp\nbreak 4 testdata/debug.clp\nunbreak 4 testdata/debug.clp\n",
                     "testdata/exit.clp");
        assertTrue(m_server.shouldBreakAt("testdata/debug.clp", 3));
        assertFalse(m_server.shouldBreakAt("testdata/debug.clp", 4));
	}

    /**
     * Test the low-level breakpoint table
     */
	public void testBreakpointTable() {
        createServer("suspend\n", "testdata/exit.clp");
        m_server.addBreakpoint("testdata/debug.clp", 4);
        m_server.addBreakpoint("testdata/debug.clp", 5);
        assertTrue(m_server.shouldBreakAt("testdata/debug.clp", 4));
        assertTrue(m_server.shouldBreakAt("testdata/debug.clp", 5));
        assertFalse(m_server.shouldBreakAt("testdata/debug.clp", 3));
        assertFalse(m_server.shouldBreakAt("testdata/nosuchfile.clp", 3));
        m_server.removeBreakpoint("testdata/debug.clp", 5);
        assertFalse(m_server.shouldBreakAt("testdata/debug.clp", 5));
	}

    /**
     * Test that we can suspend resume.
     */
	public void testSuspend() {
        createServer("resume\nsuspend\nstep\nquit\n", "testdata/debug.clp");
        assertEquals("STARTED\nRESUMED\nSUSPENDED\nRESUMED_STEP\nSUSPENDED_STEP\nQUIT\n", m_events.toString());
	}

    /**
     * Test that the clip RHS can access variables bound on the LHS.
     */
	public void testLHSVariables() {
        // Here "print 0 2" is followed by exactly two raw characters, "?x", with no newline, so
        // "quit" follows directly.
        createServer("step\nstack\nprint 0 2\n?xquit\n", "testdata/debug.clp");
        // STACK lists frames separated by '|', each with fields separated by commas.
        assertEquals("STARTED\nRESUMED_STEP\nSUSPENDED_STEP\nSTACK <,testdata/debug.clp,4,x|assert,testdata/debug.clp,9|\nPRINT 0 ?x 1\n1QUIT\n", m_events.toString());
	}

	/**
     * Exercises certain internals of the DebugListener.
	 */
	public void testStack() {
        createServer("step\nstep\nstep\nstep\nstack\nquit\n", "testdata/variables.clp");
        assertEquals("STARTED\nRESUMED_STEP\nSUSPENDED_STEP\nRESUMED_STEP\nSUSPENDED_STEP\nRESUMED_STEP\nSUSPENDED_STEP\nRESUMED_STEP\nSUSPENDED_STEP\nSTACK printout,testdata/variables.clp,8,*x*,*y*,i,j,k|f,testdata/variables.clp,10,*x*,*y*|\nQUIT\n", m_events.toString());
	}

	/**
     * Exercises certain internals of the DebugListener.
	 */
	public void testStepInto1() {
        createServer("step\nprint 0 2\n?istep\nprint 0 2\n?istep\nprint 0 2\n?iquit\n", "testdata/step.clp");
        assertEquals("STARTED\nRESUMED_STEP\nSUSPENDED_STEP\nPRINT 0 ?i 1\n1RESUMED_STEP\nSUSPENDED_STEP\nPRINT 0 ?i 1\n2RESUMED_STEP\nSUSPENDED_STEP\nPRINT 0 ?i 1\n3QUIT\n", m_events.toString());
	}

	/**
     * Exercises certain internals of the DebugListener.
	 */
	public void testStepInto2() {
        createServer("step\nprint 0 2\n?istep\nprint 0 2\n?istep\nprint 0 2\n?istep\nprint 0 2\n?istep\nprint 0 2\n?istep\nprint 0 2\n?iquit\n", "testdata/step2.clp");
        assertEquals("STARTED\nRESUMED_STEP\nSUSPENDED_STEP\nPRINT 0 ?i 1\n1RESUMED_STEP\nSUSPENDED_STEP\nPRINT 0 ?i 1\n1RESUMED_STEP\nSUSPENDED_STEP\nPRINT 0 ?i 1\n2RESUMED_STEP\nSUSPENDED_STEP\nPRINT 0 ?i 1\n2RESUMED_STEP\nSUSPENDED_STEP\nPRINT 0 ?i 1\n3RESUMED_STEP\nSUSPENDED_STEP\nPRINT 0 ?i 1\n3QUIT\n", m_events.toString());
	}

	/**
     * Exercises certain internals of the DebugListener.
	 */
	public void testStepOver1() {
        createServer("stepo\nprint 0 2\n?istepo\nprint 0 2\n?istepo\nprint 0 2\n?iquit\n", "testdata/step.clp");
        assertEquals("STARTED\nRESUMED_STEP\nSUSPENDED_STEP\nPRINT 0 ?i 1\n1RESUMED_STEP\nSUSPENDED_STEP\nPRINT 0 ?i 1\n2RESUMED_STEP\nSUSPENDED_STEP\nPRINT 0 ?i 1\n3QUIT\n", m_events.toString());
	}

	/**
     * Exercises certain internals of the DebugListener.
	 */
	public void testStepOver2() {
        createServer("stepo\nprint 0 2\n?istepo\nprint 0 2\n?istepo\nprint 0 2\n?iquit\n", "testdata/step2.clp");
        assertEquals("STARTED\nRESUMED_STEP\nSUSPENDED_STEP\nPRINT 0 ?i 1\n1RESUMED_STEP\nSUSPENDED_STEP\nPRINT 0 ?i 1\n2RESUMED_STEP\nSUSPENDED_STEP\nPRINT 0 ?i 1\n3QUIT\n", m_events.toString());
	}

	/**
     * Exercises certain internals of the DebugListener.
	 */
	public void testPrintExprSimple() {
        // The 7 matches the seven characters of "(+ 2 2)", which are read raw.
        createServer("print 0 7\n(+ 2 2)quit\n", "testdata/step2.clp");
        assertEquals("STARTED\nPRINT 0 (+ 2 2) 1\n4QUIT\n", m_events.toString());
	}

	/**
     * Test that the print command can retrieve variables
	 */
	public void testPrint() {
        // The tab and doubled spaces check that arguments may be separated by any whitespace.
        createServer("step\nstep\nstep\nstep\nprint 0 2\n?iprint 0 2\n?jprint \t0  2\n?kprint  0  4\n?*x*print 0 4\n?*y*quit\n", "testdata/variables.clp");
        assertEquals("STARTED\nRESUMED_STEP\nSUSPENDED_STEP\nRESUMED_STEP\nSUSPENDED_STEP\nRESUMED_STEP\nSUSPENDED_STEP\nRESUMED_STEP\nSUSPENDED_STEP\nPRINT 0 ?i 1\n1PRINT 0 ?j 1\n2PRINT 0 ?k 1\n3PRINT 0 ?*x* 1\n3PRINT 0 ?*y* 7\n\"Hello\"QUIT\n", m_events.toString());
	}

    /**
     * Test that the server exits immediately if quit and NOT blocked
     * in "step" or "resume"
     */
	public void testQuit() {
        createServer("quit\n", "testdata/debug.clp");
        assertEquals("STARTED\nQUIT\n", m_events.toString());
	}

	/**
     * Test that a command it cannot carry out leaves its line on the output and sends no event.
	 */
	public void testBadCommand() {
        createServer("frobnicate\nquit\n", "testdata/debug.clp");
        assertEquals("STARTED\nQUIT\n", m_events.toString());
        assertTrue(m_output.toString(), m_output.toString().matches("[^\n]*frobnicate[^\n]*\n"));
	}

	/**
     * Creates a DebugListener set up for testing, feeds it the supplied
     * input, then loads and executes the given file.
	 */
    private void createServer(String input, String fileName) {
        StringReader reader = new StringReader(input);

        // A new engine for each call keeps facts, rules and breakpoints from carrying across
        // tests.
        Rete rete = new Rete();

        // Script output to the "t" router goes into a writer nothing reads, so it stays off the
        // console.
        rete.addOutputRouter("t", new StringWriter());

        m_server = new DebugListener(reader, m_output, m_events);

        rete.addDebugListener(m_server);
        // The script's exit becomes a function that ignores its arguments and returns NIL, so a
        // test file cannot end the test run.
        rete.addUserfunction(new NullUserfunction("exit"));
        // Debug mode is switched on before execution so the engine reports to the listener.
        rete.setDebug(true);

        Main main = new Main();
        m_server.addObserver(main);

        // -nologo keeps the startup banner out of the output.
        main.initialize(new String[] {"-nologo", fileName }, rete);
        // The assertions run after this returns, so every expected event must already be written
        // by then.
        main.execute(false);
    }

	public static TestSuite suite() {
		return new TestSuite(DebugListenerTest.class);
	}

    private static class NullUserfunction implements Userfunction {
        private String m_name;
        public NullUserfunction(String name) {
            m_name = name;
        }
        public String getName() {
            return m_name;
        }
        public Value call(ValueVector vv, Context context) throws JessException {
            return Funcall.NIL;
        }
    }
}
