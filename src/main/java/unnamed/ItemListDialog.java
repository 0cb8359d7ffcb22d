/*
 * Shows a centred popup that lists ListEntry rows in a scrollable area above a row of buttons,
 * with keyboard and touch selection. Subclasses supply the row drawing and the reactions through
 * drawItem, onSelect, onCancel, onItemChosen and onLayout, which are empty here. The constructor
 * fixes the size and buttons. onEnter then runs onLayout and refreshSelection, and
 * refreshSelection rebuilds the ScrollArea from the current row count. Each frame, handleInput or
 * handleTouch moves selectedRow and focusIndex, updateTimers advances the scroll and the
 * touch-highlight cooldown, and drawDialog paints everything using the same rowHeight and padding.
 */
package unnamed;

import com.silvershield.haitacPW.FontStyles;
import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;
import com.silvershield.haitacPW.ScreenSize;

public class ItemListDialog extends Popup
{

    public ItemListDialog(byte id, ObjectList resources, String title, int width, int height)
    {
        super(id);
        message = "";
        contentHeight = 0;
        components = new ObjectList();
        cooldown = 0;
        padding = 5;
        selectedRow = 0;
        caption = "";
        animating = false;
        doubleTapSelect = false;
        items = resources;
        message = Texts.titleText;
        caption = title;
        // The width is the screen width minus 30, capped at the requested width. For example, a
        // 240-pixel screen with 300 requested gives 210. The height is 180, capped at the screen
        // height minus the header.
        this.width = ScreenSize.width - 30;
        rowHeight = 34;
        if(this.width > width)
            this.width = width;
        this.height = 180;
        if(this.height > ScreenSize.height - GameState.headerHeight)
            this.height = ScreenSize.height - GameState.headerHeight;
        left = ScreenSize.centerX - this.width / 2;
        top = ScreenSize.centerY - this.height / 2;
        // Leaves room for the header, 10 pixels of margin and one button row. With a 30-pixel
        // header and 20-pixel buttons this is 180-30-10-20=120.
        contentHeight = (this.height - GameState.headerHeight) - 10 - Button.buttonHeight;
        cancelButton = new Button(Texts.closeLabel, 0, 0, this);
        confirmButton = new Button(Texts.confirmLabel, 2, 0, this);
        closeButton = new Button(Texts.backLabel, -1, 0, this);
        exitButton = new Button(Texts.okLabel, 100, 0, this);
        components.clear();
        components.add(cancelButton);
        // In touch mode the confirm button sits in the title bar near the right edge and stays out
        // of `components`. It is drawn through `focused` instead. In key mode it joins the button
        // row, after cancel.
        if(GameState.touchMode)
        {
            confirmButton.place((left + 20 + this.width) - 40, (top + GameState.headerHeight / 2) - 2 + 8, Fonts.small, "");
            focused = confirmButton;
        } else
        {
            components.add(confirmButton);
        }
        focusIndex = 0;
        // A placeholder only. layoutViewport replaces it with a sized area once the item count is
        // known.
        viewport = new ScrollArea();
        insertComponents(0, components);
        optionButton = new Button(Texts.optionLabel, 4, 0, this);
        deleteButton = new Button(Texts.deleteLabel, 5, 0, this);
        infoButton = new Button(Texts.infoLabel, 6, 0, this);
        defaultButton = confirmButton;
        escapeTarget = exitButton;
        cancelTarget = cancelButton;
    }

    public void handleCommand(int cmd, int arg)
    {
        switch(cmd)
        {
        // Used by the back button: it sends a request for the selected entry's id.
        case -1:
            if(selectedItem != null)
                ServerConnection.instance().sendRequest(selectedItem.id);
            break;

        case 0:
            onCancel();
            break;

        case 1:
            onSelect();
            break;

        case 2:
            // The confirm button either switches a nested popup to its own sub-popup or returns to
            // the main screen.
            if(subPopup != null)
                subPopup.switchTo(subPopup.subPopup);
            else
                GameState.mainScreen.activate();
            break;

        case 4:
            if(selectedItem != null)
                Painter.viewProfile(selectedItem.name);
            break;

        case 5:
            if(selectedItem != null)
            {
                GameState.popupScreen.setup(selectedItem.name, "", "", (byte)0, true);
                GameState.popupScreen.showFrom(GameState.mainScreen);
            }
            break;

        case 6:
            if(selectedItem != null)
                ServerConnection.instance().sendEntryAction((byte)0, selectedItem.id);
            break;

        // The exit button, which is also the escape target, behaves the same as selecting.
        case 100:
            onSelect();
            break;
        }
    }

