/*
 * A class with no members at all beyond the implicit constructor.
 */
package unnamed;

public class PartyRole {

}
