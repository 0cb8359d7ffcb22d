package unnamed;

public class PathNode {

}
