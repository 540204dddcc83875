/*
 * Accumulates per-vertex flow counters fed by Edge add methods on incoming edges, and keeps this
 * vertex's outgoing edges. rollover moves current counters into carried ones; recomputeSlack
 * compares the counters with sums over the outgoing edges and records any excess as slack.
 */
package app.model;

import java.util.Enumeration;
import java.util.Vector;

public class Vertex {

    private MemberRef owner;
    /**
     * Fed only by Edge.addBackwardTotal, and untouched by scale and rollover.
     */
    private long inflow;
    private long outflow;
    private long prevOutflow;
    private long prevInflow;
    private long prevSurplus;
    private Vector edges;
    public boolean visited;
    /**
     * Number of edges built that end here; only the Edge constructor calls incrementVisits.
     */
    private int visitCount;
    public long weight;
    public Object attachment;

    public Vertex(MemberRef owner) {
        this.owner = owner;
        this.edges = new Vector();
    }

    public final long getOutflow() {
        return this.outflow;
    }

    public final long getPrevOutflow() {
        return this.prevOutflow;
    }

    public final long getPrevInflow() {
        return this.prevInflow;
    }

    public final long getPrevSurplus() {
        return this.prevSurplus;
    }

    public final long getInflow() {
        return this.inflow;
    }

    public final int getVisitCount() {
        return this.visitCount;
    }

    public final Vector getEdges() {
        return this.edges;
    }

    public final MemberRef getOwner() {
        return this.owner;
    }

    public final void addEdge(Edge edge) {
        this.edges.addElement(edge);
    }

    public final void addInflow(long amount) {
        this.inflow += amount;
    }

    public final void addOutflow(long amount) {
        this.outflow += amount;
    }

    public final void addPrevOutflow(long amount) {
        this.prevOutflow += amount;
    }

    public final void addPrevInflow(long amount) {
        this.prevInflow += amount;
    }

    public final void addPrevSurplus(long amount) {
        this.prevSurplus += amount;
    }

    public final void incrementVisits() {
        ++this.visitCount;
    }

    public final void setOutflow(long value) {
        this.outflow = value;
    }

    public final void setPrevInflow(long value) {
        this.prevInflow = value;
    }

    /**
     * Rounds half up like Edge.scale; inflow is not scaled.
     */
    public void scale(float factor) {
        this.outflow = (long)(this.outflow * factor + 0.5F);
        this.prevOutflow = (long)(this.prevOutflow * factor + 0.5F);
        this.prevInflow = (long)(this.prevInflow * factor + 0.5F);
        this.prevSurplus = (long)(this.prevSurplus * factor + 0.5F);
    }

    /**
     * Mirrors Edge.rollover: outflow, fed by incoming forward flow, becomes prevInflow, which
     * incoming forward totals feed, and prevOutflow becomes prevSurplus.
     */
    public void rollover() {
        this.prevInflow = this.outflow;
        this.outflow = 0L;
        this.prevSurplus = this.prevOutflow;
        this.prevOutflow = 0L;
    }

    /**
     * Slack is a counter minus the sum over outgoing edges, clamped at zero by raising the
     * counter. Example: outflow 10 with edge forward flows 4 and 9 gives prevOutflow -3, so
     * outflow becomes 13 and prevOutflow 0. prevInflow is checked against forward totals the same
     * way.
     */
    public void recomputeSlack() {
        Enumeration e = this.edges.elements();
        long flowSum = 0L;
        long totalSum = 0L;

        while(e.hasMoreElements()) {
            Edge edge = (Edge)e.nextElement();
            flowSum += edge.getForwardFlow();
            totalSum += edge.getForwardTotal();
        }

        this.prevOutflow = this.outflow - flowSum;
        if(this.prevOutflow < 0L) {
            this.outflow -= this.prevOutflow;
            this.prevOutflow = 0L;
        }

        this.prevSurplus = this.prevInflow - totalSum;
        if(this.prevSurplus < 0L) {
            this.prevInflow -= this.prevSurplus;
            this.prevSurplus = 0L;
        }

    }

}
