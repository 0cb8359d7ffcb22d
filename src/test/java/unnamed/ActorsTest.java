/*
 * Drives monsters, other players and characters through the client. Each test enters the world
 * over a new loopback ServerEnd, writes server frames to toClient, runs GameMidlet.frame or the
 * actors' own methods, and reads the client's replies from fromClient. Frames in both directions
 * are a command byte, a short payload length, then the payload.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.silvershield.haitacPW.GameMidlet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import org.junit.Before;
import org.junit.Test;

/** Monsters, other players and characters, in a world entered as the server sends it. */
public class ActorsTest {

    DataInputStream fromClient;
    DataOutputStream toClient;

    @Before
    public void enterWorld() throws Exception {
        ServerEnd server = new ServerEnd();
        fromClient = server.fromClient;
        toClient = server.toClient;
        MainScreen.enterWorld(1, 0, (short) 1, "Ann", 260, 84, 100, 100);
    }

    /** Sends a frame of the server and runs the loop until it has been applied. */
    void serverSends(int command, int... shorts) throws Exception {
        // The length counts payload bytes, two for each value: four values give 8 and none give 0.
        toClient.writeByte(command);
        toClient.writeShort(2 * shorts.length);
        for (int value : shorts) {
            toClient.writeShort(value);
        }
        // The pause lets the written bytes arrive before the single frame runs.
        Thread.sleep(100);
        GameMidlet.frame();
    }

    /**
     * Builds a StandardMonster with uid 101, spawned at (300, 84) from template 5, and adds it to
     * Painter.actors.
     */
    static MonsterActor monster(int variant, int respawnDelay) {
        MonsterTemplate template = new MonsterTemplate(5);
        template.variant = variant;
        template.hp = 50;
        template.range = 60;
        template.moveRange = 3;
        template.waitTicks = 30;
        template.respawnDelay = respawnDelay;
        template.speed = 3;
        MonsterActor monster = new StandardMonster((short) 101, 300, 84, template);
        Painter.actors.add(monster);
        return monster;
    }

    @Test
    public void monsterWaitsForItsTemplateWhichIsAskedForAgainAfter20s() throws Exception {
        // With the cache cleared, template 7 is unknown, so the client asks for it with
        // TEMPLATE_REQUEST, length 3, byte 1 and id 7; no actor exists for uid 101 meanwhile.
        MonsterActor.cache.clear();
        serverSends(ServerConnection.MONSTER, 101, 300, 84, 7);
        assertEquals(ServerConnection.TEMPLATE_REQUEST, fromClient.readByte());
        assertEquals(3, fromClient.readShort());
        assertEquals(1, fromClient.readByte());
        assertEquals(7, fromClient.readShort());
        assertNull(Actor.findActor(101, (byte) 0));
        toClient.writeByte(ServerConnection.TEMPLATE);
        // The payload is 16 = 2 + 1 + 12 + 1 bytes; the six shorts match what monster(variant, 5)
        // puts in hp, range, moveRange, waitTicks, respawnDelay and speed.
        toClient.writeShort(16);
        toClient.writeShort(7);
        toClient.writeByte(1);
        for (int value : new int[] {50, 60, 3, 30, 5, 3}) {
            toClient.writeShort(value);
        }
        toClient.writeByte(1);
        serverSends(ServerConnection.PING);
        assertTrue(Actor.findActor(101, (byte) 0) instanceof SpecialMonster);
        assertEquals(1, Actor.findActor(101, (byte) 0).emitsEffect);
        // A requestTime 21000 ms old is past the 20 seconds, so this lookup asks again; any other
        // frames before the request are skipped.
        MonsterActor.findTemplate(7).requestTime = GameState.now - 21000;
        MonsterActor.findTemplate(7);
        while (fromClient.readByte() != ServerConnection.TEMPLATE_REQUEST) {
            fromClient.skipBytes(fromClient.readShort());
        }
        fromClient.readShort();
        fromClient.readByte();
        assertEquals(7, fromClient.readShort());
    }

    @Test
    public void monsterFarBeyondItsRangeWalksBackInViewAndJumpsBackOutOfIt() {
        MonsterActor monster = monster(0, 5);
        // Placed 100 pixels from its spawn at 300 and in view, the monster walks back in state 1
        // with a leftward velocity; out of view, it is put straight back.
        monster.posX = 400;
        Resources.camera.lookAt(260, 0);
        monster.update();
        assertEquals(1, monster.state);
        assertEquals(300, monster.targetX);
        assertTrue(monster.velX < 0);
        monster.posX = 400;
        Resources.camera.lookAt(-1000, 0);
        monster.update();
        assertEquals(300, monster.posX);
        assertEquals(84, monster.posY);
    }

