package unnamed;

import com.silvershield.haitacPW.ObjectList;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.Socket;

/**
 * The client's one connection to the game server. A request is one frame: the command byte, the
 * payload length as a short, then the payload, its fields written with DataOutputStream in their
 * declared types (String as UTF, byte, short, int, boolean).
 */
public class CameraTrail {

    public static final byte CREATE = 1;
    private static CameraTrail trail;
    private DataOutputStream out;

    public static CameraTrail instance() {
        if (trail == null) {
            trail = new CameraTrail();
        }
        return trail;
    }

    public static CameraTrail getInstance() {
        return instance();
    }

    public void connect(String host, int port) {
        try {
            out = new DataOutputStream(new Socket(host, port).getOutputStream());
        } catch (Exception e) {
            System.err.println("No game server at " + host + ":" + port + ": " + e);
        }
    }

    /** Sends one request; without a connection it is dropped. */
    public synchronized void request(int command, Object... fields) {
        if (out == null) {
            return;
        }
        try {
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
            out.writeByte(command);
            out.writeShort(payload.size());
            payload.writeTo(out);
            out.flush();
        } catch (Exception e) {
            System.err.println("Connection to the game server lost: " + e);
            out = null;
        }
    }

    /** Creates a character: its name, class, sheet and first part. */
    public void submit(String name, byte classIndex, short sheet, short part) {
        request(CREATE, name, classIndex, sheet, part);
    }

    public void focus(short a) {
    }

    public void requestInfo(short a) {
    }

    public void requestTemplate(byte a, short b) {
    }

    public void reset() {
    }

    public void send(byte a, short b, byte c, int d) {
    }

    public void sendEntryAction(byte a, short b) {
    }

    public void sendGhostInput(byte a) {
    }

    public void sendItemInfo(byte a, short b, byte c, int d) {
    }

    public void sendPause() {
    }

    public void sendPickup(short a, byte b) {
    }

    public void sendPing(byte a) {
    }

    public void sendPosition(short a, short b) {
    }

    public void sendRaceResult(byte a, byte b) {
    }

    public void sendRequest(short a) {
    }

    public void sendRevive(byte a) {
    }

    public void sendSkill(short a, short b, ObjectList c) {
    }

    public void sendTargeted(short a, short b, ObjectList c) {
    }
}
