/*
 * Accumulates a count and a total. When built as compound, it also keeps a separate tally for each
 * reference, keyed by the reference's full name. Each add updates the overall figures and, if the
 * breakdown exists, the matching sub-tally, creating it on first use.
 */
package app.model;

import app.util2.NameTable;
import java.util.Enumeration;

/** Running count and total, optionally broken down per member reference.
  */

public
class Tally2 {

    private
    int count;

    private
    long total;

    private
    Member source;

    private
    NameTable byKey;

    public
    Tally2(boolean compound, Member source, int count, long total) {
        this.source = source;
        this.count = count;
        this.total = total;
        // Only compound tallies get the breakdown table; otherwise byKey stays null.
        if(compound)
            byKey = new NameTable(6);
    }

    public void
    add(MemberRef key, int count, long total) {
        this.count += count;
        this.total += total;
        if(byKey != null) {
            // References that share a full name also share one sub-tally.
            Tally tally = (Tally)byKey.fetchValue(key.getFullName());
            if(tally == null) {
                tally = new Tally(key);
                byKey.storeValue(key.getFullName(), tally);
            }
            tally.add(count, total);
        }
    }

    public void
    reset() {
    }

    public Member
    getSource() {
        return source;
    }

    public long
    getTotal() {
        return total;
    }

    public int
    getCount() {
        return count;
    }

    public Enumeration
    entries() {
        // Needs a compound tally, because byKey is null otherwise.
        return byKey.elements();
    }
}
