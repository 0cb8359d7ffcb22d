/*
 * One flag, pressed, which is false until some code sets it.
 */
package unnamed;

public class TouchState {

    public boolean pressed;
}
