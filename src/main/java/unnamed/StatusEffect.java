package unnamed;

/** A status of the player, by its number (typeId): 1 and 8 hold it still, 1 and 5 stop casting. */
public class StatusEffect extends TimedEffect {

    /**
     * Only the number is set; everything else keeps TimedEffect's defaults.
     */
    public StatusEffect(int typeId) {
        this.typeId = typeId;
    }
}
