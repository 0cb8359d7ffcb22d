/*
 * Drives the client's fight logic through a loopback ServerEnd. Each test starts in a world with
 * one fixed skill on bar slot 0 and a still monster at x 330. It then either runs whole game-loop
 * frames through GameMidlet.frame or calls player methods directly. Afterwards it checks the
 * request frames read from the client's socket, or the state left in LocalPlayer, Painter,
 * Cooldown and the monster. Much of that state is static, so setup resets the skill list, buff
 * table, surcharge and bonus, and tests that change mapType, touchMode or the safe zone set them
 * back. next and assertNoSkillSent rely on every request being a command byte, a short length and
 * the payload.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.silvershield.haitacPW.GameMidlet;
import com.silvershield.haitacPW.Screen;
import java.io.DataInputStream;
import org.junit.Before;
import org.junit.Test;

/** Targets, skills, cooldowns, hits, quests and buffs, as the game loop runs them. */
public class FightTest {

    /**
     * fromClient is this connection's input side, read by next and assertNoSkillSent; toClient
     * lets a test play the server's part.
     */
    ServerEnd server;
    DataInputStream fromClient;
    /**
     * The still monster made in setup; the skill tests expect 101 as its uid in the frames they
     * read.
     */
    MonsterActor monster;

    @Before
    public void enterWorld() throws Exception {
        // A new loopback connection per test, so no frame left unread by an earlier test is read
        // here.
        server = new ServerEnd();
        fromClient = server.fromClient;
        // The player starts at x 200, y 60. The targeting test measures range from x 200, and the
        // monster at 330 lies 130 px away, out of the skill's range of 60.
        MainScreen.enterWorld(1, 0, (short) 1, "Ann", 200, 60, 100, 100);
        // LocalPlayer's lists, surcharge and bonus are static and outlive a test, so they are
        // reset. updateBonus runs after bonusA is back to 0; the cooldown test shows it is that
        // call that makes a bonus shorten cooldowns.
        LocalPlayer.skillList.removeAllElements();
        LocalPlayer.buffTable.clear();
        LocalPlayer.costPermille = 0;
        LocalPlayer.bonusA = 0;
        LocalPlayer.updateBonus();
        // The one skill the tests use: item 11, 100 mana before any surcharge, a 60 px reach,
        // cooldown 1 (the first test expects it to last 3000 after a cast), and one target unless
        // a test raises maxTargets.
        SkillInfo skill = new SkillInfo();
        skill.itemId = 11;
        skill.category = 1;
        skill.manaCost = 100;
        skill.range = 60;
        skill.cooldownId = 1;
        skill.castTime = 3000;
        skill.maxTargets = 1;
        LocalPlayer.skillList.add(skill);
        // Puts skill 11 on bar slot 0, the slot attackWithSlot(0) uses in these tests.
        MainScreen.setBarSlot(0, (short) 11, (short) -1);
        monster = standingStill(330);
    }

    /** A monster at x that stands still where the player walks to, and asks for no info or template. */
    static MonsterActor standingStill(int x) {
        MonsterActor monster = ActorsTest.monster(0, 5);
        monster.posX = monster.spawnX = x;
        // A long wait and zero speed keep the monster at x for the frames the tests run, so
        // walking toward it ends at a fixed spot.
        monster.waitTicks = 100000;
        monster.moveSpeed = 0;
        monster.passive = monster.shielded = true;
        return monster;
    }

