package app.table;

import app.model.Element;
import app.util.Checks;
import app.util2.HeapSorter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Counts Element keys.  When adding a key that is not already present, it
 * is added with a count of one.  After finish, keys and counts are
 * available sorted by count.
 */
public class CountingTable extends KeyTable {
    private String name;
    private Hashtable table;

    public CountingTable(String name) {
        super(0);
        this.name = name;
        table = new Hashtable();
    }

    public void add(Element key) {
        Checks.check(table != null, decodeText4(""));

        KeyCount entry = (KeyCount)table.get(key);

        if (entry == null) {
            table.put(key, new KeyCount(key));
            return;
        }

        entry.increment();
    }

    /**
   * Called after all keys have been added.  Unpacks
   * key/count pairs and sorts them by count.
   */
    public void finish() {
        count = table.size();
        entries = new KeyCount[count];

        int i = 0;

        for (Enumeration ex = table.elements();
           ex.hasMoreElements(); ) 
            entries[i++] = ((KeyCount)ex.nextElement());

        table = null; // discard; no longer needed

        HeapSorter sorter = new CountComparator(this);
        sorter.sort(entries, count);
    }

    public String getName() {
        return name;
    }

    private static String decodeText4(String text) {
        char[] characters = text.toCharArray();
        for (int i = 0; i < characters.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 33; break;
                case 1: key = 48; break;
                case 2: key = 64; break;
                case 3: key = 9; break;
                default: key = 7; break;
            }
            characters[i] = (char) (characters[i] ^ key);
        }
        return new String(characters);
    }
}
