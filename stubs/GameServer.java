/*
 * Server stand-in: not the game's server, which is not part of this project, but a small program
 * that listens on this machine, prints every request of the client decoded, answers a created
 * character with the world of its world file, and sends the rest of the server's part when a
 * command is typed at its console (see README.md). Run it with:
 *     java stubs/GameServer.java [port] [world file]   (defaults 7001 and stubs/world.txt)
 *
 * A request is one frame: the command byte, the payload length as a short, then the payload in
 * the types that unnamed.CameraTrail writes. The table below repeats CameraTrail's commands: the
 * command's name, then a letter for each field (S text, B byte, H short, I int, Z boolean) with
 * the field's name. The frames it sends are written the same way.
 */
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class GameServer {

    static final String[] COMMANDS = new String[64];

    static {
        COMMANDS[1] = "create S:name B:class H:sheet H:part";
        COMMANDS[2] = "position H:x H:y";
        COMMANDS[3] = "ping B:kind";
    }

    // The frames of the server, as CameraTrail reads them
    static final int WORLD = 100, ENTRY = 101, DESTINATION = 102, COUNTER = 103, MARKER = 104;
    static String worldFile = "stubs/world.txt";
    static DataOutputStream client;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7001;
        worldFile = args.length > 1 ? args[1] : worldFile;
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("Server stand-in listening on " + server.getLocalSocketAddress());
        new Thread(GameServer::console).start();
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void serve(Socket socket) {
        System.out.println("client connected");
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            client = new DataOutputStream(socket.getOutputStream());
            while (true) {
                int command = in.readUnsignedByte();
                byte[] payload = new byte[in.readUnsignedShort()];
                in.readFully(payload);
                System.out.println(decode(command, new DataInputStream(new ByteArrayInputStream(payload))));
                if (command == 1) {
                    sendWorld(new DataInputStream(new ByteArrayInputStream(payload)).readUTF());
                }
            }
        } catch (Exception e) {
            System.out.println("client gone");
        }
    }

    /** The world of the world file, for the character just created. */
    static void sendWorld(String name) throws Exception {
        String[] map = null, player = null;
        for (String line : Files.readAllLines(Paths.get(worldFile))) {
            String[] word = line.trim().split(" +");
            if (word[0].equals("map")) {
                map = word;
            } else if (word[0].equals("player")) {
                player = word;
            }
        }
        send(WORLD, (short) num(map[1]), (byte) num(map[2]), (short) num(player[1]), name, (short) num(player[2]),
                (short) num(player[3]), num(player[4]), num(player[5]));
        System.out.println("sent the world of " + worldFile);
    }

    static int num(String word) {
        return Integer.parseInt(word);
    }

    /** Reads commands typed at the console and sends their frames to the client. */
    static void console() {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            for (String line; (line = in.readLine()) != null; ) {
                String[] word = line.trim().split(" +");
                try {
                    switch (word[0]) {
                    case "portal": send(ENTRY, (byte) num(word[1]), (short) num(word[2]), (short) num(word[3])); break;
                    case "goto": send(DESTINATION, (short) num(word[1]), (short) num(word[2])); break;
                    case "counter": send(COUNTER, (short) num(word[1])); break;
                    case "marker": send(MARKER, (short) num(word[1]), (short) num(word[2])); break;
                    case "": break;
                    default: System.out.println("unknown command: " + line);
                    }
                } catch (Exception e) {
                    System.out.println("not sent: " + e);
                }
            }
        } catch (Exception e) {
            System.out.println("console closed");
        }
    }

    /** Sends a frame: the command byte, the payload length, the fields in their types. */
    static synchronized void send(int command, Object... fields) throws Exception {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(payload);
        for (Object field : fields) {
            if (field instanceof String) {
                data.writeUTF((String) field);
            } else if (field instanceof Byte) {
                data.writeByte((Byte) field);
            } else if (field instanceof Short) {
                data.writeShort((Short) field);
            } else if (field instanceof Integer) {
                data.writeInt((Integer) field);
            } else {
                data.writeBoolean((Boolean) field);
            }
        }
        client.writeByte(command);
        client.writeShort(payload.size());
        payload.writeTo(client);
        client.flush();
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
