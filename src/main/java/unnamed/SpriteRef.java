/*
 * A mutable holder for the SpriteFrame that SpriteCache.find stores for each character code.
 */
package unnamed;

public class SpriteRef {

    public SpriteFrame frame;
}
