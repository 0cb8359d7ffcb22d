/*
 * Represents a creature placed in the world. It is drawn either as a figure made of parts or as an
 * animated sprite strip, with a name bar, state markers and effect frames around it. setAppearance
 * chooses the sprite and its icon offsets, and updateTableIndex looks up the sprite's row in
 * offsetTable. That lookup has to happen before draw, because draw reads the stored tableIndex
 * when effectMode is 1 or 2. stateCode controls what draw shows and what interact does: it either
 * asks the server for focus, queues a player action at the current target, or opens the creature.
 * Frame timing comes from GameState.frameCounter, shifted by a random per-creature offset so that
 * creatures do not animate in step.
 */
package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.Images;

public final class Creature extends Actor {

    /**
     * 1 draws the creature from body parts. 0 draws a frame from the sprite strip. Any other value
     * draws no body.
     */
    private byte renderMode;
    /**
     * Random start frame in 0 to 6, added to every frame calculation so neighbouring creatures
     * show different frames.
     */
    private byte animOffset;
    /**
     * Ticks per animation frame. setAppearance resets it to 7 and raises it to 12 for sprite 66.
     */
    private int animSpeed = 7;
    /**
     * spriteY and spriteXShift move the source window that drawIcon crops from. setAppearance only
     * sets them for the sprite codes it lists and otherwise leaves their earlier values.
     */
    private int spriteY = 0;
    private int spriteXShift = 0;
    private int tableIndex;
    /**
     * 1 and 2 open the creature when it is interacted with. 98 shows the current target above it
     * and queues actions. 99 shows a language label and triggers periodic server resets. For 98
     * and 99 the name label is hidden.
     */
    public byte stateCode = 0;
    // Rows: {spriteCode, x offset, y offset, effect frame group, bob amplitude}
    private static int[][] offsetTable;

    public static void cinitclone() {
        offsetTable = new int[][] {
            {1, 8, -19, 0, 1}, {2, 2, -24, 1, 1}, {3, 8, -21, 1, 1},
            {36, 10, -22, 3, 1}, {35, -10, -23, 4, 1}, {34, 5, -20, 0, 1},
            {33, -1, -22, 1, 1}, {32, -7, -25, 1, 1}, {29, 6, -19, 3, 1},
            {28, 8, -24, 4, 1}, {27, -8, -17, 2, 0}, {22, 4, -25, 0, 1},
            {21, 10, -20, 1, 1}, {20, 8, -22, 1, 1}, {19, -8, -12, 2, 0},
            {18, 8, -20, 0, 1}, {17, 0, -10, 2, 0}, {16, 8, -24, 3, 1},
            {15, -8, -17, 2, 0}, {14, 10, -21, 4, 1}, {13, -12, -17, 2, 0},
            {12, 10, -25, 1, 1}, {11, -2, -23, 1, 1}, {10, -8, -17, 2, 0},
            {9, -2, -19, 1, 1}, {37, 7, -27, 3, 1}, {38, 4, -25, 4, 1},
            {39, 6, -27, 1, 1}, {60, 16, -10, 2, 0}, {59, 6, -22, 0, 1},
            {58, 6, -22, 3, 1}
        };
    }

    /**
     * Registers the position with the world using the target state and frame, and starts the
     * creature at 100 of 100 hp. refreshStats runs last so it sees every field set above.
     */
    public Creature(String name, String title, short classType, short x, short y, byte targetState, byte targetFrame, byte flag) {
        this.name = name;
        this.title = title;
        this.slotId = classType;
        this.posX = x;
        this.posY = y;
        this.moveType = 2;
        this.renderMode = flag;
        this.hp = this.maxHp = 100;
        this.mode = 0;
        this.rowMode = 0;
        GameState.world.placeActor(x, y, targetState, targetFrame);
        this.animOffset = (byte) Rng.nextInt(7);
        this.labelLayer = 5;
        this.swayStep = 4;
        refreshStats();
    }

