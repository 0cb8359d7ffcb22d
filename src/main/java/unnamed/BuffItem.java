package unnamed;

public class BuffItem extends Item {

    public BuffItem(int a, short b, int c) {
    }
}
