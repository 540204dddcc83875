/*
 * Turns member table rows into ChartItems. buildNode looks up a row's qualified name in the shared
 * ChannelSet, then adds each Tally's owner with a value from the subclass's measure. The
 * subclass's kind and hasLabels set the chart item's type and labelling.
 */
package app.table;

import app.model.ChannelSet;
import app.model.Tally;
import app.model.Tally2;
import app.util.Checks;
import java.util.Enumeration;

// EntryTable whose rows can be expanded into chart items.

public abstract class TitledEntryTable extends EntryTable {
    protected ChannelSet root;

    public TitledEntryTable(ChannelSet root) {
        super(0);
        this.root = root;
        // The root must be non-null, because isFlagged and buildNode call into it without a check
        // of their own.
        Checks.check(this.root != null, decodeText2("")
        );
    }

    public boolean isFlagged() {
        // Rows can be expanded exactly when root.isWithNodes returns true.
        return root.isWithNodes();
    }

    public String getTitle() {
        return decodeText2("");
    }

    protected abstract long measure(Tally tally);

    protected abstract String kind();

    protected abstract boolean hasLabels();

    /**
   * Build a single table row.
   */
    public ChartItem buildNode(int index) {
        // Find member's list of entries

        String name = slots[index].member.qualify(true);
        Tally2 table = root.findCell(name);

        // A name with no cell yields null rather than an empty chart item.
        if (table == null)
            return null;

        // Traverse list of entries, adding owners and measures.

        ChartItem tn = new ChartItem(decodeText2("") + name,
                kind(), false, hasLabels());

        for (Enumeration ex = table.entries();
           ex.hasMoreElements();) 
            {
            Tally mc = (Tally)ex.nextElement();

            tn.add(mc.getOwner(), measure(mc));
        }

        // finish is called once, after every owner and measure has been added.
        tn.finish();

        return tn;
    }

    /**
     * XORs each char with one of five keys, chosen by the char's position modulo five.
     */
    private static String decodeText2(String text) {
        char[] characters = text.toCharArray();
        for (int i = 0; i < characters.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 16; break;
                case 1: key = 110; break;
                case 2: key = 51; break;
                case 3: key = 105; break;
                default: key = 76; break;
            }
            characters[i] = (char) (characters[i] ^ key);
        }
        return new String(characters);
    }
}
