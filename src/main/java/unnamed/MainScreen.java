package unnamed;

import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;
import com.silvershield.haitacPW.Screen;

/** The world screen: the map, the actors by depth, the HUD and the soft keys. */
public class MainScreen extends Resources {

    public Button botLeftCommand;
    public Button botRightCommand;
    public Button centerCommand;
    public Button chatCommand;
    public Button cutsceneLeftCommand;
    public Button cutsceneRightCommand;
    public Button extraCommand;
    public Button leftCommand;
    public Button mapCommand;
    public Button menuCommand;
    public Button quickCommand;
    public Button reviveCommand;
    public Button rightCommand;
    public Button talkCommand;
    // Monsters the server has placed, {id, x, y, template id}, waiting for their template
    public static ObjectList pendingMonsters = new ObjectList();

    public MainScreen() {
        menuCommand = new Button(Texts.menuLabel, 1, this);
        chatCommand = new Button(Texts.chatLabel, 2, this);
        mapCommand = new Button(Texts.mapLabel, 3, this);
        quickCommand = new Button(Texts.quickLabel, 4, this);
        leftCommand = menuCommand;
        rightCommand = chatCommand;
    }

    /**
     * Puts the player on the map in the world the server sent and shows it. The player walks
     * 4 px a tick.
     */
    public static void enterWorld(int mapId, int mapType, short uid, String name, int x, int y, int hp, int mp) throws Exception {
        Settings.mapType = mapType;
        GameState.map = TileMap.load(mapId);
        LocalPlayer player = new LocalPlayer();
        player.uid = uid;
        player.name = name;
        player.posX = player.destX = x;
        player.posY = player.destY = y;
        player.hp = hp;
        player.mp = mp;
        player.moveSpeed = 4;
        LocalPlayer.started = false;
        Painter.player = player;
        Painter.actors = new ObjectList();
        Painter.actors.add(player);
        Painter.companions = new ObjectList();
        Painter.skillEffects = new ObjectList();
        Painter.target = null;
        pendingMonsters.removeAllElements();
        GameState.itemBar = new ObjectList();
        GameState.minimap = new Minimap();
        GameState.mainScreen = new MainScreen();
        GameState.mainScreen.enter(GameState.currentScreen);
    }

    /** Another player, who attacks monsters near it with its skill. */
    public static void addOtherPlayer(short uid, String name, int x, int y, short skill) {
        Monster other = new Monster();
        other.spawnKeys = new short[] {skill};
        other.uid = uid;
        other.name = name;
        other.posX = other.destX = x;
        other.posY = other.destY = y;
        other.hp = other.maxHp = 100;
        other.moveSpeed = 4;
        Painter.actors.add(other);
    }

    public static void addCharacter(String name, String title, short classType, int x, int y, byte renderMode, byte sprite, byte frames, byte stateCode) {
        Creature character = new Creature(name, title, classType, (short) x, (short) y, (byte) 0, (byte) 0, renderMode);
        character.setAppearance(sprite, frames);
        character.stateCode = stateCode;
        Painter.actors.add(character);
    }

    public static Creature findCharacter(short classType) {
        for (int i = 0; i < Painter.actors.size(); i++) {
            if (Painter.actors.get(i) instanceof Creature && ((Creature) Painter.actors.get(i)).slotId == classType) {
                return (Creature) Painter.actors.get(i);
            }
        }
        return null;
    }

    /** The character is chosen: it becomes the focused one and reacts. */
    static void choose(Creature character) {
        Effects.focused = character;
        character.interact();
    }

    public void activate() {
        enter(previous);
    }

    /** Fire next to a character (within two tiles) chooses it; other keys go to the player. */
    public void handleInput() {
        for (int i = 0; i < Painter.actors.size() && GameState.keyDown[5]; i++) {
            Actor actor = (Actor) Painter.actors.get(i);
            if (actor instanceof Creature && Actor.distance(actor.posX, actor.posY, Painter.player.posX, Painter.player.posY) <= 2 * Settings.tileSize) {
                GameState.consumeKey(5);
                choose((Creature) actor);
            }
        }
        Painter.player.handleInput();
    }