    @Test
    public void monsterActingOnThePlayerWalksToItAndActsOrGivesUpAfterItsTimeout() throws Exception {
        MonsterActor monster = monster(0, 5);
        monster.passive = monster.shielded = true;
        serverSends(ServerConnection.ACT, 101, 1, 30, 10000, 93);
        // Allows up to 20 frames for the walk and the act: effect 93 lands at x 260, and the
        // monster stops at 291.
        for (int i = 0; i < 20 && Painter.skillEffects.size() == 0; i++) {
            GameMidlet.frame();
        }
        assertEquals(93, ((TimedEffect) Painter.skillEffects.get(0)).typeId);
        assertEquals(260, ((TimedEffect) Painter.skillEffects.get(0)).x);
        assertEquals(291, monster.posX);
        assertNull(monster.currentAction);
        Painter.skillEffects.removeAllElements();
        // Sending 1 in place of 10000, with the 5 ms pause, lets the action lapse, leaving no
        // action and no effect.
        serverSends(ServerConnection.ACT, 101, 1, 0, 1, 93);
        Thread.sleep(5);
        GameMidlet.frame();
        GameMidlet.frame();
        assertNull(monster.currentAction);
        assertEquals(0, Painter.skillEffects.size());
    }

    @Test
    public void killedMonsterIsKnockedBackHalvingThenShowsTheDeathEffect() {
        MonsterActor monster = monster(0, 5);
        // Each update halves the knock-back of 15 with integer division, giving 15, 7, 3, 1 and
        // then 0; only the tenth update marks the monster dead and adds effect 92.
        monster.onDeath(Painter.player);
        assertEquals(15, monster.knockX);
        int[] knock = new int[6];
        for (int i = 0; i < 9; i++) {
            monster.update();
            knock[Math.min(i, 5)] = monster.knockX;
            assertEquals(0, Painter.skillEffects.size());
        }
        assertEquals(7, knock[0]);
        assertEquals(3, knock[1]);
        assertEquals(1, knock[2]);
        monster.update();
        assertTrue(monster.dead);
        assertEquals(92, ((TimedEffect) Painter.skillEffects.get(0)).typeId);
    }

    @Test
    public void deadMonsterRespawnsAfterItsDelayOrIsRemoved() {
        MonsterActor monster = monster(0, 2);
        monster.state = 4;
        monster.dead = true;
        GameState.frameCounter = 10;
        long died = GameState.now = 100000;
        monster.onDeath(null);
        monster.dead = true;
        // With respawnDelay 2, state 4 still holds 2900 ms after the death time and turns to 0 by
        // 3000 ms; a delay of 0 removes the monster instead.
        GameState.now = died + 2900;
        monster.checkRespawn();
        assertEquals(4, monster.state);
        GameState.now = died + 3000;
        monster.checkRespawn();
        assertEquals(0, monster.state);
        assertFalse(monster.dead);
        MonsterActor gone = monster(0, 0);
        gone.state = 4;
        gone.checkRespawn();
        assertTrue(gone.removed);
    }

    @Test
    public void choosingACharacterFocusesOpensOrQueuesAnActionOnTheTarget() throws Exception {
        MainScreen.addCharacter("Elder", "Sage", (short) 40, 200, 120, (byte) 1, (byte) 3, (byte) 1, (byte) 0);
        Creature elder = MainScreen.findCharacter((short) 40);
        // Choosing sends FOCUS with length 2 and uid 40. interact opens an ActionMenu for
        // stateCode 1; with 98 it leaves another actor's target alone but sends FOCUS again once
        // the player is the target.
        MainScreen.choose(elder);
        assertSame(elder, Effects.focused);
        assertEquals(ServerConnection.FOCUS, fromClient.readByte());
        assertEquals(2, fromClient.readShort());
        assertEquals(40, fromClient.readShort());
        elder.stateCode = 1;
        elder.interact();
        assertTrue(GameState.currentScreen instanceof ActionMenu);
        elder.stateCode = 98;
        Actor other = monster(0, 5);
        Painter.target = other;
        elder.interact();
        assertSame(other, Painter.target);
        Painter.target = Painter.player;
        elder.interact();
        assertEquals(ServerConnection.FOCUS, fromClient.readByte());
        fromClient.readShort();
        assertEquals(40, fromClient.readShort());
    }

    @Test
    public void companionKind2StartsEightyLeftOfTheTargetAndWalksToIt() {
        MainScreen.addOtherPlayer((short) 2, "Bob", 120, 300, (short) 9);
        Monster bob = (Monster) Actor.findActor(2, (byte) 0);
        // posX 120 is both Bob's old x and 80 left of the destination x 200; only posY moves, and
        // home keeps (120, 300).
        bob.setState((byte) 2, 200, 250);
        assertEquals(120, bob.posX);
        assertEquals(250, bob.posY);
        assertEquals(120, bob.homeX);
        assertEquals(300, bob.homeY);
        assertEquals(200, bob.destX);
        assertEquals(250, bob.destY);
        assertEquals(2, bob.companion.id);
    }
}
