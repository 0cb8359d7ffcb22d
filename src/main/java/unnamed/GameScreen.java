/*
 * Shows items in a grid and keeps one chosen. choose clamps an index and reads that item. enter
 * resets the choice to the first cell. handleInput turns arrows into index steps and turns fire
 * and the soft keys into commands or a return. cellX and cellY give the cell positions that both
 * draw and handleClick use, so what is painted and what is tapped always match.
 */
package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;
import com.silvershield.haitacPW.Screen;

/**
 * A screen of items, "columns" a row: the arrows and taps choose one (selected, at index key),
 * the left soft key offers the commands on it (Info 2, Take 5, Drop 11, More 9), fire takes it and
 * the right soft key goes back.
 */
public class GameScreen extends Resources {

    public Item selected;
    public Popup popup;
    public int key;
    public int screenId;
    public String title;
    public ObjectList items;
    public int columns;

    public GameScreen(String title, ObjectList items, int max, int columns) {
        this.title = title;
        this.items = items;
        this.columns = columns;
    }

    public void handleCommand(int cmd, int arg) {
    }

    public void enter(Resources prev) {
        super.enter(prev);
        choose(0);
    }

    private void choose(int index) {
        // The upper bound is the last index, so a step past either end is held inside the list.
        key = Range.clamp(index, items.size() - 1, false);
        selected = (Item) items.get(key);
    }

    public void handleInput() {
        // Keys 0 and 2 step one cell, and keys 1 and 3 step a whole row. With columns 3 and key 4,
        // key 1 gives choose(1).
        int[] moves = {-1, -columns, 1, columns};
        for (int direction = 0; direction < 4; direction++) {
            if (GameState.keyDown[direction]) {
                GameState.consumeKey(direction);
                choose(key + moves[direction]);
            }
        }
        // Fire runs command 5, the same id as the Take button, without opening the popup.
        if (GameState.keyDown[5]) {
            GameState.consumeKey(5);
            handleCommand(5, 0);
        }
        if (GameState.keyDown[40]) {
            GameState.consumeKey(40);
            // Each button calls back into this screen's handleCommand with its id: 2, 5, 11 or 9.
            ObjectList commands = new ObjectList();
            commands.add(new Button(Texts.itemInfo, 2, this));
            commands.add(new Button(Texts.takeLabel, 5, this));
            commands.add(new Button(Texts.putLabel, 11, this));
            commands.add(new Button(Texts.moreLabel, 9, this));
            // With nothing selected, the popup is titled with the screen's title instead.
            Popup.dialog(selected == null ? title : selected.name, commands);
        }
        if (GameState.keyDown[41]) {
            GameState.consumeKey(41);
            // Passes the previous screen its own back link so that screen can still go back in
            // turn.
            previous.enter(previous.previous);
        }
    }

    /** A tap on an item chooses it. */
    public void handleClick() {
        for (int i = 0; i < items.size(); i++) {
            // A cell is as wide as its column and 30 px tall. Rows lie 32 px apart, so a tap in
            // the 2 px gap chooses nothing.
            if (GameState.isInside(cellX(i), cellY(i), Screen.width / columns, 30)) {
                choose(i);
            }
        }
    }

    private int cellX(int index) {
        // Multiplying before dividing keeps the columns even: with a width of 240 and 3 columns,
        // index 4 gives 1 * 240 / 3 = 80.
        return index % columns * Screen.width / columns;
    }

    private int cellY(int index) {
        // Index 4 with 3 columns is in row 1, at 30 + 32 = 62.
        return 30 + index / columns * 32;
    }

    public void draw(Graphics g) {
        Fonts.label.drawString(g, title, Screen.centerX, 8, 2);
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.get(i);
            g.setColor(i == key ? 0xC08030 : 0x402818);
            g.fillRect(cellX(i) + 2, cellY(i), Screen.width / columns - 4, 30);
            Fonts.small.drawString(g, item.name + " x" + item.count, cellX(i) + Screen.width / columns / 2, cellY(i) + 9, 2);
        }
        // Places 2, 0 and 1 put Menu on the left, Take in the middle and Back on the right.
        Panel.drawSoftKey(g, Texts.menuLabel, 2);
        Panel.drawSoftKey(g, Texts.takeLabel, 0);
        Panel.drawSoftKey(g, Texts.backLabel, 1);
    }
}
