/*
 * Ranks every vertex of the source type by its outflow and expands one chosen rank into a chart
 * group of the vertices whose edges point at it. The constructor fills the inherited entries and
 * count fields and sorts them with DescCountComparator, so buildNode's rank indexes that sorted
 * order. The ranking uses outgoing flow, while the group collects incoming edges, each weighted by
 * its forward flow.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.Edge;
import app.model.MemberRef;
import app.model.Vertex;
import app.table.ChartItem;
import app.table.ClassRefTable;
import app.table.DescCountComparator;
import app.table.WeightedRef;

public class MethodNodeBuilder extends ClassRefTable {

    private final VarargsMethodRule owner;
    private Source source;

    /**
     * Entries are the vertices weighted by their outflow, sorted by weight.
     */
    public MethodNodeBuilder(VarargsMethodRule owner, Source source) {
        // Passes 0 to the superclass when the type has flag 2, and 1 otherwise.
        super(source.getType().hasFlag(2) ? 0 : 1);
        this.owner   = owner;
        this.source = source;
        Vertex[] vertices = source.getType().getNodeArray();
        int count = vertices.length;
        this.entries = new WeightedRef[count];
        for (int i = 0; i < count; i++) {
            Vertex v = vertices[i];
            entries[i] = new WeightedRef(v.getOwner(), v.getOutflow());
        }
        this.count = count;
        new DescCountComparator().sort(entries, count);
    }

    public boolean isFlagged()  { return true; }
    public String  getTitle()   { return label; }

    /**
     * Scans every edge on each call and keeps those whose target owner is the ranked entry itself,
     * compared with ==. rank must lie between 0 and count - 1.
     */
    public ChartItem buildNode(int rank) {
        Edge[]    edges    = source.getType().getEdgeArray();
        MemberRef ref      = entries[rank].node;
        ChartItem  group    = new ChartItem(decode("") + ref.qualifiedName(), decode(""), false, source.getStore().hasLabelsFlag());
        for (int ei = 0, size = edges.length; ei < size; ei++) {
            Edge     edge     = edges[ei];
            MemberRef neighbour = edge.getTo().getOwner();
            // Collect the source of each edge that points at this entry
            if (neighbour == ref)
                group.add(edge.getFrom().getOwner(), edge.getForwardFlow());
        }
        group.finish();
        return group;
    }

    // Decodes an embedded string
    private static String decode(String text) {
        // Each char is XORed with a key picked by its position modulo 5, so applying it twice
        // gives back the input.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:  key = 62;  break;
                case 1:  key = 75;  break;
                case 2:  key = 56;  break;
                case 3:  key = 72;  break;
                default: key = 108; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