    /** A tap on a character chooses it. */
    public void handleClick() {
        for (int i = 0; i < Painter.actors.size(); i++) {
            Actor actor = (Actor) Painter.actors.get(i);
            if (actor instanceof Creature && GameState.isInside(actor.posX - 12 - camera.x, actor.posY - 32 - camera.y, 24, 32)) {
                choose((Creature) actor);
            }
        }
    }

    /**
     * The monsters whose template has come are placed, every actor is updated and those done
     * with are taken off, the effects run, and the player walks.
     */
    public void update() {
        for (int i = 0; i < pendingMonsters.size(); i++) {
            short[] spot = (short[]) pendingMonsters.get(i);
            MonsterActor monster = MonsterActor.create(spot[0], spot[1], spot[2], spot[3]);
            if (monster != null) {
                Painter.actors.add(monster);
                pendingMonsters.removeAt(i--);
            }
        }
        for (int i = 0; i < Painter.actors.size(); i++) {
            Actor actor = (Actor) Painter.actors.get(i);
            actor.update();
            if (actor.removed) {
                Painter.actors.removeAt(i--);
            }
        }
        for (int i = 0; i < Painter.skillEffects.size(); i++) {
            Actor2 effect = (Actor2) Painter.skillEffects.get(i);
            effect.animate();
            if (effect.finished) {
                Painter.skillEffects.removeAt(i--);
            }
        }
        Painter.player.updateCompanion();
        Painter.player.tickCounter();
    }

    public void draw(Graphics g) {
        g.translate(-camera.x, -camera.y);
        GameState.map.draw(g);
        for (int i = 0; i < Painter.companions.size(); i++) {
            Companion parked = (Companion) Painter.companions.get(i);
            if (parked.released) {
                parked.draw(g);
            }
        }
        ObjectList byDepth = new ObjectList();
        for (int i = 0; i < Painter.actors.size(); i++) {
            Actor actor = (Actor) Painter.actors.get(i);
            int at = byDepth.size();
            while (at > 0 && ((Actor) byDepth.get(at - 1)).posY > actor.posY) {
                at--;
            }
            byDepth.insertElementAt(actor, at);
        }
        for (int i = 0; i < byDepth.size(); i++) {
            ((Actor) byDepth.get(i)).draw(g);
        }
        Painter.player.drawOverlay(g);
        for (int i = 0; i < Painter.skillEffects.size(); i++) {
            Actor2 effect = (Actor2) Painter.skillEffects.get(i);
            effect.drawAt(g, effect.x, effect.y);
        }
        g.translate(camera.x, camera.y);
        drawHud(g);
        GameState.minimap.draw(g, GameState.map);
        drawSoftKeys(g);
        GameState.draw(g);
    }

    /** The player's hp and mp bars, and the counter while it runs. */
    private void drawHud(Graphics g) {
        LocalPlayer player = Painter.player;
        g.setColor(0x400000);
        g.fillRect(4, 4, 60, 5);
        g.fillRect(4, 11, 60, 5);
        g.setColor(0xE04040);
        g.fillRect(4, 4, player.hp * 60 / player.maxHp, 5);
        g.setColor(0x4060E0);
        g.fillRect(4, 11, player.mp * 60 / player.maxMp, 5);
        if (player.cooldownSeconds > 0) {
            com.silvershield.haitacPW.Fonts.label.drawString(g, "" + player.cooldownSeconds, Screen.centerX, 4, 2);
        }
    }

    private void drawSoftKeys(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, Screen.height - 18, Screen.width, 18);
        Button[] keys = {centerCommand, rightCommand, leftCommand};
        for (int place = 0; place < 3; place++) {
            if (keys[place] != null) {
                Panel.drawSoftKey(g, keys[place].label, place);
            }
        }
    }
}
