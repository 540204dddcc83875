/*
 * Ranks classes by the sum of getPrevSurplus over their vertices. buildNode lists the members of
 * the class at a given rank with their own surplus values. The constructor fills an array indexed
 * by class index, leaving null where a class has no vertex, and hands it to fillItems. The table's
 * flags follow the graph's flag 4.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.ClassMember;
import app.model.Vertex;
import app.table.ChartItem;
import app.table.ItemTable;
import app.table.WeightedEntry;

public class SynchronizedMethodContext extends ItemTable {

    private final SynchronizedMethodRule owner;
    private Source source;

    /**
     * Entries are the classes weighted by the sum of {@link Vertex#getPrevSurplus()}, sorted by weight.
     */
    public SynchronizedMethodContext(SynchronizedMethodRule owner, Source source) {
        // The table is built with flags 4 when the graph carries flag 4, and with 0 otherwise.
        super(source.getType().hasFlag(4) ? 4 : 0);
        this.owner   = owner;
        this.source = source;
        // The array holds one slot per store row, and each class's index selects its slot.
        WeightedEntry[] nodes = new WeightedEntry[source.getStore().getRows().length];
        Vertex[] vertices = source.getType().getNodeArray();
        for (int i = 0; i < vertices.length; i++) {
            Vertex v = vertices[i];
            ClassMember c = v.getOwner().getOwner();
            if (nodes[c.index] == null)
                nodes[c.index] = new WeightedEntry(c, 0L);
            // Surplus values from vertices of the same class add up. For example, 2 plus 6 gives a
            // weight of 8.
            nodes[c.index].weight += v.getPrevSurplus();
        }
        fillItems(nodes);
    }

    public boolean isFlagged()  { return true; }
    public String  getTitle()   { return label; }

    public ChartItem buildNode(int rank) {
        Vertex[]  vertices = source.getType().getNodeArray();
        ChartItem  group    = new ChartItem("" + items[rank].node.qualify(true), "", false, source.getStore().hasLabelsFlag());
        for (int i = 0; i < vertices.length; i++) {
            Vertex v = vertices[i];
            // Collect each vertex of this entry's class
            if (v.getOwner().getOwner() == items[rank].node)
                group.add(v.getOwner(), v.getPrevSurplus());
        }
        // finish must come before the group is used, since it builds and sorts the entries.
        group.finish();
        return group;
    }
}
