/*
 * Ranks RangeEntry objects for the HeapSorter by start, breaking ties by end.
 */
package app.table;

import app.util2.HeapSorter;

// Range Comparator

public class PairComparator extends HeapSorter {
    /**
   * Compare by start then end.
   */
    public boolean compare(Object a, Object b) {
        RangeEntry aw = (RangeEntry)a;
        RangeEntry bw = (RangeEntry)b;

        // Ranges (3,5) against (3,9) give true through the end tie-break, while two identical
        // ranges give false.
        if (aw.start < bw.start) 
            return true;
        else if (aw.start > bw.start) 
            return false;
        else if (aw.end < bw.end) 
            return true;
        else
            return false;
    }
}
