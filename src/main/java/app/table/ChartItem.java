package app.table;

import app.model.MemberRef;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Detail list of one row: sums a value per MemberRef.  After finish,
 * refs and sums are available sorted by sum.
 */
public class ChartItem extends ClassRefTable {
    private String title, header;
    private boolean primary, secondary;
    private Hashtable table;

    public ChartItem(String title, String header, boolean primary, boolean secondary) {
        super(0);
        this.title = title;
        this.header = header;
        this.primary = primary;
        this.secondary = secondary;
        table = new Hashtable();
    }

    public void add(MemberRef ref, long value) {
        WeightedRef entry = (WeightedRef)table.get(ref);

        if (entry == null) {
            entry = new WeightedRef(ref, 0L);
            table.put(ref, entry);
        }

        entry.weight += value;
    }

    /**
   * Called after all refs have been added.  Unpacks
   * ref/sum pairs and sorts them by sum.
   */
    public void finish() {
        count = table.size();
        entries = new WeightedRef[count];

        int i = 0;

        for (Enumeration ex = table.elements();
           ex.hasMoreElements(); ) 
            entries[i++] = ((WeightedRef)ex.nextElement());

        table = null; // discard; no longer needed

        new DescCountComparator().sort(entries, count);
    }

    public String getTitle() {
        return title;
    }

    public String getHeader() {
        return header;
    }

    public boolean hasPrimary() {
        return primary;
    }

    public boolean hasSecondary() {
        return secondary;
    }
}
