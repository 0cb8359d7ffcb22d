/*
 * One shared slot for the spinner strip, null until some code assigns it.
 */
package unnamed;

public class Sprites {

    public static SpriteFrame spinner;
}
