/*
 * Array-backed FlagSource over WeightedRef rows. Subclasses fill entries and count, and the
 * accessors read a row's member, full name and weight by index. Only the first count slots are
 * read, so indexes at or past count are outside the table.
 */
package app.table;

import app.model.MemberRef;

// Table of WeightedRef entries held in an array.

public abstract class ClassRefTable extends FlagSource {
    protected WeightedRef[] entries;
    protected int count = 0;
    protected static String label;

    public int count() {
        return count;
    }

    /**
   * Get name or size by index
   */
    public String nameAt(int index) {
        return entries[index].node.getFullName();
    }

    public long sizeAt(int index) {
        return entries[index].weight;
    }

    public MemberRef refAt(int index) {
        return entries[index].node;
    }

    /**
   * Find index by linear search; returns -1 if not found.
   */
    public int indexOf(String key) {
        // Returns the first index whose full name equals key. A null key throws
        // NullPointerException once count is above zero.
        for (int i = 0; i < count; i++) {
            if (key.equals(entries[i].node.getFullName()))
                return i;
        }

        return -1;
    }
    
    public ClassRefTable(int flags) {
        super(flags);
    }
    
    static {
        label = decodeText5("");
    }
    
    /**
     * XORs each char with a key picked by its position modulo five, so the char at i = 6 uses the
     * second key, 23.
     */
    private static String decodeText5(String text) {
        char[] characters = text.toCharArray();
        for (int i = 0; i < characters.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 31; break;
                case 1: key = 23; break;
                case 2: key = 74; break;
                case 3: key = 17; break;
                default: key = 75; break;
            }
            characters[i] = (char) (characters[i] ^ key);
        }
        return new String(characters);
    }
}
