/*
 * Ranks WeightedRef objects for the HeapSorter by the magnitude of their weight, so the sign does
 * not affect the result.
 */
package app.table;

import app.util2.HeapSorter;

public class AbsCountComparator extends HeapSorter {
    private final PairFieldContext owner;

    protected AbsCountComparator(PairFieldContext o) {
        owner = o;
    }

    /**
   * Compare by absolute weight only.
   */
    public boolean compare(Object a, Object b) {
        WeightedRef an = (WeightedRef)a;
        WeightedRef bn = (WeightedRef)b;

        // Returns true only for a strictly larger magnitude. Weights -7 and 5 give 7 > 5, so true;
        // -5 and 5 tie, so false.
        if (Math.abs(an.weight) > Math.abs(bn.weight)) {
            return true;
        } else {
            return false;
        }
    }
}
