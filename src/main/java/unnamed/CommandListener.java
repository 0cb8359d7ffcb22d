/*
 * Receives a command id and its argument when a Button executes.
 */
package unnamed;

public interface CommandListener {

    void handleCommand(int cmd, int arg);
}
