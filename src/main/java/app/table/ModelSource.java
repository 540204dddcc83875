package app.table;

import java.util.Vector;

/**
 * Holds a set of NodeInfo nodes and lists their roots: the nodes whose
 * element has no referrer, then each node not reachable from a root
 * listed before it.
 */
public class ModelSource extends FlagSource {
    protected NodeInfo[] nodes;
    protected NodeInfo[] roots;

    public NodeInfo[] getNodes() {
        return nodes;
    }

    public NodeInfo[] getRootNodes() {
        return roots;
    }

    public int count() {
        return nodes.length;
    }

    /**
     * size = number of children, *not* size in bytes
     */
    public long sizeAt(int index) {
        return nodes[index].getChildren().length;
    }

    public String nameAt(int index) {
        return nodes[index].getSource().describe(true);
    }

    /**
     * Stores the nodes and collects the roots.
     */
    public ModelSource(int flags, NodeInfo[] nodes) {
        super(flags);

        Vector rootList = new Vector();

        this.nodes = nodes;

        for (int i = 0; i < this.nodes.length; i++)
            this.nodes[i].marked = false;

        // List unreferenced roots and mark what they reach.

        for (int i = 0; i < this.nodes.length; i++) {
            if (this.nodes[i].getSource().getCount() == 0) {
                rootList.addElement(this.nodes[i]);
                visit(this.nodes[i]);
            }
        }

        NodeInfo nextRoot;

        while ((nextRoot = nextUnvisited()) != null) {
            rootList.addElement(nextRoot);
            visit(nextRoot);
        }

        roots = new NodeInfo[rootList.size()];
        rootList.copyInto(roots);
    }

    private void visit(NodeInfo node) {
        if (node.marked)
            return;

        node.marked = true;

        // Visit all children

        NamedRef[] children = node.getChildren();

        for (int i = 0; i < children.length; i++)
            visit(children[i].getNode());
    }

    private NodeInfo nextUnvisited() {
        for (int i = 0; i < nodes.length; i++) {
            if (!nodes[i].marked)
                return nodes[i];
        }

        return null;
    }
}