    public final void layoutViewport()
    {
        // The scroll range is the total row height that does not fit, plus padding at both ends.
        // For example, 5 rows of 34 with contentHeight 120 and padding 5 give 170-120+10=60. Two
        // rows give 68-120+10=-42.
        int contentRange = items.size() * rowHeight - contentHeight + 2 * padding;
        viewport = new ScrollArea(left, top + GameState.headerHeight, width, contentHeight, 0, 0, contentRange, true);
    }

    /**
     * onLayout runs before refreshSelection, so any change it makes to the list is counted when
     * the scroll range is rebuilt.
     */
    public final void onEnter(Resources target)
    {
        super.onEnter(target);
        onLayout();
        refreshSelection();
    }

    public void onLayout()
    {
    }

    public final void drawDialog(Graphics g)
    {
        // A nested popup is drawn first. Nothing of this dialog is drawn while the popup screen is
        // the current screen.
        if(subPopup != null)
            subPopup.drawDialog(g);
        if(GameState.currentScreen == GameState.popupScreen)
            return;
        GameState.drawHud(g);
        drawBackground(g);
        // The clip keeps rows inside the list area. The translation applies the scroll offset;
        // drawHud lifts both before the buttons are drawn.
        g.clipRect(left, top + GameState.headerHeight + padding, width, contentHeight - padding);
        g.translate(0, -viewport.offset);
        int contentX = left + 30;
        int contentY = top + GameState.headerHeight + 10;
        int itemWidth = width - 60;
        if(animating)
        {
            // Each spinner frame is held for six frame ticks, and the frame number wraps at the
            // sprite's frame count.
            Sprites.spinner.draw(GameState.frameCounter / 6 % Sprites.spinner.frameCount, left + width / 2, contentY + rowHeight, 0, 3, g);
        } else
        if(items.size() == 0)
        {
            FontStyles.body.drawString(g, message, left + width / 2, top + height / 2, 2);
        } else
        {
            // The highlight appears only in key-menu mode, or during the few ticks of cooldown
            // after a touch selection.
            if(selectedRow >= 0 && (GameState.isMenuActive() || cooldown > 0))
                drawSelection(g, contentX, contentY - 2, width - 40);
            for(int i = 0; i < items.size(); i++)
            {
                ListEntry item = (ListEntry)items.get(i);
                drawItem(g, item, contentX, contentY, i, itemWidth);
                contentY += rowHeight;
            }

        }
        GameState.drawHud(g);
        if(components != null)
        {
            for(int i = 0; i < components.size(); i++)
            {
                Button comp = (Button)components.get(i);
                comp.draw(g, comp.x, comp.y);
            }

        }
        // The focused button is drawn last, so in touch mode the title-bar confirm button appears
        // above everything else.
        if(focused != null)
            focused.draw(g, focused.x, focused.y);
    }

    public void drawBackground(Graphics g)
    {
        // Draws a coloured rounded bar behind the caption, which is centred in the header.
        drawPanel(g, left, top, width, height, height);
        g.setColor(-805042);
        g.fillRoundRect(left + 20, (top + GameState.headerHeight / 2) - 2, width - 40, 16, 4, 4);
        FontStyles.title.drawString(g, caption, left + width / 2, top + GameState.headerHeight / 2, 2);
    }

    public void drawSelection(Graphics g, int x, int y, int width)
    {
        x -= 10;
        g.setColor(-4147789);
        // Drawn in scrolled coordinates. selectedRow 2 lands 68 pixels below y, which matches the
        // row drawItem received for index 2.
        g.fillRect(x + padding / 2, y + selectedRow * rowHeight, width - padding / 2, rowHeight);
    }

    public void drawItem(Graphics g, ListEntry item, int x, int y, int index, int maxWidth)
    {
    }

    public void updateTimers()
    {
        viewport.update();
        if(subPopup != null)
            subPopup.updateTimers();
        // The countdown pauses while a finger is down or something is being dragged, so the touch
        // highlight stays until release plus five ticks.
        if(!GameState.touch.pressed && GameState.dragTarget == null && cooldown > 0)
            cooldown--;
    }

