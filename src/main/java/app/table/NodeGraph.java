package app.table;

import java.util.Vector;

/**
 * Holds a set of tree nodes and lists their roots: the nodes of depth 0,
 * then each node not reachable from a root listed before it.
 */
public class NodeGraph extends FlagSource {
    protected TreeNode[] nodes;
    protected TreeNode[] roots;

    public TreeNode[] getNodes() {
        return nodes;
    }

    public TreeNode[] getRoots() {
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
        return nodes[index].getSource().getFullName();
    }

    /**
     * Stores the nodes and collects the roots.
     */
    public NodeGraph(int flags, TreeNode[] nodes) {
        super(flags);

        Vector rootList = new Vector();

        this.nodes = nodes;

        for (int i = 0; i < this.nodes.length; i++)
            this.nodes[i].marked = false;

        // List depth-0 roots and mark what they reach.

        for (int i = 0; i < this.nodes.length; i++) {
            if (this.nodes[i].getDepth() == 0) {
                rootList.addElement(this.nodes[i]);
                visit(this.nodes[i]);
            }
        }

        TreeNode nextRoot;

        while ((nextRoot = nextUnvisited()) != null) {
            rootList.addElement(nextRoot);
            visit(nextRoot);
        }

        roots = new TreeNode[rootList.size()];
        rootList.copyInto(roots);
    }

    private void visit(TreeNode node) {
        if (node.marked)
            return;

        node.marked = true;

        // Visit all children

        ChildRef[] children = node.getChildren();

        for (int i = 0; i < children.length; i++)
            visit(children[i].getNode());
    }

    private TreeNode nextUnvisited() {
        for (int i = 0; i < nodes.length; i++) {
            if (!nodes[i].marked)
                return nodes[i];
        }

        return null;
    }
}
