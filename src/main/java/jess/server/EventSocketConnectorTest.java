/*
 * Checks that a socket client connected through EventSocketConnector receives a scripted debugger
 * session's events in order. The session runs a small file with the commands "step" then "quit".
 */
package jess.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;

import junit.framework.TestCase;

/**
 * A socket client receives the events of a run, as DebugListener.main hands them on.
 */
public class EventSocketConnectorTest extends TestCase {
	public void testClientReceivesEvents() throws Exception {
		int port;
		// Binding port 0 makes the system pick a free port. The probe is closed at once so that
		// the connector can bind the same number.
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		DebugListener server = new DebugListener(new StringReader("step\nquit\n"), new StringWriter(), new StringWriter());
		EventSocketConnector connector = new EventSocketConnector(server, port);
		connector.start();
		Socket client = null;
		// The connector listens on its own thread, so connecting may fail at first. It retries
		// every 100 ms and gives up with the last error after 51 tries, about 5 seconds.
		for (int tries = 0; client == null; ++tries) {
			try {
				client = new Socket("localhost", port);
			} catch (IOException e) {
				if (tries == 50)
					throw e;
				Thread.sleep(100);
			}
		}
		// As in DebugListener.main, the run starts only after the connector thread has ended.
		connector.join();
		server.run("testdata/step.clp");
		BufferedReader events = new BufferedReader(new InputStreamReader(client.getInputStream()));
		// The first call stops with STARTED and "step" answers RESUMED_STEP. The next call stops
		// with SUSPENDED_STEP, where "quit" answers QUIT. So step.clp must hold at least two
		// calls.
		assertEquals("STARTED", events.readLine());
		assertEquals("RESUMED_STEP", events.readLine());
		assertEquals("SUSPENDED_STEP", events.readLine());
		assertEquals("QUIT", events.readLine());
		client.close();
	}
}
