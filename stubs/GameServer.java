/*
 * Server stand-in: not the game's server, which is not part of this project, but a small program
 * that listens on this machine, prints every request of the client decoded, answers a created
 * character with the world of its world file, and sends the rest of the server's part when a
 * command is typed at its console (see README.md). Run it with:
 *     java stubs/GameServer.java [port] [world file]   (defaults 7001 and stubs/world.txt)
 *
 * A request is one frame: the command byte, the payload length as a short, then the payload in
 * the types that unnamed.ServerConnection writes. The table below repeats ServerConnection's
 * commands: the command's name, then a letter for each field (S text, B byte, H short, I int,
 * Z boolean, N as many shorts as the field before counts) with the field's name. The frames it
 * sends are written the same way.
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
        COMMANDS[4] = "template-request B:kind H:id";
        COMMANDS[5] = "info-request H:id";
        COMMANDS[6] = "focus H:id";
        COMMANDS[7] = "reset";
        COMMANDS[8] = "skill H:skill H:target B:hits N:ids";
        COMMANDS[9] = "targeted-skill H:skill H:target B:hits N:ids";
        COMMANDS[10] = "ghost-input B:slot";
        COMMANDS[11] = "revive B:kind";
        COMMANDS[12] = "use-item H:item";
        COMMANDS[13] = "item-info B:place H:item B:category I:count";
        COMMANDS[14] = "pickup H:id B:type";
        COMMANDS[15] = "chest B:op H:item B:slot I:count";
        COMMANDS[16] = "pause";
        COMMANDS[17] = "friend-request H:id";
        COMMANDS[18] = "entry-action B:kind H:id";
        COMMANDS[19] = "message S:to S:text";
        COMMANDS[20] = "race-result B:result B:extra";
    }

    // The frames of the server, as ServerConnection reads them
    static final int WORLD = 100, ENTRY = 101, DESTINATION = 102, COUNTER = 103, MARKER = 104, MONSTER = 105,
            TEMPLATE = 106, OTHER_PLAYER = 107, CHARACTER = 108, KILL = 109, COMPANION = 110, STATE_CODE = 111,
            SKILL_INFO = 112, BAR = 113, ITEM = 114, QUEST = 115, HP = 116, HIT = 117, BUFF = 118, STATUS = 119, GHOST = 120,
            LOOT = 121, REMOVE = 122, CHEST = 123, FRIEND = 124, PARTY = 125, RACE = 126, RACE_END = 127, ACT = 99;
    static String worldFile = "stubs/world.txt";
    static DataOutputStream client;
    // The template lines of the world file by template id, and the template id of each monster
    static java.util.Map<Integer, String[]> templates = new java.util.HashMap<>();
    static java.util.Map<Integer, Integer> monsterTemplates = new java.util.HashMap<>();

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
                DataInputStream fields = new DataInputStream(new ByteArrayInputStream(payload));
                if (command == 1) {
                    sendWorld(fields.readUTF());
                } else if (command == 4) {
                    fields.readByte();
                    sendTemplate(fields.readShort());
                } else if (command == 5) {
                    sendTemplate(monsterTemplates.getOrDefault((int) fields.readShort(), -1));
                } else if (command == 14) {
                    send(REMOVE, fields.readShort());
                }
            }
        } catch (Exception e) {
            System.out.println("client gone");
        }
    }

    /** The world of the world file, for the character just created, then what is in it. */
    static void sendWorld(String name) throws Exception {
        java.util.List<String[]> lines = new java.util.ArrayList<>();
        String[] map = null, player = null;
        for (String line : Files.readAllLines(Paths.get(worldFile))) {
            String[] word = line.trim().split(" +");
            lines.add(word);
            map = word[0].equals("map") ? word : map;
            player = word[0].equals("player") ? word : player;
        }
        send(WORLD, (short) num(map[1]), (byte) num(map[2]), (short) num(player[1]), name, (short) num(player[2]),
                (short) num(player[3]), num(player[4]), num(player[5]));
        for (String[] word : lines) {
            if (!word[0].equals("player")) {
                command(word);
            }
        }
        System.out.println("sent the world of " + worldFile);
    }

    /** The template a monster kind: variant hp range move-range wait respawn speed elite. */
    static void sendTemplate(int id) throws Exception {
        String[] t = templates.get(id);
        if (t == null) {
            System.out.println("no template " + id + " in " + worldFile);
            return;
        }
        send(TEMPLATE, (short) id, (byte) num(t[2]), (short) num(t[3]), (short) num(t[4]), (short) num(t[5]), (short) num(t[6]),
                (short) num(t[7]), (short) num(t[8]), (byte) num(t[9]));
    }

    /** A line of the world file or of the console. */
    static void command(String[] word) throws Exception {
        switch (word[0]) {
        case "portal": send(ENTRY, (byte) num(word[1]), (short) num(word[2]), (short) num(word[3])); break;
        case "goto": send(DESTINATION, (short) num(word[1]), (short) num(word[2])); break;
        case "counter": send(COUNTER, (short) num(word[1])); break;
        case "marker": send(MARKER, (short) num(word[1]), (short) num(word[2])); break;
        case "template": templates.put(num(word[1]), word); break;
        case "monster":
            monsterTemplates.put(num(word[1]), num(word[4]));
            send(MONSTER, (short) num(word[1]), (short) num(word[2]), (short) num(word[3]), (short) num(word[4]));
            break;
        case "other": send(OTHER_PLAYER, (short) num(word[1]), word[2], (short) num(word[3]), (short) num(word[4]), (short) num(word[5])); break;
        case "npc":
            send(CHARACTER, word[1], word[2], (short) num(word[3]), (short) num(word[4]), (short) num(word[5]), (byte) num(word[6]),
                    (byte) num(word[7]), (byte) num(word[8]), (byte) num(word[9]));
            break;
        case "kill": send(KILL, (short) num(word[1]), (short) num(word[2])); break;
        case "act":
            send(ACT, (short) num(word[1]), (short) num(word[2]), (short) num(word.length > 3 ? word[3] : "30"),
                    (short) num(word.length > 4 ? word[4] : "10000"), (short) num(word.length > 5 ? word[5] : "93"));
            break;
        case "companion": send(COMPANION, (short) num(word[1]), (byte) num(word[2]), (short) num(word[3]), (short) num(word[4])); break;
        case "code": send(STATE_CODE, (short) num(word[1]), (byte) num(word[2])); break;
        case "skill":
            send(SKILL_INFO, (short) num(word[1]), (byte) num(word[2]), (byte) num(word[3]), (short) num(word[4]), (short) num(word[5]),
                    (short) num(word[6]), (short) num(word[7]), (short) num(word[8]), (byte) num(word[9]), (byte) num(word[10]), (byte) num(word[11]), word[12]);
            break;
        case "bar": send(BAR, (byte) num(word[1]), (short) num(word[2]), (short) num(word[3])); break;
        case "item": send(ITEM, (short) num(word[1]), (byte) num(word[2]), (short) num(word[3]), (byte) num(word[4]), (short) num(word[5]), word[6]); break;
        case "quest": send(QUEST, (byte) num(word[1]), (short) num(word[2]), (short) num(word[3])); break;
        case "hp": send(HP, num(word[1]), num(word[2])); break;
        case "hit": send(HIT, (short) num(word[1]), (short) num(word[2]), num(word[3]), num(word[4])); break;
        case "buff": send(BUFF, (short) num(word[1]), (short) num(word[2]), num(word[3])); break;
        case "status": send(STATUS, (short) num(word[1]), word[2].equals("1")); break;
        case "ghost": send(GHOST, word[1].equals("1")); break;
        case "chest": send(CHEST, (short) num(word[1]), (byte) num(word[2]), (byte) num(word[3]), (short) num(word[4]), word[5], word[6]); break;
        case "friend": send(FRIEND, (short) num(word[1]), word[2]); break;
        case "party": send(PARTY, (short) num(word[1])); break;
        case "raceend": send(RACE_END); break;
        case "race":
            java.util.List<Object> race = new java.util.ArrayList<>(java.util.List.of((byte) num(word[1]), (short) num(word[2]),
                    (short) num(word[3]), (byte) (word.length - 4)));
            for (int i = 4; i < word.length; i++) {
                String[] rock = word[i].split(":");
                race.addAll(java.util.List.of((byte) num(rock[0]), (short) num(rock[1]), (short) num(rock[2])));
            }
            send(RACE, race.toArray());
            break;
        case "loot": send(LOOT, (short) num(word[1]), (byte) num(word[2]), (byte) num(word[3]), (short) num(word[4]), (short) num(word[5])); break;
        case "": case "#": case "map": break;
        default: System.out.println("unknown command: " + String.join(" ", word));
        }
    }

    static int num(String word) {
        return Integer.parseInt(word);
    }

    /** Reads commands typed at the console and sends their frames to the client. */
    static void console() {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            for (String line; (line = in.readLine()) != null; ) {
                try {
                    command(line.trim().split(" +"));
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
        Object value = null;
        for (int i = 1; i < fields.length; i++) {
            String name = fields[i].substring(2);
            switch (fields[i].charAt(0)) {
            case 'S': value = in.readUTF(); break;
            case 'B': value = in.readByte(); break;
            case 'H': value = in.readShort(); break;
            case 'I': value = in.readInt(); break;
            case 'N':
                StringBuilder list = new StringBuilder();
                for (int n = ((Number) value).intValue(); n > 0; n--) {
                    list.append(in.readShort()).append(n > 1 ? "," : "");
                }
                value = list;
                break;
            default: value = in.readBoolean(); break;
            }
            line.append(' ').append(name).append('=').append(value);
        }
        return line.toString();
    }
}
