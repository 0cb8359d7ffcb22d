/*
 * Holds on-screen strings as public static, non-final fields, which screens read by name and which
 * can be reassigned at run time.
 */
package unnamed;

/** The texts the player sees. */
public class Texts {

    /**
     * Starts with no entries, so any index into it throws until a filled array is assigned.
     */
    public static Object[] classIcons = new Object[0];
    public static String allLabel = "All";
    public static String attackLabel = "Attack";
    /**
     * Ends in a space, as countPrefix does, so text can follow it directly.
     */
    public static String autoFinished = "Auto play ended at ";
    public static String autoHint = "Revive by itself after death";
    public static String autoLabel = "Auto revive";
    public static String autoTitle = "Auto play";
    public static String backLabel = "Back";
    public static String chatLabel = "Chat";
    public static String closeLabel = "Close";
    public static String confirmLabel = "Confirm";
    public static String countPrefix = "How many? ";
    public static String createLabel = "Create";
    public static String deleteLabel = "Write";
    public static String discardLabel = "Count";
    public static String dropLabel = "All";
    /**
     * Appears in GameState.message when Create is chosen with an empty name, as
     * CharCreateScreenTest checks.
     */
    public static String emptyNameMessage = "Please enter a name";
    public static String enterNameTitle = "Name";
    /**
     * Holds five hints; the second, fourth and fifth end in ": " so a value can follow them.
     */
    public static String[] hints = {"Attack and use skills", "Attack only: ", "Do nothing", "Skill off: ", "Skill on: "};
    public static String infoLabel = "Invite";
    public static String inventoryFull = "Inventory full";
    public static String itemInfo = "Info";
    /**
     * Has two numbered placeholders, {0} and {1}, in the java.text.MessageFormat style.
     */
    public static String itemTitle = "{0} x {1}";
    public static String itemsLabel = "Skills";
    public static String mapLabel = "Map";
    public static String menuLabel = "Menu";
    public static String moreLabel = "More";
    public static String messageTitle = "Message to";
    public static String modeLabel = "Mode";
    /**
     * Holds one name for each of the indexes 0 to 2, so there is no entry for an index of 3 or
     * more.
     */
    public static String[] modeNames = {"Full", "Attack", "Off"};
    public static String noItemsText = "No skills";
    public static String notEnoughMana = "Not enough mana";
    public static String okLabel = "OK";
    public static String optionsLabel = "Options";
    public static String optionLabel = "Profile";
    public static String optionsTitle = "Auto play";
    public static String quantityLabel = "Take";
    public static String quantityPrompt = "How many?";
    public static String putLabel = "Drop";
    public static String quickLabel = "Quick";
    public static String reviveLabel = "Revive";
    public static String sendLabel = "Send";
    public static String skipLabel = "Skip";
    /**
     * Holds one entry only, at index 0.
     */
    public static String[] stateLabels = {"Wait"};
    public static String skillRestricted = "Not on this map";
    public static String takeLabel = "Take";
    public static String talkLabel = "Talk";
    public static String titleText = "Friends";
    public static String useLabel = "Use";
}
