/*
 * Ranks SizedEntry objects for the HeapSorter by signed size.
 */
package app.table;

import app.util2.HeapSorter;

// Size Comparator

public class SizedComparator extends HeapSorter {
    /**
   * Compare by size only.
   */
    public boolean compare(Object a, Object b) {
        SizedEntry aw = (SizedEntry)a;
        SizedEntry bw = (SizedEntry)b;

        // Ties give false. Size 0 against -5 gives true.
        if (aw.size > bw.size) 
            return true;
        else
            return false;
    }
}
