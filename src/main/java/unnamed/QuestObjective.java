package unnamed;

public class QuestObjective {

    public int progress;
    public int required;
    public int targetId;
    public int type;
}
