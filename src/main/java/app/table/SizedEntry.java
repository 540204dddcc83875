package app.table;

import app.model.Member;

// Helper class. Member vs. size value.

public class SizedEntry {
    public Member page;
    public long size;

    public SizedEntry(Member page, long size) {
        this.page = page;
        this.size = size;
    }
}
