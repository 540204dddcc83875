/*
 * Ranks KeyCount entries for the HeapSorter by how many times each key occurred. CountingTable
 * uses it to sort its entries in finish.
 */
package app.table;

import app.util2.HeapSorter;

// Count comparator

public class CountComparator extends HeapSorter {
    private final KeyTable owner;

    protected CountComparator(KeyTable o) {
        owner = o;
    }

    /**
   * Compare by count.
   */
    public boolean compare(Object a, Object b) {
        KeyCount ao = (KeyCount)a;
        KeyCount bo = (KeyCount)b;

        // Ties return false: counts 4 and 4 give false, while 5 and 4 give true.
        if (ao.count > bo.count) 
            return true;
        else
            return false;
    }
}