    /**
     * Each GameMidlet.frame call runs one frame of the game loop.
     */
    void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            GameMidlet.frame();
        }
    }

    /** Skips the requests before the next one of this command. */
    void next(int command) throws Exception {
        // A frame of any other command has its length read and its payload skipped. If the wanted
        // frame never comes, the 5000 ms read timeout set in ServerEnd ends the test with an
        // exception.
        while (fromClient.readByte() != command) {
            fromClient.skipBytes(fromClient.readShort());
        }
        // The matching frame's length is dropped, leaving the stream at its first payload field.
        fromClient.readShort();
    }

    /** No skill request comes before the ping this sends. */
    void assertNoSkillSent() throws Exception {
        // The ping goes out on the same connection, so every frame the client sent before this
        // call arrives ahead of it and gets checked.
        ServerConnection.instance().sendPing((byte) 9);
        // The loop stops at the first PING frame, whatever its kind, and leaves that frame's
        // length and payload unread.
        for (int command; (command = fromClient.readByte()) != ServerConnection.PING; ) {
            assertTrue(command != ServerConnection.SKILL && command != ServerConnection.TARGETED);
            fromClient.skipBytes(fromClient.readShort());
        }
    }

    @Test
    public void skillKeyWalksIntoRangeSendsTheSkillWithEachHitAndPositionThenWaitsForTheCooldown() throws Exception {
        // Mana is high enough that cost never blocks the cast. With maxTargets 3, a second monster
        // with uid 102 at x 360, 30 px from the first, is expected to be hit by the same cast.
        Painter.player.mp = 1000;
        SkillInfo.get(11).maxTargets = 3;
        standingStill(360).uid = 102;
        frames(1);
        // Held for 30 frames, the skill key is expected to walk the player from x 200 toward the
        // monster at 330 and cast once within 60 px.
        GameState.keyDown[1] = true;
        frames(30);
        // The expected payload is skill 11, target 101, a hit count of 2, then the two hit ids.
        // The next frame must be POSITION; its x and y are read in that order and must lie under
        // 60 px from 330, 84.
        next(ServerConnection.SKILL);
        assertEquals(11, fromClient.readShort());
        assertEquals(101, fromClient.readShort());
        assertEquals(2, fromClient.readByte());
        assertEquals(101, fromClient.readShort());
        assertEquals(102, fromClient.readShort());
        assertEquals(ServerConnection.POSITION, fromClient.readByte());
        fromClient.readShort();
        assertTrue(Actor.distance(fromClient.readShort(), fromClient.readShort(), 330, 84) < 60);
        // The cast starts cooldown 1 with the skill's 3000. Pressing the key for 30 more frames
        // must then send no SKILL or TARGETED frame.
        assertEquals(3000, Cooldown.get(1).duration);
        GameState.keyDown[1] = true;
        frames(30);
        assertNoSkillSent();
    }

    @Test
    public void theSkillFrameNamesTheSkillForTheBarAndTheOptions() throws Exception {
        // Plays the server's SKILL_INFO frame. The length 24 is the payload's byte count: six
        // shorts (12), five bytes (5), and the UTF text Frost as a 2-byte length plus 5 bytes (7).
        java.io.DataOutputStream toClient = server.toClient;
        toClient.writeByte(ServerConnection.SKILL_INFO);
        toClient.writeShort(24);
        toClient.writeShort(14);
        toClient.writeByte(1);
        toClient.writeByte(0);
        toClient.writeShort(10);
        toClient.writeShort(60);
        toClient.writeShort(20);
        toClient.writeShort(4);
        toClient.writeShort(3000);
        toClient.writeByte(0);
        toClient.writeByte(1);
        toClient.writeByte(0);
        toClient.writeUTF("Frost");
        toClient.flush();
        // The frame crosses a real socket, so frames run with a 2 ms sleep between them until
        // skill 14 is known or 500 tries pass. The skill's name is then checked through
        // Item.lookup.
        for (int i = 0; i < 500 && SkillInfo.get(14) == null; i++) {
            Thread.sleep(2);
            GameMidlet.frame();
        }
        assertEquals("Frost", Item.lookup((short) 14).name);
    }

    @Test
    public void aCharacterInState98QueuesAnAttackOnThePlayersTarget() throws Exception {
        Painter.player.mp = 1000;
        // A character at 180, 120 whose last argument is 98. Interacting with it while the monster
        // is the target is expected to queue skill 11 on that target, sent as a SKILL frame within
        // 30 frames.
        MainScreen.addCharacter("Guide", "Guide", (short) 41, 180, 120, (byte) 1, (byte) 0, (byte) 1, (byte) 98);
        Painter.target = monster;
        MainScreen.findCharacter((short) 41).interact();
        frames(30);
        next(ServerConnection.SKILL);
        assertEquals(11, fromClient.readShort());
        assertEquals(101, fromClient.readShort());
    }

    @Test
    public void theMiddleSoftKeyAttacksAMonsterAndTalksToACharacter() throws Exception {
        // With only the monster near, findTarget is expected to make the middle soft key attack.
        // Once a character stands at 220, 60, findTarget is expected to pick it and the key to
        // talk.
        Painter.target = null;
        Painter.player.findTarget(false);
        assertSame(GameState.mainScreen.attackCommand, GameState.mainScreen.centerCommand);
        MainScreen.addCharacter("Elder", "Sage", (short) 40, 220, 60, (byte) 1, (byte) 3, (byte) 1, (byte) 0);
        Painter.target = null;
        Painter.player.findTarget(false);
        assertSame(GameState.mainScreen.talkCommand, GameState.mainScreen.centerCommand);
        // Talking is expected to send FOCUS with the character's id, 40.
        GameState.mainScreen.centerCommand.execute();
        next(ServerConnection.FOCUS);
        assertEquals(40, fromClient.readShort());
    }

    @Test
    public void inTouchModeReviveStaysInTheMiddleAndATapSendsIt() throws Exception {
        GameState.touchMode = true;
        // With hp 0, after 45 frames the revive control is expected at the bottom middle, 10 px
        // above the lower edge, where each tap is placed.
        Painter.player.hp = 0;
        frames(45);
        // Two taps of one frame each must each send REVIVE with kind 0, so the control still
        // answers after it has been used.
        for (int tap = 0; tap < 2; tap++) {
            GameState.touchX = Screen.centerX;
            GameState.touchY = Screen.height - 10;
            GameState.touched = true;
            frames(1);
            next(ServerConnection.REVIVE);
            assertEquals(0, fromClient.readByte());
        }
        GameState.touchMode = false;
    }

    @Test
    public void quickWithNoTargetRefusesAnAttackSkill() throws Exception {
        Painter.player.mp = 1000;
        Painter.target = null;
        // With no target, maxSkills is expected to start no action and send no skill frame.
        Painter.player.maxSkills();
        assertNull(Painter.player.currentAction);
        assertNoSkillSent();
    }

    @Test
    public void manaWithThePermilleSurchargeDecidesWhetherTheSkillIsUsed() throws Exception {
        // A surcharge of 50 per mille raises the cost of 100 to 100 + 100 * 50 / 1000 = 105. So
        // 104 mana is refused with Texts.notEnoughMana, and 105 starts a SkillAction.
        LocalPlayer.costPermille = 50;
        Painter.player.mp = 104;
        Painter.target = monster;
        monster.attackWithSlot(0);
        assertEquals(Texts.notEnoughMana, GameState.message);
        assertNull(Painter.player.currentAction);
        Painter.player.mp = 105;
        monster.attackWithSlot(0);
        assertTrue(Painter.player.currentAction instanceof SkillAction);
    }

    @Test
    public void onABotMapThePlayersHitsLandWhenItsActionEnds() throws Exception {
        // Settings is static, so the bot map type 3 is set back to 0 at the end.
        Settings.mapType = 3;
        Painter.player.mp = 1000;
        // At 240, 60 the monster is 40 px from the player, inside the 60 px reach. So 12 frames
        // are expected to end the action and land the hit, leaving hp at 45.
        monster.posX = 240;
        monster.posY = 60;
        monster.attackWithSlot(0);
        frames(12);
        assertEquals(45, monster.hp);
        Settings.mapType = 0;
    }

    @Test
    public void cooldownsLastAtLeast1000AndArePerMilleShorterWithBonuses() {
        // 500 is raised to the floor of 1000.
        LocalPlayer.setSkillCooldown(5, 500, false, (byte) 1);
        assertEquals(1000, Cooldown.get(5).remaining);
        // A bonusA of 250 per mille, applied by updateBonus, takes 4000 * 250 / 1000 = 1000 off
        // 4000, leaving 3000. With the third argument true, the same 4000 is kept whole.
        LocalPlayer.bonusA = 250;
        LocalPlayer.updateBonus();
        LocalPlayer.setSkillCooldown(6, 4000, false, (byte) 1);
        assertEquals(3000, Cooldown.get(6).remaining);
        LocalPlayer.setSkillCooldown(7, 4000, true, (byte) 0);
        assertEquals(4000, Cooldown.get(7).remaining);
    }

    @Test
    public void nearestTargetByRankWithinRangeIsDroppedOutOfRange() throws Exception {
        // Bob (uid 2) stands at 220, 60, 20 px from the player and nearer than the monster, yet
        // the monster is expected as target. The monster is kept at attackRange + 30 px from x 200
        // and dropped at attackRange + 61, when Bob takes its place.
        MainScreen.addOtherPlayer((short) 2, "Bob", 220, 60, (short) 9);
        Painter.target = null;
        Painter.player.findTarget(false);
        assertSame(monster, Painter.target);
        monster.posX = 200 + LocalPlayer.attackRange + 30;
        Painter.player.findTarget(false);
        assertSame(monster, Painter.target);
        monster.posX = 200 + LocalPlayer.attackRange + 61;
        Painter.player.findTarget(false);
        assertEquals(2, Painter.target.uid);
    }

    @Test
    public void validTargetsAreLivingTouchableAndNotInASafeZone() {
        // A character, a safe zone, a monster in state 4 (the state the quest test leaves a killed
        // monster in) and null must each be refused. The safe zone is reset before the state
        // check, so each case has one cause.
        MainScreen.addCharacter("Elder", "Sage", (short) 40, 200, 120, (byte) 1, (byte) 3, (byte) 1, (byte) 0);
        assertTrue(Painter.player.isValidTarget(monster));
        assertFalse(Painter.player.isValidTarget(MainScreen.findCharacter((short) 40)));
        GameState.map.safeZone = true;
        assertFalse(Painter.player.isValidTarget(monster));
        GameState.map.safeZone = false;
        monster.state = 4;
        assertFalse(Painter.player.isValidTarget(monster));
        assertFalse(Painter.player.isValidTarget(null));
    }

    @Test
    public void killingAMonsterAQuestAsksForAdvancesItsObjective() {
        // An objective of type 1 on target 5 needing 2 kills. The quest list is static, so it is
        // emptied at the end.
        Quest quest = new Quest();
        QuestObjective kill = new QuestObjective();
        kill.type = 1;
        kill.targetId = 5;
        kill.required = 2;
        quest.objectives.add(kill);
        LocalPlayer.questList.add(quest);
        com.silvershield.haitacPW.ObjectList hits = new com.silvershield.haitacPW.ObjectList();
        // The same HitTarget is reused. setDamage(20, 30, 0) leaves the monster at 30 hp with no
        // progress; setDamage(30, 0, 0) leaves it in state 4 with progress 1, so only the killing
        // hit counts.
        HitTarget hit = new HitTarget(monster.uid, (byte) 1);
        hit.setDamage(20, 30, 0);
        hits.add(hit);
        Painter.player.sendAction(new SkillEffect((short) -1, (short) 11), hits);
        assertEquals(0, kill.progress);
        assertEquals(30, monster.hp);
        hit.setDamage(30, 0, 0);
        Painter.player.sendAction(new SkillEffect((short) -1, (short) 11), hits);
        assertEquals(1, kill.progress);
        assertEquals(4, monster.state);
        LocalPlayer.questList.removeAllElements();
    }

    @Test
    public void aBuffReplacesItsOlderCopyOnTheItemBar() {
        // Buff 3 is learned twice. The bar must keep two items, 4 first and then the newer 3,
        // whose cooldown holds 9000, and the player must hold two buffs, not three.
        Painter.player.learnSkill(new Buff((short) 3, 7, 5000));
        Painter.player.learnSkill(new Buff((short) 4, 8, 5000));
        Painter.player.learnSkill(new Buff((short) 3, 7, 9000));
        assertEquals(2, GameState.itemBar.size());
        assertEquals(4, ((Item) GameState.itemBar.get(0)).itemId);
        assertEquals(3, ((Item) GameState.itemBar.get(1)).itemId);
        assertEquals(9000, Cooldown.get(((Item) GameState.itemBar.get(1)).cooldownId).remaining);
        assertEquals(2, Painter.player.buffs.size());
    }
}
