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
        GameState.itemBar = new ObjectList();
        GameState.minimap = new Minimap();
        GameState.mainScreen = new MainScreen();
        GameState.mainScreen.enter(GameState.currentScreen);
    }

    public void activate() {
        enter(previous);
    }

    public void handleInput() {
        Painter.player.handleInput();
    }

    public void update() {
        for (int i = 0; i < Painter.actors.size(); i++) {
            ((Actor) Painter.actors.get(i)).update();
        }
        Painter.player.updateCompanion();
        Painter.player.tickCounter();
    }

    public void draw(Graphics g) {
        g.translate(-camera.x, -camera.y);
        GameState.map.draw(g);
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
