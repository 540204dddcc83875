/*
 * Presents the whole ResultParser as a Source by passing every call straight to the matching store
 * accessor. Unlike the single-entry views, it has no null handling or checks of its own, so each
 * result is whatever the store returns.
 */
package app.cache.view;

import app.model.ChannelSet;
import app.model.FlowGraph;
import app.model.Group;
import app.model.ResultParser;
import app.model.Segment;
import app.model.CallGraph;

public class StoreSource extends Source {

	public StoreSource(ResultParser store) {
		super(store);
	}

	/* identifier */
	
	public String getKey() {
		return store.findLabel();
	}
		
	public FlowGraph getType() {
		return store.getHeader();
	}
	
	/* artifact characteristics */
	
	public ChannelSet getStart() {
		return store.getFirst();
	}
	
	public ChannelSet getEnd() {
		return store.getLast();
	}

	/* basic structure */
	
	public CallGraph getMeta() {
		return store.getFooter();
	}
	
	public Segment[] getChunks() {
		return store.getNotes();
	}
	
	public Group[] getBlocks() {
		return store.getGroups();
	}

	/* artifact properties */
	
	public boolean isEmpty() {
		// Delegates to isTimed.
		return store.isTimed();
	}
	
	public long getSize() {
		// The store's duration serves as the size.
		return store.getDuration();
	}
	
}
