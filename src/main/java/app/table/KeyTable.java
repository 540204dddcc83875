package app.table;

import app.model.Element;

// Table of counted keys held in an array.

public abstract class KeyTable extends FlagSource {
    protected KeyCount[] entries;
    protected int count = 0;

    public int count() {
        return count;
    }

    /**
   * Get name or count by index
   */
    public String nameAt(int index) {
        return entries[index].key.describe(true);
    }

    public long sizeAt(int index) {
        return entries[index].count;
    }

    public Element keyAt(int index) {
        return entries[index].key;
    }

    public KeyTable(int flags) {
        super(flags);
    }
}
