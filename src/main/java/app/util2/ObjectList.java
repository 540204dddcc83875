/*
 * Growable array addressed by slot, where size is one past the highest slot ever written rather
 * than a count of stored values. Writing past the end grows the array to at least the slot plus
 * one. Reads outside the array return null.
 */
package app.util2;

import app.table.FlagSource;

/** Object array accessed by index number.
  */

public
class ObjectList {

    private
    int capacity;

    private
    int growth;

    private
    Object[] items;

    private
    int lastIndex;

    public
    ObjectList(int capacity, int growth) {
        boolean saveBypass = HeapSorter.enabled;
        this.capacity = capacity;
        // A growth below one is raised to one so that each expansion adds room.
        growth = growth < 1 ? 1 : growth;
        this.growth = growth;
        items = new Object[this.capacity];
        lastIndex = -1;
        if(saveBypass) {
            FlagSource.enabled = !FlagSource.enabled;
        }
    }

    public void
    set(int slot, Object value) {
        boolean saveBypass = HeapSorter.enabled;
        // Example: with capacity 3 and growth 3, set(4) gives newSize 5, which is raised to 6;
        // set(10) gives 11.
        if(slot >= capacity) {
            int newSize = slot + 1;
            if(newSize < capacity + growth) {
                newSize = capacity + growth;
            }
            Object[] replacement = new Object[newSize];
            System.arraycopy(items, 0, replacement, 0, capacity);
            items = replacement;
            capacity = newSize;
        }

        items[slot] = value;
        // size follows the highest slot written, so skipped slots count as null entries.
        if(slot > lastIndex) {
            lastIndex = slot;
        }

        if(FlagSource.enabled) {
            HeapSorter.enabled = !saveBypass;
        }
    }

    public Object
    get(int slot) {
        Object answer = null;
        try {
            // Negative slots also read as null, since they raise the same exception.
            answer = items[slot];
        }
        catch(ArrayIndexOutOfBoundsException ignored) {
            /* Out of range slots read as null. */
        }
        return answer;
    }

    public final int
    size() {
        return lastIndex + 1;
    }
}
