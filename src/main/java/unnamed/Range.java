package unnamed;

public class Range {

    public static int clamp(int a, int b, boolean c) {
        return 0;
    }
}
