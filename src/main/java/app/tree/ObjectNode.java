/*
 * A report node that accepts a source only when it is non-null, empty and its type passes
 * CandidateSelector.isEligible. findItems then passes the type and size to
 * CandidateSelector.selectCandidates. The constructor name, label, icon path and check message all
 * come from decode. The icon is loaded once per class in the static initializer.
 */
package app.tree;

import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;

import app.util.Checks;
import app.cache.view.CandidateSelector;
import app.cache.view.Source;

public class ObjectNode extends ReportNode {

    static ImageIcon icon = null;
    static {
        try {
            // If the resource lookup returns null, the ImageIcon constructor throws
            // NullPointerException, so the icon stays null rather than failing class loading.
            URL url = ClassLoader.getSystemResource(decode(""));
            icon = new ImageIcon(url);
        } catch (NullPointerException e) {
            icon = null;
        }
    }

    public ObjectNode() {
        super(decode(""));
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public String getLabel() {
        return decode("");
    }

    public boolean matches(Source cacheItem) {
        return ((cacheItem != null) && cacheItem.isEmpty() && CandidateSelector.isEligible(cacheItem.getType()));
    }

    protected Vector findItems(Source source) {

        // matches is a precondition of findItems.
        Checks.check(matches(source), decode(""));

        // The source size is cast to int before selection.
        return CandidateSelector.selectCandidates(source.getType(), (int)source.getSize());
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        int length = cs.length;
        for (int i = 0; i < length; i++) {
            char c = cs[i];
            int key;
            // Each character is XORed with one of five keys chosen by its index modulo 5, so
            // applying decode twice returns the input.
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 103;
                    break;
            }
            cs[i] = (char) (c ^ key);
        }
        return new String(cs);
    }
}
