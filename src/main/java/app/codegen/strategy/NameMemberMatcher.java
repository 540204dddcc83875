/*
 * Builds a sorted range table for ArrayNameRule, one entry per chunk of a source. Each chunk's
 * start and end become a RangeEntry. The full array is sorted with PairComparator and count is set
 * to the chunk count.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.Segment;
import app.table.MetricTable;
import app.table.PairComparator;
import app.table.RangeEntry;

public class NameMemberMatcher extends MetricTable {
	private final ArrayNameRule owner;

	public NameMemberMatcher(ArrayNameRule owner, Source source) {
		super(source.getStore().hasSpeedFlag() ? 0 : 8);
		int guard = Rule.guard;
		this.owner = owner;
		// Assumes getChunks is non-null, which ArrayNameRule checks before calling.
		Segment[] segments = source.getChunks();
		int length = segments.length;
		this.entries = new RangeEntry[length];
		int index = 0;
		// Loop shape follows Rule.guard; with guard == 0 every chunk gets one entry.
		boolean checkBound = guard == 0;
		while (true) {
			if (checkBound) {
				if (index < length) {
					checkBound = false;
					continue;
				}
				// For example, two chunks give a two-slot array, sorted once, with count 2.
				new PairComparator().sort(this.entries, length);
				this.count = length;
				if (guard == 0) {
					return;
				}
			} else {
				this.entries[index] = new RangeEntry(segments[index], segments[index].getStart(), segments[index].getEnd());
			}
			index++;
			checkBound = true;
		}
	}
}
