/*
 * Runs the character creation screen: five class preview rows down the left, a name entry box, and
 * a large preview of the chosen class. Key presses, clicks on a preview row and command 2 change
 * selectedChar.slotIndex. Each change then calls applyClassDefaults, which rewrites the slot's
 * sheet, parts, spacing, frame size and icon from that class. Command 0 sends the typed name,
 * class, sheet and partA to the server. The singleton instance and the static slotTable are built
 * on first use or in the static block, and clears releases both.
 */
package unnamed;

import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;
import com.silvershield.haitacPW.ScrollBox;
import com.silvershield.haitacPW.Screen;
import com.silvershield.haitacPW.Images;

public final class CharCreateScreen extends Resources {

    /**
     * Created lazily by getInstance and set back to null by clears, so the next getInstance call
     * builds a fresh screen.
     */
    public static CharCreateScreen instance;
    private ScrollBox scrollBox;
    private Panel tabLeft;
    private Panel tabRight;
    private int listY;
    /**
     * The slot that is edited and shown large. enter gives it a new CharSlot, so changing its
     * class never changes a preview row stored in headShowList.
     */
    private CharSlot selectedChar;
    /**
     * Holds one CharSlot per class 1 to 5, in order, so row r shows class r + 1 and draw can
     * compare each row's slotIndex with the selection.
     */
    private ObjectList headShowList = new ObjectList("CreateChar_Screen.vecHeadShow");
    /**
     * Pixel height of each preview row. It is also the width of the clickable column, so drawing
     * and hit testing have to use the same value.
     */
    private int rowHeight = 30;
    // Random part choices, four rows per class
    private static short[][] slotTable;

    /**
     * Five groups of four rows. Group g holds the part choices for class g + 1, in the order
     * partA, partB, partC, partD, and randomSlot finds a row at index g * 4 + part.
     */
    public static void cinitclone() {
        slotTable = new short[][] {
            {1, 41}, {-1, 2, 42}, {3, 43}, {44, 4}, {45, 24},
            {-1, 46, 25}, {47, 26}, {48, 27}, {49, 28}, {-1, 29, 50},
            {30, 51}, {31, 52}, {32, 53}, {-1, 33, 58}, {34, 55},
            {35, 56}, {36, 57}, {-1, 37}, {38, 59}, {39, 60}
        };
    }

    /**
     * Builds the screen only on the first call, or the first call after clears, and returns the
     * same object after that.
     */
    public static CharCreateScreen getInstance() {
        if (instance == null) {
            return instance = new CharCreateScreen();
        }
        return instance;
    }

    @Override
    public final void enter(Resources prev) {
        super.enter(prev);
        // The large preview is centred on Screen.width and sits 10 px above the name box row.
        selectedChar = new CharSlot((short) 0, (byte) 0, "", Screen.width, listY - 10);
        // Starts on a random class. The class defaults are applied right away so the appearance
        // fields match before the first draw.
        selectedChar.slotIndex = (byte) Rng.range(1, 6);
        selectedChar = applyClassDefaults(selectedChar, false);
        scrollBox.setText("");
    }

    @Override
    public final void selectNextScreen() {
        GameState.nextScreen = 2;
    }

    public CharCreateScreen() {
        // The name box row is 55 px above the bottom edge, and enter places the big preview
        // relative to it.
        listY = Screen.height - 55;
        scrollBox = new ScrollBox(Screen.width - 40, listY, 80);
        scrollBox.setTitle(Texts.enterNameTitle);
        tabLeft = new Panel(Texts.createLabel, 0, this);
        tabRight = new Panel(Texts.backLabel, 1, this);
        // Both branches wrap the two panels and assign the inherited navigation fields. Which
        // panel gets the wrapper codes 0, 1 and 2, and which one starts as activeTab, depends on
        // the layout flag.
        if (!GameState.useLeftLayout) {
            tabRight = Ui.wrapPanel(tabRight, 1);
            tabLeft = Ui.wrapPanel(tabLeft, 2);
            prevTab = tabLeft;
            tabLeft = Ui.wrapPanel(tabLeft, 0);
            activeList = scrollBox.list;
            activeTab = tabRight;
        } else {
            tabRight = Ui.wrapPanel(tabRight, 2);
            tabLeft = Ui.wrapPanel(tabLeft, 1);
            activeTab = tabLeft;
            activeList = tabRight;
            rightTab = tabRight;
            leftTab = tabLeft;
        }
        if (GameState.isTouch()) {
            scrollBox.setEnabled(true);
        }
        // Fills five preview slots for classes 1 to 5. The loop leaves selectedChar pointing at
        // the class 5 entry, and enter then replaces it before the screen is used.
        if (headShowList.size() == 0) {
            for (int slot = 1; slot < 6; slot++) {
                selectedChar = new CharSlot((short) 0, (byte) 0, "", 0, 0);
                selectedChar.slotIndex = (byte) slot;
                selectedChar = applyClassDefaults(selectedChar, false);
                headShowList.add(selectedChar);
            }
        }
    }

