/*
 * Ranks WeightedEntry objects by signed weight. ItemTable.fillItems uses it to sort its compacted
 * array.
 */
package app.table;

import app.util2.HeapSorter;

// Weight Comparator

public class WeightComparator extends HeapSorter {
    protected WeightComparator() {
    }

    /**
   * Compare by weight only.
   */
    public boolean compare(Object a, Object b) {
        WeightedEntry aw = (WeightedEntry)a;
        WeightedEntry bw = (WeightedEntry)b;

        // Equal weights give false: 7 against 7 gives false, while 7 against 3 gives true.
        if (aw.weight > bw.weight) 
            return true;
        else
            return false;
    }
}
