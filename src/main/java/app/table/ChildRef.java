package app.table;

/**
 * A reference to a child tree node, with a metric value.
 *
 * @see TreeNode
 */
public final class ChildRef {
    private TreeNode node; // child entry
    private long size; // metric value

    public ChildRef(TreeNode node, long size) {
        this.node = node;
        this.size = size;
    }

    public final TreeNode getNode() {
        return node;
    }

    public final long getSize() {
        return size;
    }
}
