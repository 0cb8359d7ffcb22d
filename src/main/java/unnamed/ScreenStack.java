package unnamed;

import com.silvershield.haitacPW.ObjectList;

/** Opens lists of commands or of rows of information as a popup. */
public class ScreenStack {

    public void open(ObjectList choices, int kind, String title) {
        // Every kind opens as the same dialog with the given title and choices.
        Popup.dialog(title, choices);
    }
}
