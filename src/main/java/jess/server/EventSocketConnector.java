package jess.server;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * One-shot thread: it accepts a single client, hands that client's output stream to the listener
 * as the event sink, then ends.
 */
class EventSocketConnector extends Thread {
    private final DebugListener m_server;
    private int m_port;

    /**
     * This Thread waits on the specified port for a client to connect,
     * then configures the m_server with the client socket's output
     * stream. Note that the m_server must be correctly initialized
     * before starting this thread.
     */
    public EventSocketConnector(DebugListener ruleListener, int port) {
        super();
        m_server = ruleListener;
        m_port = port;
    }

    /**
     * Once started, this thread will block waiting for a connection,
     * configure the m_server, and then exit.
     */
    public void run() {
        // If binding or accepting fails, the thread tells so and ends; the event sink is left as it was.
        try (ServerSocket ss = new ServerSocket(m_port)) {
            // This blocks until the first client connects; later clients are never accepted.
            Socket s = ss.accept();
            m_server.setEventSink(new OutputStreamWriter(s.getOutputStream()));
        }
        catch(IOException ioe) {
            System.err.println("No event client on port " + m_port + ": " + ioe.getMessage());
            return;
        }
    }
}
