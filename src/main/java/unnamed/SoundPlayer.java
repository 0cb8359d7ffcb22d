package unnamed;

/** Sound stand-in: this machine has no sound device, so the sounds the game plays are not heard. */
public class SoundPlayer {

    /**
     * Accepts every sound and plays nothing.
     */
    public void play(byte sound) {
    }
}
