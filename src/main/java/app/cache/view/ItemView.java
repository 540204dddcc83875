/*
 * Presents one Group of a ResultParser as a Source, together with the notes whose owner is that
 * exact Group object. The matching segments are gathered once in the constructor, so later changes
 * to the store's notes are not reflected in getChunks. Every other getter re-reads the store's
 * groups on each call, yielding null or false when there are none, while getSize asserts they
 * exist.
 */
package app.cache.view;

import app.model.ChannelSet;
import app.model.FlowGraph;
import app.model.Group;
import app.model.ResultParser;
import app.model.Segment;
import app.model.CallGraph;
import app.util.Checks;

public class ItemView extends Source {

	private int index;
	/**
	 * Segments owned by the group, in the order they appear in the store's notes.
	 */
	private Segment[] matches;

	public ItemView(ResultParser store, int index) {
		super(store);
		this.index = index;
		// The constructor reads groups and notes without null checks, so both must be present and
		// index must be in range.
		Group group = store.getGroups()[index];
		Segment[] notes = store.getNotes();
		int count = 0;
		// The first pass only counts matches so the array can be sized exactly; the second pass
		// fills it. Ownership is tested by reference, not by equals.
		for (int i = 0; i < notes.length; i++) {
			if (notes[i].getOwner() == group) {
				count++;
			}
		}
		matches = new Segment[count];
		count = 0;
		for (int i = 0; i < notes.length; i++) {
			if (notes[i].getOwner() == group) {
				matches[count++] = notes[i];
			}
		}
	}

	/* identifier */
	
	public String getKey() {
		Group[] groups = store.getGroups();
		return groups == null ? null : groups[index].getName();
	}
		
	public FlowGraph getType() {
		Group[] groups = store.getGroups();
		return groups == null ? null : groups[index].getPrimary();
	}
	
	/* artifact characteristics */
	
	public ChannelSet getStart() {
		Group[] groups = store.getGroups();
		return groups == null ? null : groups[index].getSecondary();
	}
	
	public ChannelSet getEnd() {
		Group[] groups = store.getGroups();
		return groups == null ? null : groups[index].getTertiary();
	}

	/* basic structure */
	
	public CallGraph getMeta() {
		return null;
	}
	
	public Segment[] getChunks() {
		// Returns the internal array itself, so a caller's writes to it change this view.
		return matches;
	}
	
	public Group[] getBlocks() {
		return null;
	}
	
	/* artifact properties */
	
	public boolean isEmpty() {
		Group[] groups = store.getGroups();
		return groups == null ? false : groups[index].getEnd() > 0;
	}
	
	public long getSize() {
		Group[] groups = store.getGroups();
		Checks.check(groups != null, decode(""));
		// The result is the group's end minus its start.
		return groups[index].getEnd() - groups[index].getStart();
	}
	
	/* XOR-decodes a masked string literal */
	
	private static String decode(String text) {
		char[] data = text.toCharArray();
		for (int i = 0, n = data.length; i < n; i++) {
			data[i] = (char)(data[i] ^ (i % 5 == 0 ? 33 : i % 5 == 1 ? 60 : i % 5 == 2 ? 49 : i % 5 == 3 ? 107 : 27));
		}
		return new String(data);
	}

}
