package unnamed;

import com.silvershield.haitacPW.ObjectTable;

public class SpriteCache {

    public static ObjectTable table;

    public static SpriteRef find(byte a, ObjectTable b, short c) {
        return null;
    }
}
