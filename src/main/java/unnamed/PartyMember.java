package unnamed;

/** A member of the player's party. */
public class PartyMember {

    public short uid;

    /**
     * The uid alone identifies the member.
     */
    public PartyMember(short uid) {
        this.uid = uid;
    }
}
