package app.table;

/**
 * A named reference to a child node, with a metric value.
 *
 * @see NodeInfo
 */
public final class NamedRef {
    private String name; // name of child
    private NodeInfo node; // child entry
    private long size; // metric value

    public NamedRef(String name, NodeInfo node, long size) {
        this.name = name;
        this.node = node;
        this.size = size;
    }

    public final String getName() {
        return name;
    }

    public final NodeInfo getNode() {
        return node;
    }

    public final long getSize() {
        return size;
    }
}
