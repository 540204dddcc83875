package app.table;

import app.model.MemberRef;

// Helper class. Node vs. number value.

public class WeightedRef {
    public MemberRef node;
    protected long weight;

    public WeightedRef(MemberRef node, long weight) {
        this.node = node;
        this.weight = weight;
    }
}
