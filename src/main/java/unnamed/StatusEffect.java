package unnamed;

public class StatusEffect extends Actor2 {

}
