/*
 * Modal options panel for automatic play, with four focus rows: a mode picker over
 * Texts.modeNames, on/off toggles for each of the player's slotted category-2 items, a checkbox,
 * and a confirm button. initialize builds the static slots table and the layout. update runs every
 * frame, handling keys through handleInput and adjustValue and touches through handleTouch. The
 * confirm button sends command 9, which copies the choices into LocalPlayer and saves them through
 * OptionStore. draw and handleTouch each compute the same row positions from panelY, itemSpacing
 * and the number of item rows.
 */
package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;
import com.silvershield.haitacPW.Screen;

public final class OptionPanel extends Panel
{
	/**
	 * Height of one row; item icons also stack in rows this far apart.
	 */
	private int itemSpacing;
	/**
	 * Index into Texts.modeNames, turned into LocalPlayer states when confirmed.
	 */
	private int menuIndex;
	/**
	 * Checkbox state, 0 or 1, stored as LocalPlayer.autoRevive on confirm.
	 */
	private int showFlag;
	public static short[][] slots;
	/**
	 * Text widths that place the mode name and the item icons to the right of their labels.
	 */
	private int labelWidth;
	private int costWidth;
	/**
	 * Index of the item slot that has key focus in row 1.
	 */
	private int selectedSlot;
	private Button actionButton;
    
    public OptionPanel()
    {
        menuIndex = 0;
        showFlag = 0;
        selectedSlot = 0;
    }
    
    /**
     * Only command 9, from the confirm button, is handled. Mode 0 maps to activeState 1 and mode 1
     * to activeState 2, each moving aiState off the other mode's value; any other mode sets both
     * to -1. LocalPlayer.mode becomes 1 if any slot is enabled, and 0 otherwise.
     */
    public final void handleCommand(int i, int j)
    {
        switch(i)
        {
        case 9:
            closing = true;
            if(menuIndex == 0)
            {
                LocalPlayer.activeState = 1;
                if(LocalPlayer.aiState == 2)
                    LocalPlayer.aiState = 1;
            } else
            if(menuIndex == 1)
            {
                LocalPlayer.activeState = 2;
                if(LocalPlayer.aiState == 1)
                    LocalPlayer.aiState = 2;
            } else
            {
                LocalPlayer.activeState = -1;
                LocalPlayer.aiState = -1;
            }
            if(slots != null)
            {
                LocalPlayer.mode = 0;
                for(int k = 0; k < slots.length; k++)
                    if(slots[k][1] == 1)
                        LocalPlayer.mode = 1;

            }
            LocalPlayer.autoRevive = (byte)showFlag;
            OptionStore.save();
            break;
        }
    }

    /**
     * Sets fonts, the button and sizes, then collects the ids of skillList items with a slot of 0
     * or more and category 2. Every collected item starts enabled. The panel is at most 180 px
     * wide and is centred, sitting 5 px above the vertical centre.
     */
    public final void initialize()
    {
        font = Fonts.normal;
        layoutPanel();
        buttons = new ObjectList();
        actionButton = new Button(Texts.confirmLabel, 9, this);
        buttons.add(actionButton);
        panelWidth = Screen.width;
        if(panelWidth > 180)
            panelWidth = 180;
        openWidth = panelWidth;
        barWidth = 5;
        itemSpacing = 28;
        iconSize = 24;
        panelHeight = 160;
        int i = 0;
        short ids[] = new short[10];
        for(int l = 0; l < LocalPlayer.skillList.size(); l++)
        {
            Item item;
            if((item = (Item)LocalPlayer.skillList.elementAt(l)).slot >= 0 && item.category == 2)
            {
                ids[i] = item.itemId;
                i++;
            }
        }
        if(i > 0)
        {
            // each slot holds {item id, enabled flag}
            slots = new short[i][];
            for(int i1 = 0; i1 < slots.length; i1++)
            {
                slots[i1] = new short[2];
                slots[i1][0] = ids[i1];
                slots[i1][1] = 1;
            }
        }
        // Icons sit three per row; each row past the first grows the panel by one spacing, e.g.
        // four items make 160 into 188.
        if(i > 3)
            panelHeight += (i - 1) / 3 * itemSpacing;
        panelX = Screen.centerX - panelWidth / 2;
        panelY = Screen.centerY - panelHeight / 2 - 5;
        selectedSlot = 0;
        showFlag = LocalPlayer.autoRevive;
        labelWidth = font.stringWidth(Texts.modeLabel);
        costWidth = font.stringWidth(Texts.itemsLabel);
        setAnimation(-2, false);
    }

