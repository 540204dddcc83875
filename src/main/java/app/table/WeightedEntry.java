package app.table;

import app.model.ClassMember;

// Helper class. Node vs. weight value.

public class WeightedEntry {
    public ClassMember node;
    public long weight;

    public WeightedEntry(ClassMember node, long weight) {
        this.node = node;
        this.weight = weight;
    }
}
