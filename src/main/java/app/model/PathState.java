/*
 * Holds one walk's state: the start vertex as the only node, the given edge id array, the start's
 * outgoing edge count, and a cursor of -1 before any edge.
 */
package app.model;

class PathState {

    public Vertex[] nodes;
    public int edgeCount;
    public int cursor;
    public double cost;
    public int[] edgeIds;
    public int[] edgeOrder;
    public double[] spans;
    public boolean done;

    public PathState(Vertex start, int[] edgeIds) {
        this.nodes = new Vertex[1];
        this.nodes[0] = start;
        this.edgeIds = edgeIds;
        this.edgeCount = start.getEdges().size();
        this.cursor = -1;
        this.done = false;
    }

}
