/*
 * Ranks SizedEntry objects for the HeapSorter by the absolute value of their size, so a negative
 * size counts the same as a positive one.
 */
package app.table;

import app.util2.HeapSorter;

// AbsSized comparator

public class AbsSizedComparator extends HeapSorter {
    private final PairEntryTable owner;

    protected AbsSizedComparator(PairEntryTable owner) {
        this.owner = owner;
    }

    /**
   * Compare by absolute size only.
   */
    public boolean compare(Object a, Object b) {
        SizedEntry aw = (SizedEntry)a;
        SizedEntry bw = (SizedEntry)b;

        // Equal magnitudes return false. Sizes -3 and 8 compare 3 against 8, which gives false.
        if (Math.abs(aw.size) > Math.abs(bw.size)) {
            return true;
        } else {
            return false;
        }
    }
}
