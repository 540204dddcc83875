/*
 * Base for nodes of a report tree: each subclass says which sources it matches and which
 * candidates it finds, and display shows them. display asks findItems for a Vector of Candidate
 * objects, copies it into an array, and sorts the array with a SizeComparator bound to this node.
 * It then opens an EntryListDialog with the owner panel's frame as parent.
 */
package app.tree;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

import app.util.Checks;
import app.cache.view.Candidate;
import app.cache.view.Source;

public abstract class ReportNode {

    private String name;

    protected ReportNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Null unless a subclass overrides it, as with getLabel.
     */
    public ImageIcon getIcon() {
        return null;
    }

    public String getLabel() {
        return null;
    }

    public abstract boolean matches(Source cacheItem);

    protected abstract Vector findItems(Source source);

    public void display(BasePanel owner, Source source) {
        // A null or empty result leaves items null, so the dialog gets no array at all and no sort
        // runs.
        Vector candidates = findItems(source);

        Candidate[] items = null;

        int size = 0;
        if (candidates != null)
            size = candidates.size();
        if (size != 0) {
            items = new Candidate[size];

            int i = 0;
            // The array was sized from this same Vector, so i stays inside it while the
            // enumeration runs.
            for (Enumeration e = candidates.elements(); e.hasMoreElements(); i++) {
                items[i] = (Candidate) e.nextElement();
            }

            SizeComparator comparator = new SizeComparator(this);
            comparator.sort(items, size);
        }

        EntryListDialog dialog = new EntryListDialog(this, owner, items);
        Frame parent = owner.getFrame();
        dialog.showDialog(parent);
    }

    private static String formatPercent(float percent) {

        Checks.check(0.0f <= percent, decode(""));

        // Rounds to tenths through an integer: 12.34 becomes 123.4 + 0.5, truncated to 123, and
        // the steps below split that into 12, a dot, 3 and a percent sign.
        String intpart = Integer.toString((int) (percent * 10 + 0.5f));

        int length = intpart.length();

        StringBuffer s = new StringBuffer();
        s.append(intpart.substring(0, length - 1));
        s.append('.');
        s.append(intpart.charAt(length - 1));
        s.append('%');

        return s.toString();
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        int length = cs.length;
        for (int i = 0; i < length; i++) {
            char c = cs[i];
            int key;
            // The key repeats every five characters, and XOR undoes itself, so running a string
            // through twice returns it unchanged.
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 68;
                    break;
            }
            cs[i] = (char) (c ^ key);
        }
        return new String(cs);
    }
}
