/*
 * An Actor subtype that adds just one public int field, templateId.
 */
package unnamed;

public class Mob extends Actor {

    public int templateId;
}
