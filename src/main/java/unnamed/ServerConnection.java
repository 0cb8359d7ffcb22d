/*
 * Keeps one socket to the game server, shared through instance(), and moves framed messages both
 * ways. connect opens it, sets the output stream and starts a reader thread. read turns each
 * incoming frame into a byte array and appends it to frames. apply, called from the game loop,
 * drains that list and hands each payload's fields to the player, the screens and LocalPlayer's
 * lists. Every send method goes through request, which does nothing until connect has set out, and
 * again after any failed write.
 */
package unnamed;

import com.silvershield.haitacPW.ObjectList;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

/**
 * The client's one connection to the game server. A request is one frame: the command byte, the
 * payload length as a short, then the payload, its fields written with DataOutputStream in their
 * declared types (String as UTF, byte, short, int, boolean). The server's frames have the same
 * form: a reader thread queues them and the game loop applies them on its own thread.
 */
public class ServerConnection {

    // Requests
    public static final byte CREATE = 1;
    public static final byte POSITION = 2;
    public static final byte PING = 3;
    public static final byte TEMPLATE_REQUEST = 4;
    public static final byte INFO_REQUEST = 5;
    public static final byte FOCUS = 6;
    public static final byte RESET = 7;
    public static final byte SKILL = 8;
    public static final byte TARGETED = 9;
    public static final byte GHOST_INPUT = 10;
    public static final byte REVIVE = 11;
    public static final byte USE_ITEM = 12;
    public static final byte ITEM_INFO = 13;
    public static final byte PICKUP = 14;
    public static final byte CHEST_ACTION = 15;
    public static final byte PAUSE = 16;
    public static final byte FRIEND_REQUEST = 17;
    public static final byte ENTRY_ACTION = 18;
    public static final byte MESSAGE = 19;
    public static final byte RACE_RESULT = 20;
    // Frames of the server
    public static final byte ACT = 99;
    public static final byte WORLD = 100;
    public static final byte ENTRY = 101;
    public static final byte DESTINATION = 102;
    public static final byte COUNTER = 103;
    public static final byte MARKER = 104;
    public static final byte MONSTER = 105;
    public static final byte TEMPLATE = 106;
    public static final byte OTHER_PLAYER = 107;
    public static final byte CHARACTER = 108;
    public static final byte KILL = 109;
    public static final byte COMPANION = 110;
    public static final byte STATE_CODE = 111;
    public static final byte SKILL_INFO = 112;
    public static final byte BAR = 113;
    public static final byte ITEM = 114;
    public static final byte QUEST = 115;
    public static final byte HP = 116;
    public static final byte HIT = 117;
    public static final byte BUFF = 118;
    public static final byte STATUS = 119;
    public static final byte GHOST = 120;
    public static final byte LOOT = 121;
    public static final byte REMOVE = 122;
    public static final byte CHEST = 123;
    public static final byte FRIEND = 124;
    public static final byte PARTY = 125;
    public static final byte RACE = 126;
    public static final byte RACE_END = 127;
    /**
     * Created on the first instance() call and then returned to every caller, so all screens write
     * through the same stream.
     */
    private static ServerConnection connection;
    /**
     * Null until connect succeeds, and set back to null when a write fails; while it is null,
     * request returns without sending.
     */
    private DataOutputStream out;
    /**
     * Filled by the reader thread and emptied by apply on the game loop; each element is a whole
     * frame with its command byte at index 0.
     */
    private ObjectList frames = new ObjectList();

    public static ServerConnection instance() {
        if (connection == null) {
            connection = new ServerConnection();
        }
        return connection;
    }

    /**
     * On failure the error is printed and out stays null, so later requests are dropped rather
     * than thrown.
     */
    public void connect(String host, int port) {
        try {
            Socket socket = new Socket(host, port);
            out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            new Thread(() -> read(in)).start();
        } catch (Exception e) {
            System.err.println("No game server at " + host + ":" + port + ": " + e);
        }
    }

    /** Queues each frame of the server as its command byte followed by its payload. */
    private void read(DataInputStream in) {
        try {
            while (true) {
                byte[] frame = new byte[1];
                frame[0] = in.readByte();
                // copyOf grows the one-byte array to 1 plus the payload length, keeping the
                // command byte at index 0 and zero-filling the rest for readFully to overwrite; a
                // length of 8, for example, gives a 9-byte array with the payload at indexes 1 to
                // 8.
                frame = java.util.Arrays.copyOf(frame, 1 + in.readUnsignedShort());
                in.readFully(frame, 1, frame.length - 1);
                frames.add(frame);
            }
        } catch (Exception e) {
            System.err.println("Connection to the game server lost: " + e);
        }
    }

