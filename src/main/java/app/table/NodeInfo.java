package app.table;

import app.model.Element;

/**
 * Holds information about a single node: its source element, the
 * element's stamp and a reference count.  A list of children (NamedRef
 * objects) can be stored to simplify traversal.
 *
 * @see NamedRef
 */
public final class NodeInfo {
    private Element source;
    private NamedRef[] children;
    private long modified;
    private int refCount;

	// Arbitrary flags for all purposes
    public boolean expanded, checked, marked, dirty;
    public Object payload;
    public long weight;

    /**
     * Construct a NodeInfo object.
     *
     * @param source Element represented by this NodeInfo.
     */
    public NodeInfo(Element source) {
        this.source = source;
        this.modified = source.getStamp();
        refCount = 1;
    }

    /**
     * Store list of children for future retrieval.
     *
     * @param list Children list.
     * @see #getChildren
     */
    public final void setChildren(NamedRef[] list) {
        children = list;
    }

    public final NamedRef[] getChildren() {
        return children;
    }

    public final Element getSource() {
        return source;
    }

    public final long getModified() {
        return modified;
    }

    public final int getRefCount() {
        return refCount;
    }
}