    @Override
    public final void handleCommand(int button, int extra) {
        // Button 0 submits the character, button 1 goes back, and button 2 moves to the next
        // class. super.handleCommand runs after every case, including unknown buttons.
        switch (button) {
        case 0:
            // An empty name never reaches the server and shows a message instead.
            if (scrollBox.getText().length() > 0) {
                ServerConnection.instance().submit(scrollBox.getText(), selectedChar.slotIndex, selectedChar.sheet, selectedChar.partA);
            } else {
                GameState.showMessage(Texts.emptyNameMessage);
            }
            break;
        case 1:
            // Re-enters the previous screen with that screen's own predecessor, so the back chain
            // is kept. With no previous screen it falls back to the navigator.
            if (previous != null) {
                previous.enter(previous.previous);
            } else {
                GameState.nav.goBack();
            }
            break;
        case 2:
            // Wraps from 5 to 1, so the classes cycle 1, 2, 3, 4, 5, 1.
            selectedChar.slotIndex++;
            if (selectedChar.slotIndex > 5) {
                selectedChar.slotIndex = 1;
            }
            selectedChar = applyClassDefaults(selectedChar, false);
            break;
        }
        super.handleCommand(button, extra);
    }

    @Override
    public final void draw(Graphics g) {
        if (GameState.hud != null) {
            GameState.hud.drawBars(g);
            GameState.hud.drawMenu(g);
            GameState.hud.drawTip(g);
        }
        // The row at index r is drawn at y = 15 + r * 30 + listOffset. For r = 2 and an offset of
        // 0 that is y = 75. The selected flag picks border frame 1 for the active class and frame
        // 0 for the others.
        for (int row = 0; row < headShowList.size(); row++) {
            Actor slot = (CharSlot) headShowList.get(row);
            int selected = 0;
            if (slot.slotIndex == selectedChar.slotIndex) {
                selected = 1;
            }
            // The border image is loaded the first time it is needed. On that pass no border is
            // drawn for the row that triggered the load.
            if (Ui.borderFrame == null) {
                Ui.borderFrame = new SpriteFrame(Images.load("/interface/border.png"), 26, 26);
            } else {
                Ui.borderFrame.draw(selected, rowHeight / 2, rowHeight / 2 + row * rowHeight + Effects.listOffset, 0, 3, g);
            }
            // The head parts are drawn 2 px right of the border centre and 37 px lower, using that
            // preview slot's own sheet and parts.
            Actor.drawParts(g, slot.sheet, slot.partA, slot.partB, rowHeight / 2 + 2, rowHeight / 2 + row * rowHeight + 37 + Effects.listOffset, 2);
        }
        GameState.draw(g);
        scrollBox.draw(g);
        selectedChar.drawName(g, selectedChar.posX);
        selectedChar.drawBody(g, selectedChar.posX, selectedChar.posY, 0, true);
        if (selectedChar.tooltip != null) {
            selectedChar.tooltip.draw(g);
        }
        super.draw(g);
    }

    @Override
    public final void update() {
        scrollBox.update();
        selectedChar.advance(10);
        if (GameState.hud != null) {
            GameState.hud.refresh();
        }
    }

    @Override
    public final void handleInput() {
        // The index is captured before super.handleInput, so the change check below only sees
        // changes made by the keys handled here.
        int slotIndex = selectedChar.slotIndex;
        super.handleInput();
        if (GameState.keyDown[8]) {
            GameState.consumeKey(8);
            slotIndex++;
        } else if (GameState.keyDown[2]) {
            GameState.consumeKey(2);
            slotIndex--;
        }
        // Wraps in both directions. From 5, key 8 gives 6, which becomes 1. From 1, key 2 gives 0,
        // which becomes 5.
        if (slotIndex != selectedChar.slotIndex) {
            if (slotIndex > 5) {
                selectedChar.slotIndex = 1;
            } else if (slotIndex <= 0) {
                selectedChar.slotIndex = 5;
            } else {
                selectedChar.slotIndex = (byte) slotIndex;
            }
            selectedChar = applyClassDefaults(selectedChar, false);
        }
    }

    @Override
    public final void handleClick() {
        scrollBox.handleClick();
        // The hit area is one column rowHeight wide by five rows. A y of 95 with a list offset of
        // 0 gives row 95 / 30 = 3, which is class 4. The clamp keeps the bottom edge on row 4, and
        // clearing touched stops the click from reaching the panels as well.
        if (GameState.isInside(0, 0 + Effects.listOffset, rowHeight, rowHeight * 5)) {
            int row;
            if ((row = (GameState.touchY - Effects.listOffset) / rowHeight) > 4) {
                row = 4;
            }
            selectedChar.slotIndex = (byte) (row + 1);
            selectedChar = applyClassDefaults(selectedChar, false);
            GameState.touched = false;
        }
        super.handleClick();
    }

