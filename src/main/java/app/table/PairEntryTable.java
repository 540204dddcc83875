/*
 * Merges two EntryTables into SizedEntry slots. Members present in the second table get their size
 * minus the first table's size for the same name, with 0 used when the name is absent. Members
 * present only in the first are entered with their size negated. For example, first {X:10} and
 * second {X:4, Y:1} give X:-6 and Y:1.
 */
package app.table;

// Signed differences of two tables, right minus left.

public class PairEntryTable extends EntryTable {
    public PairEntryTable(EntryTable first, EntryTable second) {
        super(first.getFlags() | second.getFlags());
        // The slot array is sized for two disjoint tables. Shared names take a single slot.
        slots = new SizedEntry[first.count() + second.count()];
        for (int i = 0; i < second.count(); i++) {
            int j = first.indexOf(second.nameAt(i));
            slots[count++] = new SizedEntry(second.memberAt(i), second.sizeAt(i) - (j < 0 ? 0 : first.sizeAt(j)));
        }
        for (int j = 0; j < first.count(); j++)
            if (second.indexOf(first.nameAt(j)) < 0)
                slots[count++] = new SizedEntry(first.memberAt(j), -first.sizeAt(j));
        // The slots are ordered by AbsSizedComparator over the filled count only.
        new AbsSizedComparator(this).sort(slots, count);
    }
}
