package unnamed;

/** An entry of a list popup: a friend, with its id and name. */
public class ListEntry {

    public String name;
    public short id;

    /**
     * Kept as given. FriendList draws the name and picks the entry by row.
     */
    public ListEntry(short id, String name) {
        this.id = id;
        this.name = name;
    }
}
