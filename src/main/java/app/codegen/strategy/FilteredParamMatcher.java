/*
 * Builds a sorted range table from the notes segments of a source's store, keeping only segments
 * that have links. A counting pass sizes the entry array exactly. A filling pass creates a
 * RangeEntry from each linked segment's start and end, then the entries are sorted with
 * PairComparator and count is set.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.Segment;
import app.table.MetricTable;
import app.table.PairComparator;
import app.table.RangeEntry;

public class FilteredParamMatcher extends MetricTable {
	private final ParameterListRule owner;

	public FilteredParamMatcher(ParameterListRule owner, Source source) {
		super(0);
		int guard = Rule.guard;
		this.owner = owner;
		Segment[] segments = source.getStore().getNotes();
		int length = segments.length;
		int validCount = 0;
		int index = 0;
		// First pass counts the valid segments, second pass fills the entries.
		boolean checkBound = guard == 0;
		while (true) {
			if (checkBound) {
				if (index < length) {
					checkBound = false;
					continue;
				}
				// Sized from the count, then validCount and index restart at 0 for the fill pass.
				this.entries = new RangeEntry[validCount];
				validCount = 0;
				index = 0;
				if (guard == 0) {
					boolean checkFillBound = guard == 0;
					while (true) {
						if (checkFillBound) {
							if (index < length) {
								checkFillBound = false;
								continue;
							}
							// For example, four segments of which one has links give a one-slot
							// array, a trivial sort and count 1.
							new PairComparator().sort(this.entries, validCount);
							this.count = validCount;
							if (guard == 0) {
								return;
							}
						} else if (segments[index].hasLinks()) {
							// The fill uses the same hasLinks test as the count; any other test
							// could write past the array.
							this.entries[validCount++] = new RangeEntry(segments[index], segments[index].getStart(), segments[index].getEnd());
						}
						index++;
						checkFillBound = true;
					}
				}
			} else if (segments[index].hasLinks()) {
				validCount++;
			}
			index++;
			checkBound = true;
		}
	}
}
