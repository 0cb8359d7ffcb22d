/*
 * Holds an age and a mirror value; both start at zero.
 */
package unnamed;

public class Bullet {

    public int age;
    public int mirror;

    public Bullet(int a, int b) {
    }
}
