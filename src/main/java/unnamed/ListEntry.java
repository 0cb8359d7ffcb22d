package unnamed;

public class ListEntry {

    public String name;
    public short id;
}
