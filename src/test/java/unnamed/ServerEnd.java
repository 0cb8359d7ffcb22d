/*
 * Gives a test the server's side of the client's connection: it listens on loopback, points
 * ServerConnection.instance() at that port, accepts the one connection and exposes both streams.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** The server's end of the client's connection, on a loopback socket of the test. */
public class ServerEnd {

    public DataInputStream fromClient;
    public DataOutputStream toClient;

    public ServerEnd() throws Exception {
        // Port 0 lets the system choose a free port, and the backlog of one holds the client's
        // connection until accept takes it.
        ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        ServerConnection.instance().connect("localhost", listener.getLocalPort());
        Socket client = listener.accept();
        // A read waiting over 5000 ms throws, so a missing frame fails a test instead of hanging
        // it.
        client.setSoTimeout(5000);
        fromClient = new DataInputStream(client.getInputStream());
        toClient = new DataOutputStream(client.getOutputStream());
    }
}
