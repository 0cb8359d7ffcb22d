package unnamed;

/** What a quest asks: type 1 is killing required monsters of template targetId. */
public class QuestObjective {

    /**
     * Counts up toward required. The QUEST frame sets only type, targetId and required, so it
     * starts at 0.
     */
    public int progress;
    public int required;
    public int targetId;
    public int type;
}
