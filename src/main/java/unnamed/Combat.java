/*
 * Combat state shared statically: a party list and a turn index.
 */
package unnamed;

import com.silvershield.haitacPW.ObjectList;

public class Combat {

    public static ObjectList party;
    public static int turnIndex;
}
