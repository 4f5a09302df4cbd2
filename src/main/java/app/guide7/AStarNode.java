/*
 * Mutable search-node record holding an id, two double scores, an integer depth and cost, and a
 * parent link; toString prints only the id and the two scores.
 */
package app.guide7;

public final class AStarNode {
    public final int nodeId;
    public double gScore;
    public double fScore;
    public int depth;
    public int cost;
    public AStarNode parent;

    public AStarNode(int nodeId, double gScore, double fScore, int depth, int cost, AStarNode parent) {
        this.nodeId = nodeId;
        this.gScore = gScore;
        this.fScore = fScore;
        this.depth = depth;
        this.cost = cost;
        this.parent = parent;
    }

    @Override
    public final String toString() {
        return "nodeId : " + nodeId + " gScore: " + gScore + " fScore: " + fScore;
    }
}