    /**
     * frameWidth and frameHeight are not cleared here. draw and drawIcon measure the strip only
     * while frameHeight is 0, so a later sprite change keeps the earlier measurements.
     */
    public final void setAppearance(byte spriteCode, byte frameCount) {
        this.spriteCode = spriteCode;
        this.frameCount = frameCount;
        animSpeed = 7;
        if (this.spriteCode == 36) {
            spriteY = 12;
        } else if (this.spriteCode == 18) {
            spriteY = 18;
        } else if (this.spriteCode == 30) {
            spriteXShift = -8;
            spriteY = 3;
        } else if (this.spriteCode == 31) {
            spriteXShift = -10;
            spriteY = 13;
        } else if (this.spriteCode == 66) {
            yLift = 3;
            animSpeed = 12;
        }
    }

    public final void draw(Graphics g) {
        // The arrow marker follows the bob: swayOffset is divided by 10, so a sway of -50 moves it
        // by 5 px.
        if (stateCode == 1 || stateCode == 98) {
            g.drawImage(Actor.arrowSprite, posX + 1, posY - 3 - swayOffset / 10 + yLift, 3);
        }
        if (renderMode == 1) {
            drawFigure(g);
        } else if (renderMode == 0) {
            SpriteRef ref;
            if ((ref = SpriteCache.find(spriteCode, SpriteCache.table, (short)5000)).frame != null) {
                if (frameHeight == 0) {
                    frameWidth = Images.width(ref.frame.image) / frameCount;
                    frameHeight = Images.height(ref.frame.image);
                }
                // The frame index is (animOffset + frameCounter / animSpeed) % frameCount. With an
                // offset of 3, a counter of 70, a speed of 7 and 4 frames, that gives (3 + 10) % 4
                // = 1, so the second frame of the strip.
                g.drawRegion(ref.frame.image, 0, (animOffset + GameState.frameCounter / animSpeed) % frameCount * frameWidth, frameHeight, frameWidth + swayOffset / 10, 0, posX, posY, 33);
            }
            if (stateCode == 99) {
                int textShift = 0;
                // Map type 4 lifts the label 3 px higher.
                if (Settings.mapType == 4) {
                    textShift = 3;
                }
                Fonts.text.draw(g, "" + Settings.label(Settings.langId), posX, posY - 22 - swayOffset / 10 - textShift, 2);
            } else {
                SpriteRef targetRef;
                // Draws the target's sprite 52 px above the creature. It shifts 2 px left on odd
                // animation steps, which makes it appear to bob.
                if (stateCode == 98 && Effects.target != null && (targetRef = SpriteBank.find(Effects.target.spriteId)) != null && targetRef.frame != null) {
                    int shift = 0;
                    if ((animOffset + GameState.frameCounter / animSpeed) % 2 == 1) {
                        shift = -2;
                    }
                    g.drawImage(targetRef.frame.image, posX + shift + 2, posY - 52, 3);
                }
            }
            // The effect frame group in column 3 selects a block of three hud frames. Mode 1 shows
            // the first frame of the block. Mode 2 switches between the second and third every 4
            // ticks, so group 3 alternates between frames 10 and 11. Column 4 multiplies a 0 or 1
            // step, so an amplitude of 0 keeps the frame still.
            if (effectMode > 0) {
                if (effectMode == 1) {
                    Ui.hud.drawFrame(0 + offsetTable[tableIndex][3] * 3, posX + offsetTable[tableIndex][1], posY + offsetTable[tableIndex][2] - 3 + (animOffset + GameState.frameCounter / 7) % 2 * offsetTable[tableIndex][4], 0, 24, g);
                }

                if (effectMode == 2) {
                    Ui.hud.drawFrame(1 + GameState.frameCounter / 4 % 2 + offsetTable[tableIndex][3] * 3, posX + offsetTable[tableIndex][1], posY + offsetTable[tableIndex][2] - 3 + (animOffset + GameState.frameCounter / 7) % 2 * offsetTable[tableIndex][4], 0, 24, g);
                }
            }
        }
        if (stateCode != 99 && stateCode != 98) {
            drawLabel(g, labelLayer, 0);
        }
    }

