package app.table;

import app.model.MeasuredNode;

// Helper class. Item vs. start vs. end. 

public class RangeEntry {
    protected MeasuredNode item;
    protected long start, end;

    public RangeEntry(MeasuredNode item, long start, long end) {
        this.item = item;
        this.start = start;
        this.end = end;
    }
}
