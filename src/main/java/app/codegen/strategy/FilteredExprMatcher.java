/*
 * Builds a sorted range table from the store's groups, keeping only groups that have links. One
 * pass counts the linked groups so the array can be sized exactly. A second pass fills it,
 * PairComparator sorts it, and count is set to the number kept.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.Group;
import app.table.MetricTable;
import app.table.PairComparator;
import app.table.RangeEntry;

public class FilteredExprMatcher extends MetricTable {
	private final ExpressionListRule owner;

	public FilteredExprMatcher(ExpressionListRule owner, Source source) {
		super(0);
		int guard = Rule.guard;
		this.owner = owner;
		Group[] groups = source.getStore().getGroups();
		int length = groups.length;
		int validCount = 0;
		int index = 0;
		// First pass counts the valid groups, second pass fills the entries.
		boolean checkBound = guard == 0;
		while (true) {
			if (checkBound) {
				if (index < length) {
					checkBound = false;
					continue;
				}
				// validCount and index are reset so the fill pass reuses them as write position
				// and read position.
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
							// For example, five groups with two linked give an array of length 2,
							// two sorted entries and count 2; with no linked groups the array is
							// empty and count is 0.
							new PairComparator().sort(this.entries, validCount);
							this.count = validCount;
							if (guard == 0) {
								return;
							}
						} else if (groups[index].hasLinks()) {
							// The same hasLinks test as the counting pass keeps the fill from
							// overrunning the array sized there.
							this.entries[validCount++] = new RangeEntry(groups[index], groups[index].getStart(), groups[index].getEnd());
						}
						index++;
						checkFillBound = true;
					}
				}
			} else if (groups[index].hasLinks()) {
				validCount++;
			}
			index++;
			checkBound = true;
		}
	}
}
