package app.table;

import app.model.MemberRef;

/**
 * Holds information about a single node in a NodeGraph: its source,
 * a modified value and its depth.  A list of children (ChildRef objects)
 * can be stored to simplify traversal.
 *
 * @see NodeGraph
 * @see ChildRef
 */
public final class TreeNode {
    private MemberRef source;
    private ChildRef[] children;
    private long modified;
    private int depth;

	// Arbitrary all-purpose flags
    public boolean expanded, checked, marked, dirty;
    public Object payload;
    public long weight;

    /**
     * Construct a TreeNode object.
     *
     * @param source    Member represented by this TreeNode.
     * @param modified  Modified value for member.
     * @param depth     Depth in tree; 0 marks a root.
     */
    public TreeNode(MemberRef source, long modified, int depth) {
        this.source = source;
        this.modified = modified;
        this.depth = depth;
    }

    /**
     * Store list of children for future retrieval.
     *
     * @param list Children list.
     * @see #getChildren
     */
    public final void setChildren(ChildRef[] list) {
        children = list;
    }

    public final ChildRef[] getChildren() {
        return children;
    }

    public final MemberRef getSource() {
        return source;
    }

    public final long getModified() {
        return modified;
    }

    public final int getDepth() {
        return depth;
    }
}
