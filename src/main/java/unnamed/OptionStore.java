package unnamed;

public class OptionStore {

    public static void save() {
    }
}
