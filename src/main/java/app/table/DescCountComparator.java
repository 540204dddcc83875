/*
 * Ranks WeightedRef objects by signed weight rather than magnitude, and needs no owner to
 * construct.
 */
package app.table;

import app.util2.HeapSorter;

// WeightedRef weight comparator

public class DescCountComparator extends HeapSorter {

    public DescCountComparator() {

    }

    /**
   * Compare by weight.
   */
    public boolean compare(Object a, Object b) {
        WeightedRef an = (WeightedRef)a;
        WeightedRef bn = (WeightedRef)b;

        // Uses a signed comparison, so weight -2 against -9 gives true because -2 > -9.
        if (an.weight > bn.weight) 
            return true;
        else
            return false;
    }
}
