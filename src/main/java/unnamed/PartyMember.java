package unnamed;

public class PartyMember {

    public short uid;
}
