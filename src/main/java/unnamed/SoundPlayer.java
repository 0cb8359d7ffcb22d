package unnamed;

public class SoundPlayer {

    public void play(byte a) {
    }
}
