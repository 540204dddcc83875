/*
 * A directed edge with current and carried flow counters in each direction. Each add method raises
 * the edge's own counter and a matching one on the target vertex, never the source: backward total
 * feeds inflow, forward total feeds prevInflow, forward flow feeds outflow, and backward flow
 * feeds prevSurplus.
 */
package app.model;

public class Edge {
    private Vertex from;
    private Vertex to;
    private long backwardFlow;
    private long forwardFlow;
    private long backwardTotal;
    private long forwardTotal;
    public int position;

    /**
     * Counts this edge on the target only; adding the edge to the source's edge list is left to
     * the caller, as FlowGraph.addEdge does.
     */
    public Edge(Vertex from, Vertex to) {
        this.from = from;
        this.to = to;
        to.incrementVisits();
    }

    public final long getForwardFlow() {
        return this.forwardFlow;
    }

    public final long getBackwardFlow() {
        return this.backwardFlow;
    }

    public final long getForwardTotal() {
        return this.forwardTotal;
    }

    public final long getBackwardTotal() {
        return this.backwardTotal;
    }

    public final Vertex getFrom() {
        return this.from;
    }

    public final Vertex getTo() {
        return this.to;
    }

    public final void addBackwardTotal(long amount) {
        this.backwardTotal += amount;
        this.to.addInflow(amount);
    }

    public final void addForwardTotal(long amount) {
        this.forwardTotal += amount;
        this.to.addPrevInflow(amount);
    }

    public final void addForwardFlow(long amount) {
        this.forwardFlow += amount;
        this.to.addOutflow(amount);
    }

    public final void addBackwardFlow(long amount) {
        this.backwardFlow += amount;
        this.to.addPrevSurplus(amount);
    }

    public final void setForwardFlow(long value) {
        this.forwardFlow = value;
    }

    public final void setForwardTotal(long value) {
        this.forwardTotal = value;
    }

    /**
     * Rounds half up for non-negative values: a forwardFlow of 3 with factor 0.5 gives 1.5 + 0.5,
     * which truncates to 2.
     */
    public void scale(float factor) {
        this.forwardFlow = (long)(this.forwardFlow * factor + 0.5F);
        this.forwardTotal = (long)(this.forwardTotal * factor + 0.5F);
        this.backwardFlow = (long)(this.backwardFlow * factor + 0.5F);
    }

    /**
     * The current forward flow becomes the carried total, and counting restarts at zero.
     */
    public void rollover() {
        this.forwardTotal = this.forwardFlow;
        this.forwardFlow = 0L;
    }
}
