package unnamed;

import com.silvershield.haitacPW.Images;
import com.silvershield.haitacPW.ObjectTable;

/**
 * The sprite strips of the characters by their code. This project has no sprite sheets: every
 * code gets the placeholder /sprites/creature.png, one frame of 24 x 24.
 */
public class SpriteCache {

    public static ObjectTable table = new ObjectTable();

    /**
     * The code is keyed by its decimal text. The first call for a code builds the placeholder
     * strip and stores it, and later calls return that same strip.
     */
    public static SpriteRef find(byte code, ObjectTable table, short limit) {
        SpriteRef ref = (SpriteRef) table.get("" + code);
        if (ref == null) {
            ref = new SpriteRef();
            ref.frame = new SpriteFrame(Images.load("/sprites/creature.png"), 24, 24);
            table.put("" + code, ref);
        }
        return ref;
    }
}
