/*
 * Gives menu commands for the currently selected inventory item and turns them into server
 * requests or follow-up dialogs. handleCommand switches on the command number. Most branches act
 * on `selected`, which getPanel fills from LocalPlayer.chest using `key`. The dialog buttons it
 * creates send their command numbers back into handleCommand, so a quantity or drop request passes
 * through several calls before anything is sent. The button fields are static and shared by every
 * instance: each constructor replaces mainButton, and clears() nulls all six.
 */
package unnamed;

import com.silvershield.haitacPW.GameMidlet;
import com.silvershield.haitacPW.ObjectList;

public final class ActionMenu extends GameScreen
{

    public ActionMenu(String title, ObjectList items, int columns)
    {
        super(title, items, LocalPlayer.maxAmmo, columns);
        screenId = 7;
        // mainButton is static, so building another ActionMenu replaces the button that earlier
        // instances and command 9's panel use. Its command 8 sends request type 5 with zero
        // arguments.
        mainButton = new Button(Texts.useLabel, 8, this);
    }

    public final void handleCommand(int cmd, int arg)
    {
        switch(cmd)
        {
        case 2:
            if(selected == null)
                return;
            // The title shows the stack count followed by the item name. Its button sends command
            // 3 with arg 1 back here, which sends request type 4 for one unit.
            GameState.showDialog(GameMidlet.format(Texts.itemTitle, new String[] {
                String.valueOf(selected.count), selected.name
            }), new Button(Texts.itemInfo, 3, 1, this), true);
            break;

        case 4:
            if(selected == null)
                return;
            ServerConnection.instance().send((byte)2, selected.itemId, selected.slot, 1);
            break;

        case 3:
            if(selected == null)
                return;
            ServerConnection.instance().send((byte)4, selected.itemId, selected.slot, 1);
            break;

        // Any open popup is cleared first. A stack of one is sent at once as a single unit. Larger
        // stacks open a quantity prompt, and its button sends command 6.
        case 5:
            GameState.clearPopup();
            if(selected == null)
                return;
            if(selected.count == 1)
                ServerConnection.instance().send((byte)2, selected.itemId, selected.slot, 1);
            else
                popup = GameState.showInput(Texts.quantityPrompt, new Button(Texts.quantityLabel, 6, 0, this), true, selected.description);
            // In the single-unit branch `popup` keeps whatever value it already had.
            GameState.currentPopup = popup;
            break;

        case 6:
            if(selected == null)
                return;
            int amount;
            // Empty, non-numeric, zero or negative input falls back to 1, so at least one unit is always
            // requested.
            try
            {
                amount = Integer.parseInt(popup.input.getText());
                if(amount < 1)
                    amount = 1;
            }
            catch(Exception e)
            {
                amount = 1;
            }
            // The amount is capped at the count of the matching chest entry. For example, input 50
            // against a chest count of 12 sends 12. If no entry matches, nothing is sent and the
            // prompt stays open.
            Item chestItem;
            if((chestItem = Item.find(selected.slot, selected.itemId, LocalPlayer.chest)) != null)
            {
                if(amount > chestItem.count)
                    amount = chestItem.count;
                GameState.clearPopup();
                ServerConnection.instance().send((byte)2, selected.itemId, selected.slot, amount);
            }
            break;

        case 9:
            ObjectList panel = new ObjectList();
            panel.add(mainButton);
            panel.add(thirdButton);
            panel.add(fifthButton);
            GameState.screens.open(panel, 2, Texts.okLabel);
            break;

        case 10:
            ObjectList single;
            if((single = getPanel()) != null)
                GameState.screens.open(single, 2, Texts.okLabel);
            break;

        case 8:
            ServerConnection.instance().send((byte)5, (short)0, (byte)0, 0);
            break;

        case 7:
            LocalPlayer.refreshChestPets((byte)7);
            break;

        case 13:
            LocalPlayer.refreshChestSkills();
            break;

        case 11:
            if(selected == null)
                return;
            // A single unit is sent straight away. Otherwise a choice opens: drop goes to command
            // 12 (the whole stack) and discard goes to command 5 (the quantity prompt).
            if(selected.count == 1)
            {
                ServerConnection.instance().send((byte)2, selected.itemId, selected.slot, 1);
            } else
            {
                Button dropAction = new Button(Texts.dropLabel, 12, 0, this);
                Button discardAction = new Button(Texts.discardLabel, 5, 0, this);
                ObjectList actions = new ObjectList();
                actions.add(dropAction);
                actions.add(discardAction);
                GameState.showChoiceDialog(Texts.countPrefix + selected.description, actions, true, selected.name);
            }
            break;

        case 12:
            if(selected == null)
                return;
            // Only arg 0 sends the full stack count. The popup is cleared either way.
            if(arg == 0)
                ServerConnection.instance().send((byte)2, selected.itemId, selected.slot, selected.count);
            GameState.clearPopup();
            break;
        }
    }

    /**
     * As a side effect, replaces `selected` with the chest entry stored under `key`. Returns null
     * when there is no such entry, and case 10 then opens nothing.
     */
    public final ObjectList getPanel()
    {
        ObjectList panel = null;
        Item item = (Item)LocalPlayer.chest.get(key);
        if(item != null)
        {
            selected = item;
            panel = selected.buildPanel();
        }
        return panel;
    }

    public final Button getMainButton()
    {
        return mainButton;
    }

    public static void clears()
    {
        firstButton = null;
        secondButton = null;
        thirdButton = null;
        mainButton = null;
        fourthButton = null;
        fifthButton = null;
    }

    public static void cinitclone()
    {
    }

    public static Button firstButton;
    public static Button secondButton;
    public static Button thirdButton;
    public static Button mainButton;
    public static Button fourthButton;
    public static Button fifthButton;

    /**
     * Registers this class under id 3, then runs cinitclone, which is empty here.
     */
    static 
    {
        Static.regClass(3);
        cinitclone();
    }
}
