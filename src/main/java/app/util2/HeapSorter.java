/*
 * Sorts in place with a binary heap whose order comes only from the subclass's compare, which
 * returns true when a parent should swap with a child. The root is repeatedly swapped to the end
 * of a shrinking heap. If compare(a, b) means a is less than b, the array ends in ascending order.
 */
package app.util2;

/** Utility to sort lists of objects in a user-defined sequence.
  */

public abstract
class HeapSorter {

    public abstract boolean
    compare(Object a, Object b);

    public void
    sort(Object[] items) {
        sort(items, items.length);
    }

    /**
     * Only the first limit items are sorted; the rest of the array is untouched.
     */
    public void
    sort(Object[] items, int limit) {
        // Zero or one item is already sorted.
        if(limit <= 1) {
            return;
        }
        // Builds the heap from the bottom up; starting at limit / 2 covers every node that has a
        // child.
        for(int slot = limit / 2; slot >= 0; slot--) {
            siftDown(items, slot, limit);
        }
        // Moves the current root behind the heap, then restores the heap over the first pass
        // items.
        for(int pass = limit - 1; pass > 0; pass--) {
            Object transit = items[0];
            items[0] = items[pass];
            items[pass] = transit;
            siftDown(items, 0, pass);
        }
    }

    private void
    siftDown(Object[] items, int parentSlot, int limit) {
        int slot = parentSlot;
        while(slot * 2 + 1 < limit) {

            /* Stop once the parent no longer compares true against a child. */

            if(!compare(items[slot], items[slot * 2 + 1]) &&
               (slot * 2 + 2 >= limit ||
                !compare(items[slot], items[slot * 2 + 2]))) {
                return;
            }

            /* Pick the child to swap with. */

            int child = slot * 2 + 1;
            // Takes the right child when the left compares true against it, which is the larger
            // child under a less-than compare.
            if(slot * 2 + 2 < limit &&
               compare(items[slot * 2 + 1], items[slot * 2 + 2])) {
                child++;
            }

            Object transit = items[slot];
            items[slot] = items[child];
            items[child] = transit;
            slot = child;
        }
    }

    static boolean
    enabled = false;
}