    /**
     * Draws top to bottom, keeping i as the current row y: title, mode row, item rows, checkbox,
     * footer and buttons. The focus frame covers one row for the mode and checkbox rows and every
     * item row for row 1; the checkbox frame moves down by the k extra rows.
     */
    public final void draw(Graphics g)
    {
        GameClock.drawBackground(g);
        int i = panelY;
        int j = panelX + 15;
        Gfx.drawBar(g, Screen.centerX - barWidth / 2, i, barWidth, panelHeight);
        g.setClip(Screen.centerX - barWidth / 2, 0, barWidth, Screen.height);
        i += 12;
        g.setColor(-805042);
        g.fillRoundRect(panelX + 10, i, panelWidth - 20, 16, 4, 4);
        i += 3;
        Gfx.drawTitle(g, Texts.optionsTitle, panelX + panelWidth / 2, i, 2, 6, 5);
        // extra rows of item icons, three icons per row
        int k = slots != null ? (slots.length - 1) / 3 : 0;
        i += itemSpacing;
        if(GameClock.isKeyMode() && focusRow < 3)
        {
            int l = itemSpacing;
            int k1 = i - itemSpacing / 4 - 1 + focusRow * itemSpacing;
            if(focusRow == 1)
                l = itemSpacing * (k + 1);
            if(focusRow == 2)
                k1 = i - itemSpacing / 4 - 1 + (focusRow + k) * itemSpacing;
            drawFrame(g, panelX, k1, panelWidth, l);
        }
        Fonts.label.drawString(g, Texts.modeLabel, j, i, 0);
        Gfx.drawText(g, new StringBuffer(" ").append(Texts.modeNames[menuIndex]).toString(), j + labelWidth, i, 0, (byte)0, (byte)7);
        i += itemSpacing;
        Fonts.label.drawString(g, Texts.itemsLabel, j, i, 0);
        if(slots != null)
        {
            for(int i1 = 0; i1 < slots.length; i1++)
            {
                BaseItem info = Item.lookup(slots[i1][0]);
                // Icons step iconSize + 8 px across (32 px) in columns of three, and move down one
                // itemSpacing per row: slot 4 sits in column 1 of the second row.
                int j1 = (j + costWidth + iconSize / 2) + (iconSize + 8) * (i1 % 3);
                int l1 = i + iconSize / 4 + (i1 / 3) * itemSpacing;
                // The key-focused slot gets a bordered square behind its icon.
                if(focusRow == 1 && selectedSlot == i1)
                {
                    g.setColor(-1);
                    g.fillRect(j1 - itemSpacing / 2 - 1, l1 - itemSpacing / 2 - 1, itemSpacing + 1, itemSpacing);
                    g.setColor(0);
                    g.fillRect(j1 - itemSpacing / 2, l1 - itemSpacing / 2, itemSpacing - 2 + 1, itemSpacing - 2);
                }
                Item.drawIcon(g, j1, l1, info.iconId, info.iconFrame);
                // Disabled slots get an overlay mark drawn over their icon.
                if(slots[i1][1] == 0)
                    Gfx.disabledMark.render(0, j1, l1, 0, 3, g);
            }

        } else
        {
            Fonts.hint.drawString(g, new StringBuffer(" ").append(Texts.noItemsText).toString(), j + costWidth, i, 0);
        }
        i += itemSpacing * (k + 1);
        g.drawImage(Gfx.checkBox, j + 5, i + 5, 3);
        if(showFlag == 1)
            Gfx.checkMark.render(2, j + 5, i + 5, 0, 3, g);
        Fonts.label.drawString(g, Texts.autoLabel, j + 15, i, 0);
        drawFooter(g);
        if(buttons != null)
        {
            for(int n = 0; n < buttons.size(); n++)
            {
                Button button = (Button)buttons.elementAt(n);
                button.paint(g, button.x, button.y);
            }

        }
    }

    public final void drawFrame(Graphics g, int i, int j, int k, int l)
    {
        g.setColor(-2458);
        g.fillBand(i + frameInset, j, k - (frameInset << 1), l);
    }

    /**
     * A closing panel only finishes closing. Otherwise keys are read only in key mode, touches
     * always, and the button shows focus only while row 3 has focus.
     */
    public final void update()
    {
        updateTimers();
        if(closing)
        {
            finishClosing();
            return;
        }
        updateLayout();
        if(GameClock.isKeyMode())
            handleInput();
        handleTouch();
        if(GameClock.isKeyMode())
            if(focusRow == 3)
                actionButton.focused = true;
            else
                actionButton.focused = false;
    }

    /**
     * Keys 1 and 3 move focus between rows 0 and 3 without wrapping, and keys 0 and 2 go to
     * adjustValue. Key 5 toggles the focused slot in row 1 or presses the focused button in row 3.
     * Only one key is handled per frame.
     */
    public final void handleInput()
    {
        if(GameClock.isKeyPressed(1))
        {
            if(focusRow > 0)
                focusRow--;
            GameClock.consumeKey(1);
        } else
        if(GameClock.isKeyPressed(3))
        {
            if(focusRow < 3)
                focusRow++;
            GameClock.consumeKey(3);
        } else
        if(GameClock.isKeyPressed(0))
        {
            adjustValue(-1);
            GameClock.consumeKey(0);
        } else
        if(GameClock.isKeyPressed(2))
        {
            adjustValue(1);
            GameClock.consumeKey(2);
        } else
        if(GameClock.keyDown[5])
        {
            GameClock.releaseKey(5);
            if(focusRow == 1)
            {
                if(slots != null)
                {
                    if(slots[selectedSlot][1] == 0)
                        slots[selectedSlot][1] = 1;
                    else
                        slots[selectedSlot][1] = 0;
                    BaseItem info;
                    if((info = Item.lookup(slots[selectedSlot][0])) != null)
                        showMessage((new StringBuffer()).append(Texts.hints[3 + slots[selectedSlot][1]]).append(info.name).toString());
                }
            } else
            if(focusRow == 3 && buttons != null && focusButton < buttons.size())
                ((Button)buttons.elementAt(focusButton)).press();
        }
        updateButtonFocus();
    }