    /** Applies the frames the server has sent since the last call. */
    public void apply() throws Exception {
        // Runs until the list is empty, so frames that the reader adds while this loop runs are
        // applied in the same call.
        while (!frames.isEmpty()) {
            byte[] frame = (byte[]) frames.remove(0);
            // The stream starts after the command byte and belongs to this frame alone, so a case
            // that reads fewer fields than the frame carries leaves nothing behind for the next
            // frame.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame, 1, frame.length - 1));
            // A code with no case is passed over and its payload ignored.
            switch (frame[0]) {
            case WORLD:
                // Java evaluates arguments left to right, so the payload is read in this order:
                // short, byte, short, UTF, short, short, int, int.
                MainScreen.enterWorld(in.readShort(), in.readByte(), in.readShort(), in.readUTF(), in.readShort(), in.readShort(), in.readInt(), in.readInt());
                break;
            case ENTRY:
                Painter.player.entryMode = in.readByte();
                Painter.player.portalX = in.readShort();
                Painter.player.portalY = in.readShort();
                break;
            case DESTINATION:
                Painter.player.setDestination(in.readShort(), in.readShort());
                break;
            case COUNTER:
                Painter.player.cooldownSeconds = in.readShort();
                Painter.player.cooldownStart = GameState.now;
                break;
            case MARKER:
                GameState.minimap.markerX = in.readShort();
                GameState.minimap.markerY = in.readShort();
                Painter.player.markDone();
                break;
            case MONSTER:
                // Stored as a raw array of four shorts in MainScreen.pendingMonsters instead of
                // being turned into an actor here.
                MainScreen.pendingMonsters.add(new short[] {in.readShort(), in.readShort(), in.readShort(), in.readShort()});
                break;
            case TEMPLATE:
                MonsterTemplate template = MonsterActor.findTemplate(in.readShort());
                template.variant = in.readByte();
                template.hp = in.readShort();
                template.range = in.readShort();
                template.moveRange = in.readShort();
                template.waitTicks = in.readShort();
                template.respawnDelay = in.readShort();
                template.speed = in.readShort();
                template.elite = in.readByte();
                template.requestTime = GameState.now;
                // loaded is set only after every field above has been filled in, together with
                // requestTime taken from GameState.now.
                template.loaded = true;
                break;
            case OTHER_PLAYER:
                MainScreen.addOtherPlayer(in.readShort(), in.readUTF(), in.readShort(), in.readShort(), in.readShort());
                break;
            case CHARACTER:
                MainScreen.addCharacter(in.readUTF(), in.readUTF(), in.readShort(), in.readShort(), in.readShort(), in.readByte(), in.readByte(), in.readByte(), in.readByte());
                break;
            // An actor that has left the world meanwhile is passed over
            case KILL:
                // Both ids are read before the null check; a missing attacker is passed to onDeath
                // as null.
                Actor killed = Actor.findActor(in.readShort(), (byte) 0);
                Actor attacker = Actor.findActor(in.readShort(), (byte) 0);
                if (killed != null) {
                    killed.onDeath(attacker);
                }
                break;
            case COMPANION:
                Actor rider = Actor.findActor(in.readShort(), (byte) 0);
                // For an actor that is not a Monster, its byte and two shorts stay unread, which
                // is harmless because the frame has its own stream.
                if (rider instanceof Monster) {
                    ((Monster) rider).setState(in.readByte(), in.readShort(), in.readShort());
                }
                break;
            // A monster's action on a target, run within its chase range or given up after its timeout (ms)
            case ACT:
                Actor acting = Actor.findActor(in.readShort(), (byte) 0);
                ObjectList goals = new ObjectList();
                goals.add(new HitTarget(in.readShort(), (byte) 0));
                // The target id is read for every actor, but the two range and timeout shorts and
                // the start node are read only for a MonsterActor.
                if (acting instanceof MonsterActor) {
                    ((MonsterActor) acting).chaseRange = in.readShort();
                    ((MonsterActor) acting).timeout = in.readShort();
                    ((MonsterActor) acting).queueAction(new PathNode(in.readShort()), goals);
                }
                break;
            case STATE_CODE:
                Creature character = MainScreen.findCharacter(in.readShort());
                if (character != null) {
                    character.stateCode = in.readByte();
                }
                break;
            case SKILL_INFO:
                // Each frame appends a new entry even when the itemId is already listed;
                // SkillInfo.get then returns the earlier one.
                SkillInfo skill = new SkillInfo();
                skill.itemId = in.readShort();
                skill.category = in.readByte();
                skill.targetKind = in.readByte();
                skill.manaCost = in.readShort();
                skill.range = in.readShort();
                skill.power = in.readShort();
                skill.cooldownId = in.readShort();
                skill.castTime = in.readShort();
                skill.element = in.readByte();
                skill.maxTargets = in.readByte();
                skill.slot = in.readByte();
                skill.name = in.readUTF();
                LocalPlayer.skillList.add(skill);
                // Refreshed after the add, so the quick slots see the new skill.
                LocalPlayer.refreshQuickSlots();
                break;
            case BAR:
                MainScreen.setBarSlot(in.readByte(), in.readShort(), in.readShort());
                break;
            case ITEM:
                Item item = new Item();
                item.itemId = in.readShort();
                item.category = in.readByte();
                item.count = in.readShort();
                item.potionKind = in.readByte();
                item.potency = in.readShort();
                item.name = in.readUTF();
                LocalPlayer.inventory.add(item);
                break;
            case QUEST:
                // A quest frame always carries exactly one kill objective: type 1, a target
                // template and a required count, with progress left at 0.
                Quest quest = new Quest();
                quest.kind = in.readByte();
                QuestObjective kill = new QuestObjective();
                kill.type = 1;
                kill.targetId = in.readShort();
                kill.required = in.readShort();
                quest.objectives.add(kill);
                LocalPlayer.questList.add(quest);
                break;
            case HP:
                MainScreen.setHp(in.readInt(), in.readInt());
                break;
            case HIT:
                // The -1 is the animation id; the frame's first short is the skill id and the
                // second is the target's uid, taken as kind 1.
                SkillEffect effect = new SkillEffect((short) -1, in.readShort());
                HitTarget hit = new HitTarget(in.readShort(), (byte) 1);
                // The two ints from the frame come first; the third damage value is always 0.
                hit.setDamage(in.readInt(), in.readInt(), 0);
                ObjectList hits = new ObjectList();
                hits.add(hit);
                // The hit is wrapped in a one-element list, the form that sendAction takes.
                Painter.player.sendAction(effect, hits);
                break;
            case BUFF:
                Painter.player.learnSkill(new Buff(in.readShort(), in.readShort(), in.readInt()));
                break;
            case STATUS:
                int status = in.readShort();
                // Counts down, so removing an entry never shifts one that is still to be checked;
                // for example, statuses [7, 3, 7] and a frame for 7 remove index 2, then index 0,
                // leaving [3].
                for (int i = Painter.player.statuses.size() - 1; i >= 0; i--) {
                    if (((StatusEffect) Painter.player.statuses.get(i)).typeId == status) {
                        Painter.player.statuses.removeAt(i);
                    }
                }
                // The status is added back only when the flag is true, so a frame for the same
                // type never leaves two entries of it.
                if (in.readBoolean()) {
                    Painter.player.statuses.add(new StatusEffect(status));
                }
                break;
            case GHOST:
                // The chained assignment gives both fields the same value.
                LocalPlayer.ghostMode = Painter.player.isGhost = in.readBoolean();
                break;
            case LOOT:
                MainScreen.addLoot(in.readShort(), in.readByte(), in.readByte(), in.readShort(), in.readShort());
                break;
            case CHEST:
                Item kept = new Item();
                kept.itemId = in.readShort();
                kept.slot = in.readByte();
                kept.category = in.readByte();
                kept.count = in.readShort();
                kept.name = in.readUTF();
                kept.description = in.readUTF();
                LocalPlayer.chest.add(kept);
                break;
            case PARTY:
                LocalPlayer.partyList.add(new PartyMember(in.readShort()));
                break;
            case RACE:
                int mode = in.readByte();
                int baseY = in.readShort();
                int speed = in.readShort();
                ObjectList obstacles = new ObjectList();
                // The count is a signed byte: 3 reads three obstacles of a byte and two shorts
                // each, and 0 or a negative count reads none.
                for (int i = in.readByte(); i > 0; i--) {
                    obstacles.add(new LaneObstacle(in.readByte(), in.readShort(), in.readShort()));
                }
                // Started only after every obstacle has been read.
                LaneRace.start(mode, baseY, speed, obstacles);
                break;
            case RACE_END:
                LaneRace.end();
                break;
            case FRIEND:
                LocalPlayer.friendList.add(new ListEntry(in.readShort(), in.readUTF()));
                break;
            case REMOVE:
                Actor gone = Actor.findActor(in.readShort(), (byte) 0);
                if (gone != null) {
                    // The actor is only flagged here; nothing in this method takes it out of any
                    // list.
                    gone.removed = true;
                }
                break;
            }
        }
    }

