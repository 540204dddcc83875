/*
 * Turns the cells of the source's end tally into SizedEntry slots weighted by each cell's total
 * and sorts them with SizedComparator. The superclass receives the same end tally, and the three
 * overrides supply the total metric, a decoded kind label and the store's labels flag.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.Tally;
import app.model.Tally2;
import app.table.SizedComparator;
import app.table.SizedEntry;
import app.table.TitledEntryTable;

public class TypeOffsetNode extends TitledEntryTable {

    private final AnnotationRule owner;
    private Source source;

    public TypeOffsetNode(AnnotationRule owner, Source source) {
        super(source.getEnd());
        this.owner = owner;
        this.source = source;

        Tally2[] allEntries = this.source.getEnd().getCells();
        int totalEntries = allEntries.length;
        this.slots = new SizedEntry[totalEntries];

        // Weights use getTotal here, not getCount, and measure below must match that choice.
        for (int idx = 0; idx < totalEntries; idx++)
            slots[idx] = new SizedEntry(allEntries[idx].getSource(), allEntries[idx].getTotal());

        new SizedComparator().sort(slots, totalEntries);
        this.count = totalEntries;
    }
    
    /**
     * Returns getTotal, the same value the slots were weighted by, so slot weights and
     * measurements use one metric.
     */
    protected long   measure(Tally tally)  { return tally.getTotal(); }
    protected String kind()                     { return decode(""); }
    protected boolean hasLabels()               { return source.getStore().hasLabelsFlag(); }

    // Decodes an embedded string
    private static String decode(String text) {
        // Each char is XORed with a key picked by its position modulo 5, with keys of its own, so
        // applying it twice gives back the input.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:  key = 25;  break;
                case 1:  key = 43;  break;
                case 2:  key = 44;  break;
                case 3:  key = 119; break;
                default: key = 49;  break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
