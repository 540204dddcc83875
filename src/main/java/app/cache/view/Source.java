/*
 * Abstract view over a ResultParser that exposes key, type, start and end channel sets, structure
 * and size through one interface, whether it covers the whole store or a single entry of it.
 */
package app.cache.view;

import app.model.ChannelSet;
import app.model.FlowGraph;
import app.model.Group;
import app.model.ResultParser;
import app.model.Segment;
import app.model.CallGraph;

public abstract class Source {

	/* identifier */
	
	public abstract String getKey();
	public abstract FlowGraph getType();
	
	/* artifact characteristics */
	
	public abstract ChannelSet getStart();
	public abstract ChannelSet getEnd();
	
	/* basic structure */
	
	public abstract CallGraph getMeta();
	public abstract Segment[] getChunks();
	public abstract Group[] getBlocks();

	/* artifact properties */
	
	public abstract boolean isEmpty();
	public abstract long getSize();

	/* methods */
	
	protected ResultParser store;

	public Source(ResultParser store) {
		this.store = store;
	}

	public ResultParser getStore() {
		return store;
	}
	
	static int counter;

}
