/*
 * Server stand-in: not the game's server, which is not part of this project, but a small program
 * that listens on this machine, prints every request of the client decoded, and will answer what
 * the client waits for. Run it with: java stubs/GameServer.java [port]   (default port 7001)
 *
 * A request is one frame: the command byte, the payload length as a short, then the payload in
 * the types that unnamed.CameraTrail writes. The table below repeats CameraTrail's commands: the
 * command's name, then a letter for each field (S text, B byte, H short, I int, Z boolean) with
 * the field's name.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class GameServer {

    static final String[] COMMANDS = new String[64];

    static {
        COMMANDS[1] = "create S:name B:class H:sheet H:part";
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7001;
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("Server stand-in listening on " + server.getLocalSocketAddress());
        while (true) {
            Socket client = server.accept();
            new Thread(() -> serve(client)).start();
        }
    }

    static void serve(Socket client) {
        System.out.println("client connected");
        try (DataInputStream in = new DataInputStream(client.getInputStream())) {
            while (true) {
                int command = in.readUnsignedByte();
                byte[] payload = new byte[in.readUnsignedShort()];
                in.readFully(payload);
                System.out.println(decode(command, new DataInputStream(new ByteArrayInputStream(payload))));
            }
        } catch (Exception e) {
            System.out.println("client gone");
        }
    }

    static String decode(int command, DataInputStream in) throws Exception {
        String spec = command < COMMANDS.length ? COMMANDS[command] : null;
        if (spec == null) {
            return "unknown command " + command + " (" + in.available() + " bytes)";
        }
        String[] fields = spec.split(" ");
        StringBuilder line = new StringBuilder(fields[0]);
        for (int i = 1; i < fields.length; i++) {
            String name = fields[i].substring(2);
            switch (fields[i].charAt(0)) {
            case 'S': line.append(' ').append(name).append('=').append(in.readUTF()); break;
            case 'B': line.append(' ').append(name).append('=').append(in.readByte()); break;
            case 'H': line.append(' ').append(name).append('=').append(in.readShort()); break;
            case 'I': line.append(' ').append(name).append('=').append(in.readInt()); break;
            default: line.append(' ').append(name).append('=').append(in.readBoolean()); break;
            }
        }
        return line.toString();
    }
}