    /**
     * Draws the name bar and text above the creature. It is skipped while Effects blocks drawing,
     * for the focused creature in style 0, and in states 98 and 99.
     */
    public final void drawLabel(Graphics g, byte layer, int style) {
        if (Effects.isBlocked((byte)0)) {
            return;
        }
        if (Effects.focused != null && Effects.focused == this && style == 0) {
            return;
        }
        if (stateCode == 99 || stateCode == 98) {
            return;
        }
        int extraY = 0;
        if (rowMode == 4) {
            extraY = 5;
        }
        // A rowMode of 4 moves the label 5 px lower.
        int labelY = posY - labelGap - frameWidth - 18 + extraY;
        // Wide labels are built from two 4 px end caps and a middle tiled in 40 px pieces, with
        // the last piece cut to the remainder. For a labelWidth of 100 that gives (100 - 8) / 40 =
        // 2, so pieces 0 and 1 are 40 px wide and piece 2 is 92 % 40 = 12 px wide. Narrower labels
        // use one fixed 51 px bar.
        if (labelWidth > 51) {
            g.drawRegion(Ui.barSheet, 0, 2, 4, 13, 0, this.posX - labelWidth / 2 + 2, labelY + 6, 3);
            g.drawRegion(Ui.barSheet, 47, 2, 4, 13, 0, this.posX + labelWidth / 2 - 2, labelY + 6, 3);
            int lastSeg = (labelWidth - 8) / 40;
            for (int seg = 0; seg <= (labelWidth - 8) / 40; seg++) {
                if (seg == lastSeg) {
                    g.drawRegion(Ui.barSheet, 4, 2, (labelWidth - 8) % 40, 13, 0, this.posX - labelWidth / 2 + 4 + 20 + seg * 40 - 20 + (labelWidth - 8) % 40 / 2, labelY + 6, 3);
                } else {
                    g.drawRegion(Ui.barSheet, 4, 2, 40, 13, 0, this.posX - labelWidth / 2 + 4 + 20 + seg * 40, labelY + 6, 3);
                }
            }
        } else {
            g.drawRegion(Ui.barSheet, 0, 2, 51, 13, 0, this.posX, labelY + 6, 3);
        }
        int labelX = this.posX;
        // While shaking, the row starts 10 px to the left. When badgeCount is 0 or more, an hp bar
        // is drawn first and pushes the timer 20 px right.
        if (shakeTicks > 0) {
            labelX -= 10;
        }
        if (badgeCount >= 0) {
            drawHpBar(g, labelX);
            labelX += 20;
        } else {
            labelX = this.posX;
        }
        // The timer blinks: it is shown for 12 of every 14 ticks.
        if (shakeTicks > 0 && GameState.frameCounter % 14 < 12) {
            drawTimer(g, labelX);
        }
        if (style == 1) {
            Ui.drawTextStyled(g, name, this.posX, labelY, 2, layer, 7);
        } else {
            Ui.drawText(g, name, this.posX, labelY, 2, layer);
        }
        drawStatus(g);
    }

