package app.table;

import app.model.Member;

// Helper class. Member vs. size value.

public class SizedEntry {
    public Member member;
    public long size;

    public SizedEntry(Member member, long size) {
        this.member = member;
        this.size = size;
    }
}
