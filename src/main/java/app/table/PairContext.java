/*
 * Combines two ItemTables by name. Each item of the second table gets its size minus the matching
 * first-table size, or minus 0 when the first has no such name. Names found only in the first get
 * their size negated. For example, first {A:4, B:2} and second {A:7} give A:3 and B:-2.
 */
package app.table;

// Signed differences of two tables, right minus left.

public class PairContext extends ItemTable {
    public PairContext(ItemTable first, ItemTable second) {
        super(first.getFlags() | second.getFlags());
        // The capacity is enough for the case where no names are shared, while count ends at the
        // number of entries filled. The flags of both tables are OR-ed together.
        items = new WeightedEntry[first.count() + second.count()];
        for (int i = 0; i < second.count(); i++) {
            int j = first.indexOf(second.nameAt(i));
            items[count++] = new WeightedEntry(second.itemAt(i), second.sizeAt(i) - (j < 0 ? 0 : first.sizeAt(j)));
        }
        for (int j = 0; j < first.count(); j++)
            if (second.indexOf(first.nameAt(j)) < 0)
                items[count++] = new WeightedEntry(first.itemAt(j), -first.sizeAt(j));
        new AbsWeightComparator(this).sort(items, count);
    }
}