    /** Sends one request; without a connection it is dropped. */
    public synchronized void request(int command, Object... fields) {
        if (out == null) {
            return;
        }
        try {
            // The payload is built in memory first so its length is known before the header goes
            // out; sendMessage("ab", "hi") makes a 4-byte UTF field for each string, so an 8-byte
            // payload and 11 bytes on the wire.
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(payload);
            // Each field's width comes from its boxed type: Byte writes 1 byte, Short 2, Integer
            // 4, and String a 2-byte length and then its bytes. Anything that is none of the first
            // four is cast to Boolean.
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
            // The method is synchronized, so the header and payload of one request never mix with
            // those of another thread's request.
            out.writeByte(command);
            out.writeShort(payload.size());
            payload.writeTo(out);
            out.flush();
        } catch (Exception e) {
            System.err.println("Connection to the game server lost: " + e);
            // After a failed write, later requests return at the null check until connect sets out
            // again.
            out = null;
        }
    }

    public void sendMessage(String to, String text) {
        request(MESSAGE, to, text);
    }

    public void useItem(short itemId) {
        request(USE_ITEM, itemId);
    }

    /** Creates a character: its name, class, sheet and first part. */
    public void submit(String name, byte classIndex, short sheet, short part) {
        // The parameter types give the payload: a UTF name, one byte, then two shorts.
        request(CREATE, name, classIndex, sheet, part);
    }

