/*
 * Ranks WeightedEntry objects for the HeapSorter by absolute weight. Both arguments must be
 * WeightedEntry, or the casts throw ClassCastException.
 */
package app.table;

import app.util2.HeapSorter;

// Abs Weight Comparator

public class AbsWeightComparator extends HeapSorter {
    private final PairContext owner;

    protected AbsWeightComparator(PairContext owner) {
        this.owner = owner;
    }

    /**
   * Compare by absolute weight only.
   */
    public boolean compare(Object a, Object b) {
        WeightedEntry aw = (WeightedEntry)a;
        WeightedEntry bw = (WeightedEntry)b;

        // Only a strictly greater magnitude returns true. Weight -10 against 4 gives 10 > 4, so
        // true; 4 against -4 gives false.
        if (Math.abs(aw.weight) > Math.abs(bw.weight)) {
            return true;
        } else {
            return false;
        }
    }
}
