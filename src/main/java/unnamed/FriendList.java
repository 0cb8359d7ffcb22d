package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;

/**
 * The friend list: LocalPlayer.friendList in an ItemListDialog that draws each friend's name and
 * makes the chosen row the selected friend; its buttons act on that friend: Profile, Write (the
 * message box), Invite (the entry action) and Back (the request), and Close.
 */
public class FriendList extends ItemListDialog {

    public FriendList() {
        super((byte) 1, LocalPlayer.friendList, Texts.titleText, 220, 180);
        components.add(optionButton);
        components.add(deleteButton);
        components.add(infoButton);
        components.add(closeButton);
        for (int i = 0; i < components.size(); i++) {
            Button button = (Button) components.get(i);
            // Buttons go three to a row, each centred on its column at 1/6, 3/6 or 5/6 of the
            // width.
            button.x = left + width * (i % 3 * 2 + 1) / 6;
            // The fourth button wraps to a second row 20 px lower; i / 3 is 1 for it.
            button.y = top + GameState.headerHeight + contentHeight + 2 + i / 3 * 20;
        }
    }

    public void drawItem(Graphics g, ListEntry item, int x, int y, int index, int maxWidth) {
        Fonts.normal.drawString(g, item.name, x, y + 8, 0);
    }

    public void onSelect() {
        selectedItem = (ListEntry) items.get(selectedRow);
    }

    /** The friend of the row chosen by the keys is the selected one too. */
    public void updateTimers() {
        // The parent runs first, so the row the keys moved to is the one that gets read.
        super.updateTimers();
        onSelect();
    }

    public void onCancel() {
        GameState.clearPopup();
    }
}
