/*
 * Holds a clan's id and flag as plain public fields.
 */
package unnamed;

public class Clan {

    public int flag;
    public int id;
}
