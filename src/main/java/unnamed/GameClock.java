/*
 * Another name for GameState that adds no members of its own.
 */
package unnamed;

public class GameClock extends GameState {
}
