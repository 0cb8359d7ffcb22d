package unnamed;

/**
 * A monster that roams about its spawn point and comes back to it. Each update runs the state
 * machine of MonsterActor: 0 idle and 1 moving roam, 2 runs a path, 4 dies and respawns.
 */
public class StandardMonster extends MonsterActor {

    public StandardMonster(short uid, int x, int y, MonsterTemplate template) {
        super(uid, x, y);
        posX = x;
        posY = y;
        templateId = template.id;
        applyTemplate(template);
        // Starting hp is the template's hp, which applyTemplate also put in holdTime.
        hp = holdTime;
        // Monsters are the side players fight, and the player's type-1 targets
        team = actorType = 1;
    }

    public void applyTemplate(MonsterTemplate template) {
        maxHp = holdTime = template.hp;
        range = template.range;
        moveRange = template.moveRange;
        waitTicks = template.waitTicks;
        respawnDelay = template.respawnDelay;
        moveSpeed = template.speed;
        emitsEffect = template.elite;
        // Every template gets the same 24 x 32 box.
        width = 24;
        height = 32;
    }

    public void update() {
        super.update();
        checkAggro();
        // Death comes first, then a path, then a current action. Roaming runs only when none of
        // these apply.
        if (state == 4) {
            updateDeath();
            checkRespawn();
        } else if (state == 2) {
            advancePath();
        } else if (currentAction != null) {
            followTarget();
        } else {
            roam();
        }
        // Map and elite effects tick in every state, including death.
        updateMapEffects();
        tickEliteEffects();
        tickCount++;
    }

    public void roam() {
        returnToSpawn();
    }
}
