/*
 * Presents one Segment of a ResultParser's notes as a Source, picked by its array position.
 * Identity and characteristic getters re-read the store's notes on each call and yield null or
 * false when the store has none, while getSize asserts they exist. The structural getters always
 * return null.
 */
package app.cache.view;

import app.model.ChannelSet;
import app.model.FlowGraph;
import app.model.Group;
import app.model.ResultParser;
import app.model.Segment;
import app.model.CallGraph;
import app.util.Checks;

public class ChunkView extends Source {

	/**
	 * Position in the store's notes array; it is never range-checked, so it must be valid whenever
	 * notes are present.
	 */
	private int index;

	public ChunkView(ResultParser store, int index) {
		super(store);
		this.index = index;
	}

	/* identifier */
	
	public String getKey() {
		Segment[] notes = store.getNotes();
		return notes == null ? null : notes[index].getName();
	}
		
	public FlowGraph getType() {
		Segment[] notes = store.getNotes();
		return notes == null ? null : notes[index].getPrimary();
	}
	
	/* artifact characteristics */
	
	public ChannelSet getStart() {
		Segment[] notes = store.getNotes();
		return notes == null ? null : notes[index].getSecondary();
	}
	
	public ChannelSet getEnd() {
		Segment[] notes = store.getNotes();
		return notes == null ? null : notes[index].getTertiary();
	}

	/* basic structure */
	
	public CallGraph getMeta() {
		return null;
	}
	
	public Segment[] getChunks() {
		return null;
	}
	
	public Group[] getBlocks() {
		return null;
	}
	
	/* artifact properties */
	
	public boolean isEmpty() {
		Segment[] notes = store.getNotes();
		// True when the segment's end is positive; false when the store has no notes.
		return notes == null ? false : notes[index].getEnd() > 0;
	}
	
	public long getSize() {
		Segment[] notes = store.getNotes();
		Checks.check(notes != null, decode(""));
		// The end and start are read from the same segment, so the result is its span.
		return notes[index].getEnd() - notes[index].getStart();
	}
	
	/* XOR-decodes a masked string literal */
	
	private static String decode(String text) {
		char[] data = text.toCharArray();
		for (int i = 0, n = data.length; i < n; i++) {
			data[i] = (char)(data[i] ^ (i % 5 == 0 ? 82 : i % 5 == 1 ? 122 : i % 5 == 2 ? 42 : i % 5 == 3 ? 57 : 74));
		}
		return new String(data);
	}

}
