package app.table;

import app.model.MeasuredNode;

// A table of type RangeEntry

public abstract class MetricTable extends FlagSource {
    protected RangeEntry[] entries;
    protected int count = 0;

    public int count() {
        return count;
    }

    /**
   * Get name or range values by index; sizeAt gives the start,
   * offsetAt the end.
   */
    public String nameAt(int index) {
        return entries[index].item.getName();
    }

    public long sizeAt(int index) {
        return entries[index].start;
    }

    public long offsetAt(int index) {
        return entries[index].end;
    }

    public MeasuredNode sourceAt(int index) {
        return entries[index].item;
    }

    public MetricTable(int flags) {
        super(flags);
    }
}