    /**
     * Row 0 moves menuIndex by i and clamps it to the mode list without wrapping; mode 1 adds the
     * name of skillList's first entry to its hint. Row 1 moves and clamps selectedSlot. Row 2
     * flips the checkbox whatever the sign of i.
     */
    private void adjustValue(int i)
    {
        if(focusRow == 0)
        {
            menuIndex += i;
            if(menuIndex < 0)
                menuIndex = 0;
            if(menuIndex >= Texts.modeNames.length)
                menuIndex = Texts.modeNames.length - 1;
            String s = Texts.hints[menuIndex];
            Item item;
            if(menuIndex == 1 && (item = (Item)LocalPlayer.skillList.elementAt(0)) != null)
                s = (new StringBuffer()).append(s).append(item.name).toString();
            showMessage(s);
        } else
        if(focusRow == 1)
        {
            if(slots != null)
            {
                selectedSlot += i;
                if(selectedSlot < 0)
                    selectedSlot = 0;
                if(selectedSlot >= slots.length)
                    selectedSlot = slots.length - 1;
            }
        } else
        if(focusRow == 2)
            if(showFlag == 0)
                showFlag = 1;
            else
                showFlag = 0;
        if(focusRow == 2)
            showMessage(Texts.autoHint);
    }

    /**
     * The first row's top is panelY + 15 + iconSize - iconSize/4, that is panelY + 33 with
     * iconSize 24. A tap there cycles the mode and wraps to 0. A tap in the item area toggles each
     * icon whose box holds it. A tap on the checkbox row, placed after the item area's height,
     * flips the flag. Each handled tap clears GameClock.touched so it is not seen again before
     * super.handleTouch runs.
     */
    public final void handleTouch()
    {
        int i = panelY;
        int j = panelX + 15;
        int k = i + 15 + iconSize;
        k -= iconSize / 4;
        if(GameClock.touched)
        {
            if(GameClock.isTouchIn(j + 10, k, panelWidth, itemSpacing))
            {
                menuIndex++;
                if(menuIndex >= Texts.modeNames.length)
                    menuIndex = 0;
                String s = Texts.hints[menuIndex];
                GameClock.touched = false;
                Item item;
                if(menuIndex == 1 && (item = (Item)LocalPlayer.skillList.elementAt(0)) != null)
                    s = (new StringBuffer()).append(s).append(item.name).toString();
                showMessage(s);
            }
            int l = slots != null ? (slots.length - 1) / 3 : 0;
            // The item area spans one row plus one per extra row: 5 items make (5-1)/3 = 1 extra
            // row, so 56 px.
            int i1 = itemSpacing * (l + 1);
            if(GameClock.isTouchIn(j + 10, k + itemSpacing, panelWidth, i1) && slots != null)
            {
                if(slots != null)
                {
                    for(int j1 = 0; j1 < slots.length; j1++)
                    {
                        int k1 = (j + costWidth) + (iconSize + 8) * (j1 % 3);
                        int l1 = (k + itemSpacing) - iconSize / 4 + (j1 / 3) * itemSpacing;
                        if(GameClock.isTouchIn(k1 - 4, l1, itemSpacing + 8, itemSpacing))
                        {
                            if(slots[j1][1] == 0)
                                slots[j1][1] = 1;
                            else
                                slots[j1][1] = 0;
                            BaseItem info;
                            if((info = Item.lookup(slots[j1][0])) != null)
                                showMessage((new StringBuffer()).append(Texts.hints[3 + slots[j1][1]]).append(info.name).toString());
                        }
                    }

                }
                GameClock.touched = false;
            }
            k += itemSpacing + i1;
            if(GameClock.isTouchIn(j, k, panelWidth, itemSpacing))
            {
                if(showFlag == 0)
                    showFlag = 1;
                else
                    showFlag = 0;
                showMessage(Texts.autoHint);
                GameClock.touched = false;
            }
        }
        super.handleTouch();
    }

    /**
     * Drops the static slot table; initialize rebuilds it when items qualify.
     */
    public static void clears()
    {
        slots = null;
    }

    public static void cinitclone()
    {
    }

    /**
     * Registers the class under 29 when it loads.
     */
    static 
    {
        Static.regClass(29);
        cinitclone();
    }
}
