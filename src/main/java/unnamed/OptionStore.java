/*
 * save writes the four LocalPlayer bytes and OptionPanel.slots as text properties. load first
 * reads the bundled settings into Config and LootSettings, then restores what save wrote if the
 * file exists. Both methods share one format for skills: comma-separated id:value pairs, empty
 * when there are no slots.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Keeps the auto-play options (the phone's record store): the file rpg-options.properties in the
 * folder of the setting options.dir, the user's home by default. The settings that ship with the
 * game (/settings.properties) are read the same way.
 */
public class OptionStore {

    public static File file() {
        return new File(System.getProperty("options.dir", System.getProperty("user.home")), "rpg-options.properties");
    }

    public static void save() {
        Properties options = new Properties();
        options.setProperty("activeState", "" + LocalPlayer.activeState);
        options.setProperty("aiState", "" + LocalPlayer.aiState);
        options.setProperty("mode", "" + LocalPlayer.mode);
        options.setProperty("autoRevive", "" + LocalPlayer.autoRevive);
        String skills = "";
        // The null check is in the loop condition, so null slots give an empty skills string,
        // which load turns back into null.
        for (int i = 0; OptionPanel.slots != null && i < OptionPanel.slots.length; i++) {
            skills += (i > 0 ? "," : "") + OptionPanel.slots[i][0] + ":" + OptionPanel.slots[i][1];
        }
        options.setProperty("skills", skills);
        try (FileOutputStream out = new FileOutputStream(file())) {
            options.store(out, "auto-play options");
        } catch (Exception e) {
            System.err.println("Options not saved: " + e);
        }
    }

    /** The shipped settings, then the saved options, if there are any. */
    public static void load() throws Exception {
        Properties settings = read(OptionStore.class.getResourceAsStream("/settings.properties"));
        Config.hpThreshold = Integer.parseInt(settings.getProperty("hpThreshold"));
        Config.mpThreshold = Integer.parseInt(settings.getProperty("mpThreshold"));
        Config.potionOrder = Integer.parseInt(settings.getProperty("potionOrder"));
        String[] filters = settings.getProperty("lootFilters").split(",");
        // Each comma-separated value fills the next filter index from 0, so the list must not be
        // longer than LootSettings.filters.
        for (int i = 0; i < filters.length; i++) {
            LootSettings.filters[i] = Integer.parseInt(filters[i]);
        }
        // Without a saved file, the LocalPlayer fields and OptionPanel.slots keep whatever they
        // held before.
        if (!file().exists()) {
            return;
        }
        Properties options = read(new FileInputStream(file()));
        LocalPlayer.activeState = Byte.parseByte(options.getProperty("activeState"));
        LocalPlayer.aiState = Byte.parseByte(options.getProperty("aiState"));
        LocalPlayer.mode = Byte.parseByte(options.getProperty("mode"));
        LocalPlayer.autoRevive = Byte.parseByte(options.getProperty("autoRevive"));
        String[] skills = options.getProperty("skills").split(",");
        // Splitting an empty string yields one empty element, so an empty skills value sets slots
        // back to null. For example, "3:1,7:2" gives the rows {3,1} and {7,2}.
        OptionPanel.slots = skills[0].length() == 0 ? null : new short[skills.length][];
        for (int i = 0; OptionPanel.slots != null && i < skills.length; i++) {
            String[] pair = skills[i].split(":");
            OptionPanel.slots[i] = new short[] {Short.parseShort(pair[0]), Short.parseShort(pair[1])};
        }
    }

    private static Properties read(InputStream in) throws Exception {
        Properties properties = new Properties();
        // try-with-resources closes the given stream even when load throws, and the exception
        // still reaches the caller.
        try (InputStream stream = in) {
            properties.load(stream);
        }
        return properties;
    }
}
