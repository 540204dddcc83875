/*
 * Merges two ClassRefTables into WeightedRef entries by name. Each ref of the second table is
 * weighted by its size minus the first table's size for that name, or minus 0 when the name is
 * missing. Refs only in the first are entered as negative sizes. For example, first {m:3} and
 * second {m:3} give m:0.
 */
package app.table;

// Signed differences of two tables, right minus left.

public class PairFieldContext extends ClassRefTable {
    public PairFieldContext(ClassRefTable first, ClassRefTable second) {
        super(first.getFlags() | second.getFlags());
        // The array is sized for the worst case, where the tables share no names.
        entries = new WeightedRef[first.count() + second.count()];
        for (int i = 0; i < second.count(); i++) {
            int j = first.indexOf(second.nameAt(i));
            entries[count++] = new WeightedRef(second.refAt(i), second.sizeAt(i) - (j < 0 ? 0 : first.sizeAt(j)));
        }
        for (int j = 0; j < first.count(); j++)
            if (second.indexOf(first.nameAt(j)) < 0)
                entries[count++] = new WeightedRef(first.refAt(j), -first.sizeAt(j));
        // Sorting covers only the count entries actually written, using AbsCountComparator.
        new AbsCountComparator(this).sort(entries, count);
    }
}
