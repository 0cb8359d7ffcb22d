package unnamed;

/** The message box of the world: it shows the last line of its text under its title. */
public class MessageBox {

    public void show(String title, String sender, String text, byte kind, boolean modal) {
        // split drops trailing empty lines, so "a\nb\n" shows "b".
        String[] lines = text.split("\n");
        GameState.showMessage(title + ": " + lines[lines.length - 1]);
    }
}
