/*
 * Groups Tally2 accumulators by the owning member's qualified name. Each record call adds to the
 * tally for that name and creates the tally on first use. finish then fixes the tallies into an
 * array, which getCells and totalLength read. finish must run once, after all recording and before
 * totalLength.
 */
package app.model;

import app.util.Checks;
import app.util2.NameTable;

import java.util.Enumeration;

public class ChannelSet
{
    private NameTable table;
    private Tally2[] cells;
    /**
     * Passed to every Tally2 this set creates.
     */
    private boolean withNodes;

    public ChannelSet(boolean withNodes)
    {
        this.withNodes  = withNodes;
        table           = new NameTable(13);
    }

    public void record(Member owner, MemberRef ref, int count, long amount)
    {
        // The key is owner.qualify(true), so findCell finds this tally only when given a key built
        // the same way.
        Tally2 tally    = (Tally2) table.fetchValue(owner.qualify(true));

        if (tally == null)
        {
            tally       = new Tally2(withNodes, owner, 0, 0L);
            table.storeValue(owner.qualify(true), tally);
        }

        tally.add(ref, count, amount);
    }

    /**
     * Counts a single occurrence; the Element argument is not read.
     */
    public void record(Element unused, Member owner, MemberRef ref, long amount)
    {
        record(owner, ref, 1, amount);
    }

    public boolean finish()
    {
        // finish may run only once: on a second call this check fails because cells is already
        // set.
        Checks.check(cells == null, decode(""));

        cells           = new Tally2[table.size()];
        Enumeration en  = table.elements();

        for (int i = 0; en.hasMoreElements() && !ResultParser.debugFlag; i++)
        {
            Tally2 tally    = (Tally2) en.nextElement();

            // Each tally is reset as it is copied into the array, in the table's enumeration
            // order.
            tally.reset   ();
            cells[i]		= tally;
        }

        // Returns false when nothing was recorded.
        return cells.length > 0;
    }

    public Tally2[] getCells()
    {
        return cells;
    }

    public boolean isWithNodes()
    {
        return withNodes;
    }

    public Tally2 findCell(String key)
    {
        return (Tally2) table.fetchValue(key);
    }

    public float totalLength()
    {
        long total = 0;

        for (int i = 0; i < cells.length && !ResultParser.debugFlag; i++)
            total += cells[i].getTotal();

        // Divides by 1048576 (2^20), so a summed total of 3145728 gives 3.0. cells must already
        // have been filled by finish.
        return total / 1048576F;
    }

    private static String decode(String s)
    {
        char[] array    = s.toCharArray();
        int length      = array.length;

        for (int j = 0; j < length; j++)
        {
            int key;

            switch (j % 5)
            {
            case 4:     key = 0x0E; break;
            case 0:     key = 0x02; break;
            case 1:     key = 0x68; break;
            case 2:     key = 0x19; break;
            default:    key = 0x7E; break;
            }

            array[j] = (char) (array[j] ^ key);
        }

        return new String(array);
    }
}