    public void focus(short id) {
        request(FOCUS, id);
    }

    public void requestInfo(short uid) {
        request(INFO_REQUEST, uid);
    }

    public void requestTemplate(byte kind, short id) {
        request(TEMPLATE_REQUEST, kind, id);
    }

    public void reset() {
        request(RESET);
    }

    /** A chest request: op 2 takes, 4 asks about, 5 uses; the item, its slot and how many. */
    public void send(byte op, short itemId, byte slot, int count) {
        // The int count is boxed as an Integer and takes 4 bytes, so the payload is always 1 + 2 +
        // 1 + 4 = 8 bytes.
        request(CHEST_ACTION, op, itemId, slot, count);
    }

    public void sendEntryAction(byte kind, short id) {
        request(ENTRY_ACTION, kind, id);
    }

    public void sendGhostInput(byte slot) {
        request(GHOST_INPUT, slot);
    }

    public void sendItemInfo(byte place, short itemId, byte category, int count) {
        // As in send, the int count takes 4 bytes, after a byte, a short and a byte.
        request(ITEM_INFO, place, itemId, category, count);
    }

    public void sendPause() {
        request(PAUSE);
    }

    public void sendPickup(short uid, byte type) {
        request(PICKUP, uid, type);
    }

    public void sendPing(byte kind) {
        request(PING, kind);
    }

    public void sendPosition(short x, short y) {
        request(POSITION, x, y);
    }

    public void sendRaceResult(byte result, byte extra) {
        request(RACE_RESULT, result, extra);
    }

    public void sendRequest(short id) {
        request(FRIEND_REQUEST, id);
    }

    public void sendRevive(byte kind) {
        request(REVIVE, kind);
    }

    /** The skill used on the target; the hits' count and each hit's id follow. */
    public void sendSkill(short skillId, short targetUid, ObjectList hits) {
        // An Object[] given where varargs are expected is used as the fields array itself, so each
        // entry is written as its own field rather than as one nested array.
        request(SKILL, hitFields(skillId, targetUid, hits));
    }

    public void sendTargeted(short skillId, short targetUid, ObjectList hits) {
        request(TARGETED, hitFields(skillId, targetUid, hits));
    }

    private static Object[] hitFields(short skillId, short targetUid, ObjectList hits) {
        // Three fixed fields come first, then one per hit; with two hits, for example, the array
        // is [skillId, targetUid, (byte) 2, uid0, uid1].
        Object[] fields = new Object[3 + hits.size()];
        fields[0] = skillId;
        fields[1] = targetUid;
        // The cast makes the count a Byte, so it is written as a single byte.
        fields[2] = (byte) hits.size();
        for (int i = 0; i < hits.size(); i++) {
            // Each uid is written according to the boxed type it has when stored here.
            fields[3 + i] = ((HitTarget) hits.get(i)).uid;
        }
        return fields;
    }
}