    public final void handleInput()
    {
        if(components != null)
        {
            int componentCount = components.size();
            // Keys 0 and 2 move focus across the button row only when the menu is active. The
            // focused flags are rewritten only when the index actually changed.
            if(GameState.isMenuActive() && componentCount > 0)
            {
                int prevFocus = focusIndex;
                if(GameState.isKeyDown(0))
                {
                    focusIndex--;
                    GameState.consumeKey(0);
                } else
                if(GameState.isKeyDown(2))
                {
                    focusIndex++;
                    GameState.consumeKey(2);
                }
                focusIndex = Range.clamp(focusIndex, componentCount - 1, false);
                if(prevFocus != focusIndex && GameState.isMenuActive())
                {
                    for(int i = 0; i < componentCount; i++)
                    {
                        Button btn = (Button)components.get(i);
                        if(i == focusIndex)
                            btn.focused = true;
                        else
                            btn.focused = false;
                    }

                }
            }
        }
        boolean scrolled = false;
        // Keys 1 and 3 move the row selection. The view is then scrolled so the bottom of the
        // selected row sits at mid-view. For example, row 3 with contentHeight 120 scrolls to
        // 4*34-60=76.
        if(GameState.isKeyDown(1))
        {
            selectedRow--;
            GameState.consumeKey(1);
            scrolled = true;
        } else
        if(GameState.isKeyDown(3))
        {
            selectedRow++;
            GameState.consumeKey(3);
            scrolled = true;
        }
        if(scrolled)
        {
            selectedRow = Range.clamp(selectedRow, items.size() - 1, false);
            viewport.scrollTo((selectedRow + 1) * rowHeight - contentHeight / 2);
        }
        // Key 5 is cleared first and then activates the button under focusIndex. The bounds check
        // guards an index beyond the list.
        if(GameState.keyDown[5])
        {
            GameState.clearKey(5);
            if(components != null && focusIndex < components.size())
            {
                Button focusedBtn = (Button)components.get(focusIndex);
                focusedBtn.activate();
            }
        }
        updateKeys();
    }

    public final void handleTouch()
    {
        viewport.processTouch();
        super.handleTouch();
        if(components != null)
        {
            for(int i = 0; i < components.size(); i++)
                ((Button)components.get(i)).update();

        }
        if(GameState.touched && items.size() > 0)
            if(GameState.inRegion(left, top + GameState.headerHeight, width, contentHeight))
            {
                GameState.touched = false;
                // The touch position is converted to content coordinates by adding the scroll
                // offset. For example, a touch 50 pixels below the list top with offset 60 gives
                // (50+60)/34 = row 3.
                int row = (GameState.touchY - (top + GameState.headerHeight) + viewport.offset) / rowHeight;
                if(row >= 0 && row < items.size())
                    if(doubleTapSelect)
                    {
                        // With doubleTapSelect, a touch within 15 pixels of the right edge of the
                        // item area, on any row but the first, calls onItemChosen instead of
                        // selecting.
                        if(GameState.touchX < left + 30 + (width - 60) + 15 && GameState.touchX > left + 30 + (width - 60) - 15 && row > 0)
                        {
                            onItemChosen((ListEntry)items.get(row));
                            return;
                        }
                        selectedRow = row;
                        onSelect();
                        // Five ticks of cooldown keep the highlight visible after a touch, when
                        // the menu is not key-active.
                        cooldown = 5;
                    } else
                    {
                        selectedRow = row;
                        onSelect();
                        cooldown = 5;
                    }
            }
    }

    /**
     * The selection is fixed only in key mode. An empty list gives -1, which hides the highlight,
     * and an out-of-range row resets to 0. Touch mode leaves selectedRow unchanged.
     */
    public final void refreshSelection()
    {
        layoutViewport();
        if(!GameState.touchMode)
        {
            if(items.size() == 0)
                selectedRow = -1;
            if(selectedRow >= items.size())
                selectedRow = 0;
        }
    }

    public void onSelect()
    {
    }

    public void onCancel()
    {
    }

    public void onItemChosen(ListEntry entry)
    {
    }

    private ScrollArea viewport;
    public ListEntry selectedItem;
    /**
     * Counts down in updateTimers. While it is above zero the touch-selected row stays
     * highlighted.
     */
    private int cooldown;
    public int padding;
    private String message;
    public int contentHeight;
    public ObjectList components;
    public int selectedRow;
    public int focusIndex;
    public ObjectList items;
    public String caption;
    public Button cancelButton;
    public Button confirmButton;
    public Button optionButton;
    public Button deleteButton;
    public Button infoButton;
    public Button closeButton;
    public Button exitButton;
    public boolean animating;
    /**
     * When set, the right-edge touch zone triggers onItemChosen instead of plain selection.
     */
    public boolean doubleTapSelect;

}