    @Override
    public final void setScroll(int amount) {
        scrollBox.scroll(amount);
    }

    /**
     * Sets sheet, the four parts, spacing and frameSize from the class in slotIndex, then returns
     * the same object. With random set, classes 1 to 4 draw each part from slotTable; class 5 and
     * class 6 always use fixed values. An unmatched slotIndex leaves the appearance fields as they
     * were.
     */
    public static CharSlot applyClassDefaults(CharSlot slot, boolean random) {
        switch (slot.slotIndex) {
        case 1:
            slot.sheet = 0;
            if (random) {
                slot.partA = randomSlot(0, 0);
            } else {
                slot.partA = 1;
            }
            if (random) {
                slot.partB = randomSlot(0, 1);
            } else {
                slot.partB = -1;
            }
            if (random) {
                slot.partC = randomSlot(0, 2);
            } else {
                slot.partC = 3;
            }
            if (random) {
                slot.partD = randomSlot(0, 3);
            } else {
                slot.partD = 4;
            }
            slot.spacing = -1;
            slot.frameSize = 33;
            break;
        case 2:
            slot.sheet = 0;
            if (random) {
                slot.partA = randomSlot(1, 0);
            } else {
                slot.partA = 24;
            }
            if (random) {
                slot.partB = randomSlot(1, 1);
            } else {
                slot.partB = -1;
            }
            if (random) {
                slot.partC = randomSlot(1, 2);
            } else {
                slot.partC = 26;
            }
            if (random) {
                slot.partD = randomSlot(1, 3);
            } else {
                slot.partD = 27;
            }
            slot.spacing = 5;
            slot.frameSize = 15;
            break;
        case 3:
            slot.sheet = 0;
            if (random) {
                slot.partA = randomSlot(2, 0);
            } else {
                slot.partA = 28;
            }
            if (random) {
                slot.partB = randomSlot(2, 1);
            } else {
                slot.partB = -1;
            }
            if (random) {
                slot.partC = randomSlot(2, 2);
            } else {
                slot.partC = 30;
            }
            if (random) {
                slot.partD = randomSlot(2, 3);
            } else {
                slot.partD = 31;
            }
            slot.spacing = 180;
            slot.frameSize = 44;
            break;
        case 4:
            slot.sheet = 0;
            if (random) {
                slot.partA = randomSlot(3, 0);
            } else {
                slot.partA = 32;
            }
            if (random) {
                slot.partB = randomSlot(3, 1);
            } else {
                slot.partB = -1;
            }
            if (random) {
                slot.partC = randomSlot(3, 2);
            } else {
                slot.partC = 34;
            }
            if (random) {
                slot.partD = randomSlot(3, 3);
            } else {
                slot.partD = 35;
            }
            slot.spacing = 6;
            slot.frameSize = 51;
            break;
        case 5:
            slot.sheet = 0;
            slot.partA = 36;
            slot.partB = -1;
            slot.partC = 38;
            slot.partD = 39;
            slot.spacing = 7;
            slot.frameSize = 7;
            break;
        // This screen's key, click and command handlers keep slotIndex between 1 and 5. Class 6
        // only applies when a caller sets it directly.
        case 6:
            slot.sheet = 8;
            slot.partA = -1;
            slot.partB = 11;
            slot.partC = 9;
            slot.partD = 10;
            slot.spacing = -1;
            slot.frameSize = 7;
            break;
        }
        // The bounds check keeps the icon lookup safe. For an index past the end of classIcons,
        // the slot keeps its earlier icon.
        if (slot.slotIndex < Texts.classIcons.length) {
            slot.icon = Texts.classIcons[slot.slotIndex];
        }
        return slot;
    }

    /**
     * Picks part col of group row from row (row << 2) + col. The random column is bounded by the
     * length of the group's first row. For row 0 that length is 2, so a partB pick reads
     * slotTable[1][0] or slotTable[1][1], giving -1 or 2.
     */
    private static short randomSlot(int row, int col) {
        return slotTable[(row << 2) + col][Rng.nextInt(slotTable[row << 2].length)];
    }

    /**
     * After this, cinitclone has to run again before applyClassDefaults is called with random set,
     * because randomSlot reads slotTable.
     */
    public static void clears() {
        instance = null;
        slotTable = null;
    }

    static {
        // Registers the class under id 87 and then builds slotTable, so the table exists before
        // any instance is created.
        Static.regClass(87);
        cinitclone();
    }
}
