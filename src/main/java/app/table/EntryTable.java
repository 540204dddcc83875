package app.table;

import app.model.Member;

// A table that can return all its entries.

public abstract class EntryTable extends FlagSource {
    protected SizedEntry[] slots;
    protected int count = 0;

    public int count() {
        return count;
    }

    /**
   * Get name or size by index
   */
    public String nameAt(int index) {
        return slots[index].member.qualify(true);
    }

    public Member memberAt(int index) {
        return slots[index].member;
    }

    public long sizeAt(int index) {
        return slots[index].size;
    }

    /**
   * Find index by linear search; returns -1 if not found.
   */
    public int indexOf(String key) {
        for (int i = 0; i < count; i++) {
            if (key.equals(slots[i].member.qualify(true)))
                return i;
        }

        return -1;
    }

    public EntryTable(int flags) {
        super(flags);
    }
}
