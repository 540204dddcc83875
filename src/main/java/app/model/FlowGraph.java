/*
 * Builds a directed graph of Vertex and Edge objects in two phases. While building, addEdge makes
 * one vertex per MemberRef, caches it in that ref's target field, and stores vertices and edges in
 * Vectors; scale and prepare pass Checks.check a condition that holds only in this phase. compile
 * copies both Vectors into arrays and nulls them, so Vector-based calls must come before it, and
 * resetVisited, sortNodes and the array getters after it. The flags bits are read and rewritten by
 * prepare and compile.
 */
package app.model;

import java.util.Enumeration;
import java.util.Vector;
import app.util.Checks;

public class FlowGraph implements Flags {

    private Vector nodes;
    private Vector edges;
    private Vertex[] nodeArray;
    private Edge[] edgeArray;
    private int flags;

    public FlowGraph(int flags) {
        this.flags = flags;
        this.nodes = new Vector();
        this.edges = new Vector();
    }

    /**
     * The target vertex is resolved before the source, so when both refs are the same object, one
     * vertex serves as both ends. Repeated calls for the same pair add parallel edges rather than
     * reusing one.
     */
    public Edge addEdge(MemberRef source, MemberRef target) {
        Vertex toVertex = target.target;
        if(toVertex == null) {
            toVertex = new Vertex(target);
            target.target = toVertex;
            this.nodes.addElement(toVertex);
        }

        Vertex fromVertex = source.target;
        if(fromVertex == null) {
            fromVertex = new Vertex(source);
            source.target = fromVertex;
            this.nodes.addElement(fromVertex);
        }

        Edge edge;
        this.edges.addElement(edge = new Edge(fromVertex, toVertex));
        fromVertex.addEdge(edge);
        return edge;
    }

    public void scale(float factor) {
        // only allowed while the graph is still being built
        Checks.check(this.nodeArray == null && this.edgeArray == null && this.nodes != null && this.edges != null, xorDecode(""));
        Enumeration e = this.edges.elements();

        while(e.hasMoreElements()) {
            ((Edge)e.nextElement()).scale(factor);
        }

        e = this.nodes.elements();

        while(e.hasMoreElements()) {
            ((Vertex)e.nextElement()).scale(factor);
        }

    }

    public void prepare() {
        // only allowed while the graph is still being built
        Checks.check(this.nodeArray == null && this.edgeArray == null && this.nodes != null && this.edges != null, xorDecode(""));
        Enumeration e = this.edges.elements();

        while(e.hasMoreElements()) {
            ((Edge)e.nextElement()).rollover();
        }

        e = this.nodes.elements();

        while(e.hasMoreElements()) {
            ((Vertex)e.nextElement()).rollover();
        }

        // Turns 4096 into 1024 and 4: -4097 is the complement of 4096, so flags 4096|8 become
        // 1024|8|4. The 128 case below likewise swaps 128 for 16 and 4.
        if(this.hasFlag(4096)) {
            this.flags = this.flags & -4097 | 1024 | 4;
        }

        if(this.hasFlag(128)) {
            this.flags = this.flags & -129 | 16 | 4;
        }

    }

    /**
     * Returns whether the graph has at least one vertex; the flag updates below run only in that
     * case.
     */
    public boolean compile() {
        this.edgeArray = new Edge[this.edges.size()];
        int i = 0;
        Enumeration e = this.edges.elements();

        while(e.hasMoreElements()) {
            this.edgeArray[i++] = (Edge)e.nextElement();
        }

        this.edges = null;
        this.nodeArray = new Vertex[this.nodes.size()];
        i = 0;

        e = this.nodes.elements();

        while(e.hasMoreElements()) {
            this.nodeArray[i++] = (Vertex)e.nextElement();
        }

        this.nodes = null;
        if(i > 0) {
            // 2080 is 2048|32 and 1040 is 1024|16. When 2048 and 32 are both set and neither 1024
            // nor 16 is, a Hook is registered and 1024|16 is set, which keeps this branch from
            // running again.
            if(!this.hasFlag(1040) && this.hasAllFlags(2080)) {
                Hook.register(new Hook(this));
                this.flags |= 1040;
            } else if(!this.hasFlag(288) && (this.hasAllFlags(4224) || this.hasAllFlags(1040))) {
                for(int j = 0; j < i; ++j) {
                    this.nodeArray[j].recomputeSlack();
                }

                if(this.hasAllFlags(4224)) {
                    this.flags |= 256;
                }

                if(this.hasAllFlags(1040)) {
                    this.flags |= 32;
                }
            }
        }

        return i > 0;
    }

    public void resetVisited() {
        for(int i = 0; i < this.nodeArray.length; ++i) {
            this.nodeArray[i].visited = false;
        }

    }

    public Enumeration nodeElements() {
        return this.nodes.elements();
    }

    public final Vertex[] getNodeArray() {
        return this.nodeArray;
    }

    public final Edge[] getEdgeArray() {
        return this.edgeArray;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final boolean hasFlag(int mask) {
        return (this.flags & mask) != 0;
    }

    public final boolean hasAllFlags(int mask) {
        return (this.flags & mask) == mask;
    }

    /**
     * Returns start points rather than a full order: first each zero-inflow vertex in array order,
     * then repeatedly the first vertex still unreached. For A→B with only A at zero inflow, plus a
     * lone C, the result is [A, C]. A zero-inflow vertex is listed even if an earlier root already
     * reached it.
     */
    public Vertex[] sortNodes() {
        Vector result = new Vector();
        int count = 0;
        this.resetVisited();

        for(int i = 0; i < this.nodeArray.length; ++i) {
            if(this.nodeArray[i].getInflow() == 0L) {
                result.addElement(this.nodeArray[i]);
                this.visit(this.nodeArray[i]);
                ++count;
            }
        }

        Vertex next;
        while((next = this.nextUnvisited()) != null) {
            result.addElement(next);
            this.visit(next);
            ++count;
        }

        Vertex[] sorted = new Vertex[count];
        result.copyInto(sorted);
        return sorted;
    }

    /**
     * Depth-first marking along outgoing edges; the visited flag stops cycles, and recursion depth
     * grows with the longest unvisited chain.
     */
    private void visit(Vertex vertex) {
        if(!vertex.visited) {
            vertex.visited = true;

            Enumeration e;
            for(e = vertex.getEdges().elements(); e.hasMoreElements(); this.visit(((Edge)e.nextElement()).getTo())) {
                ;
            }

        }
    }

    private Vertex nextUnvisited() {
        for(int i = 0; i < this.nodeArray.length; ++i) {
            if(!this.nodeArray[i].visited) {
                return this.nodeArray[i];
            }
        }

        return null;
    }

    /**
     * Package-level access to the compiled arrays; both are null before compile.
     */
    static Vertex[] nodeArrayOf(FlowGraph graph) {
        return graph.nodeArray;
    }

    static Edge[] edgeArrayOf(FlowGraph graph) {
        return graph.edgeArray;
    }

    private static String xorDecode(String s) {
        char[] chars = s.toCharArray();
        int key = 82;
        for (int i = 0, len = chars.length; i < len; i++) {
            switch (i % 5) {
                case 0: key = 0x52; break;
                case 1: key = 0x44; break;
                case 2: key = 0x02; break;
                case 3: key = 0x14; break;
                default: key = 0x73; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