    /**
     * Only creatures in state 1 get an icon. Part figures are drawn 38 px lower. Sprite creatures
     * are cropped to at most 18 by 18 px from the first frame, centred by half the frame height
     * and moved by spriteXShift and spriteY.
     */
    public final void drawIcon(Graphics g, int x, int y, int flag) {
        if (stateCode != 1) {
            return;
        }
        if (renderMode == 1) {
            Actor.drawParts(g, sheet, partA, partB, x, y + 38, flag);
            return;
        }
        SpriteRef ref;
        if ((ref = SpriteCache.find(spriteCode, SpriteCache.table, (short)5000)).frame != null) {
            if (frameHeight == 0) {
                frameWidth = Images.width(ref.frame.image) / frameCount;
                frameHeight = Images.height(ref.frame.image);
            }
            int iconW = 18;
            int iconH = 18;
            if (18 > frameWidth) {
                iconW = frameWidth;
            }
            if (18 > frameHeight) {
                iconH = frameHeight;
            }
            g.drawRegion(ref.frame.image, frameHeight / 2 - iconH / 2 + spriteXShift, spriteY, iconH, iconW, 0, x, y, 3);
        }
    }

    /**
     * On each call there is a 1 in 40 chance of picking a new direction of plus or minus 4. The
     * direction is then forced back once swayOffset is above 0 or below -50. Starting from 0, the
     * offset therefore stays between -52 and 4. Slot -119 never sways.
     */
    public final void animateBob() {
        if (slotId == -119) {
            return;
        }
        if (Rng.nextInt(40) == 0) {
            if (Rng.nextInt(2) == 0) {
                swayStep = 4;
            } else {
                swayStep = -4;
            }
        }
        if (swayOffset > 0 && swayStep > 0) {
            swayStep = -4;
        } else if (swayOffset < -50 && swayStep < 0) {
            swayStep = 4;
        }
        swayOffset += swayStep;
    }

    @Override
    public final void update() {
        updateState();
        // The bob only moves on map type 4. On other maps swayOffset keeps its last value.
        advance(hover);
        if (Settings.mapType == 4) {
            animateBob();
        }
        // While the focused creature is in state 99, a reset is sent to the server every 100 ticks.
        if (Effects.focused != null && Effects.focused == this && stateCode == 99 && GameState.frameCounter % 100 == 0) {
            ServerConnection.instance().reset();
        }
    }

    @Override
    public final void interact() {
        // In state 98 the click goes to the current target. If the target is the player, the
        // server is asked to focus this creature. Otherwise a PlayerAction aimed at the target is
        // queued. Without a target nothing happens.
        if (stateCode == 98) {
            if (Effects.target != null) {
                if (Effects.player != null && Effects.player.uid == Effects.target.uid) {
                    ServerConnection.instance().focus(slotId);
                    return;
                }
                PlayerAction action = new PlayerAction();
                action.setTarget(Effects.target);
                GameState.queue(action);
                return;
            }
        } else {
            if (stateCode == 2 || stateCode == 1) {
                open();
                return;
            }
            ServerConnection.instance().focus(slotId);
        }
    }

    @Override
    public final Panel getPanel() {
        return Effects.panel;
    }

    @Override
    public final void autoActivate() {
        // Acts on its own only when the party has at most one member, and then sets the turn index
        // back to 0.
        if (Combat.party.size() <= 1) {
            handleAction(2);
            Combat.turnIndex = 0;
        }
    }

    @Override
    public final void handleAction(int action) {
        if (action == 2) {
            interact();
        }
    }

    public final int getState() {
        return stateCode;
    }

    /**
     * Finds the first offsetTable row whose sprite code matches. It only searches while effectMode
     * is 1 or 2. With no match, tableIndex keeps its earlier value, which starts at 0.
     */
    public final void updateTableIndex() {
        if (effectMode == 1 || effectMode == 2) {
            for (int i = 0; i < offsetTable.length; i++) {
                if (spriteCode == offsetTable[i][0]) {
                    tableIndex = i;
                    return;
                }
            }
        }
    }

    /**
     * After this, cinitclone has to run again before draw with an effect mode or updateTableIndex
     * is called, since both read offsetTable.
     */
    public static void clears() {
        offsetTable = null;
    }

    static {
        // Registers the class under id 86 and then builds offsetTable, so the table exists before
        // any creature is created.
        Static.regClass(86);
        cinitclone();
    }
}
