package app.table;

import app.model.ClassMember;
import app.util2.HeapSorter;

// Table of WeightedEntry rows held in an array.

public abstract class ItemTable extends FlagSource {
        // Sorted array
    protected WeightedEntry[] items;
    protected int count = 0;
    protected static String label;

    static {
        label = decodeText3("");
    }

    public int count() {
        return count;
    }

    /**
   * Get name, member, or weight by index
   */
    public String nameAt(int index) {
        return items[index].node.qualify(true);
    }

    public ClassMember itemAt(int index) {
        return items[index].node;
    }

    public long sizeAt(int index) {
        return items[index].weight;
    }

    /**
   * Find index by linear search; returns -1 if not found.
   */
    public int indexOf(String key) {
        for (int i = 0; i < count; i++) {
            if (key.equals(items[i].node.qualify(true)))
                return i;
        }

        return -1;
    }

    /**
   * Keep the non-null entries and sort them by weight.
   */
    protected void fillItems(WeightedEntry[] nodes) {
        HeapSorter comparator = new WeightComparator();
        int length = nodes.length;

        // "count" is current number of non-null entries.

        count = 0;
        for (int a = 0; a < length; a++) 
            {
            if (nodes[a] != null)
                ++count;
        }

        // Allocate an exact-size array; copy non-null contents.

        items = new WeightedEntry[count];

        count = 0;
        for (int b = 0; b < length; b++) 
            {
            if (nodes[b] != null) 
                items[count++] = nodes[b];
        }

        // Now sort array by weight

        comparator.sort(items, count);
    }

    public ItemTable(int flags) {
        super(flags);
    }

    private static String decodeText3(String text) {
        char[] characters = text.toCharArray();
        for (int i = 0; i < characters.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 35; break;
                case 1: key = 118; break;
                case 2: key = 15; break;
                case 3: key = 17; break;
                default: key = 15; break;
            }
            characters[i] = (char) (characters[i] ^ key);
        }
        return new String(characters);
    }
}
