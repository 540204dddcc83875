/*
 * Builds a sorted table of range entries, one per block of a source, for ArrayValueRule. Each
 * block's start and end become a RangeEntry. The filled array is then sorted with PairComparator
 * and count is set to the block count.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.Group;
import app.table.MetricTable;
import app.table.PairComparator;
import app.table.RangeEntry;

public class ArrayMemberMatcher extends MetricTable {
	private final ArrayValueRule owner;

	public ArrayMemberMatcher(ArrayValueRule owner, Source source) {
		super(source.getStore().hasSpeedFlag() ? 0 : 8);
		int guard = Rule.guard;
		this.owner = owner;
		Group[] groups = source.getBlocks();
		int length = groups.length;
		this.entries = new RangeEntry[length];
		int index = 0;
		// Loop shape follows Rule.guard; with guard == 0 every block gets one entry.
		boolean checkBound = guard == 0;
		while (true) {
			if (checkBound) {
				if (index < length) {
					checkBound = false;
					continue;
				}
				// Sorting runs once, after every slot is filled; for example, three blocks fill
				// entries[0..2] and leave count at 3.
				new PairComparator().sort(this.entries, length);
				this.count = length;
				if (guard == 0) {
					return;
				}
			} else {
				this.entries[index] = new RangeEntry(groups[index], groups[index].getStart(), groups[index].getEnd());
			}
			index++;
			checkBound = true;
		}
	}
}
