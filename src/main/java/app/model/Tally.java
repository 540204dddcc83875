/*
 * Running sums of a count and a total for one MemberRef; both start at zero and add increments
 * both.
 */
package app.model;

public class Tally {

    private MemberRef owner;
    private int count;
    long total;

    public Tally(MemberRef owner) {
        this.owner = owner;
    }

    public void add(int count, long total) {
        this.count += count;
        this.total += total;
    }

    public MemberRef getOwner() {
        return owner;
    }

    public int getCount() {
        return count;
    }

    public long getTotal() {
        return total;
    }
}
