/*
 * Collects label and target-key pairs in insertion order. On resolve, it maps each target through
 * the shared table into children and keeps the labels in names at the same index. Unlike the
 * lookup groups, it has no owning member, and it leaves a child null when a target is absent
 * instead of checking for it. describeIndex reads names, so it works only after resolve.
 */
package app.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Keep a map of string values and associated object references.
  */

public
class MapGroup extends Element {

    /**
     * Labels, kept parallel to values by position.
     */
    private
    Vector keys;

    private
    String label2;

    /**
     * Labels copied at resolve; label i belongs to child i.
     */
    private
    String[] names;

    private
    String value;

    private
    Vector values;

    public
    MapGroup() {
        super(decode8(""));
        keys = new Vector();
        values = new Vector();
        weight = 0;
    }

    public void
    addPair(String label, String target) {
        keys.addElement(label);
        values.addElement(target);
    }

    public boolean
    containsValue(String target) {
        boolean answer = false;
        for(Enumeration pairs = values.elements(); pairs.hasMoreElements(); ) {
            String next = (String)pairs.nextElement();
            // Stops at the first stored target equal to the argument; a null argument matches
            // nothing.
            answer = next.equals(target);
            if(answer) {
                break;
            }
        }
        return answer;
    }

    public String
    describe(boolean verbose) {
        return decode8("");
    }

    public String
    describeIndex(int index) {
        return names[index];
    }

    public Member
    getOwner() {
        return null;
    }

    public void
    resolve(Hashtable keys) {
        // addPair keeps both lists parallel, so one size covers both.
        int size = values.size();
        int limit = size;
        children = new Element[limit];
        names = new String[limit];
        for(int loop = 0; loop < limit; loop++) {
            names[loop] = (String)this.keys.elementAt(loop);
            String target = (String)values.elementAt(loop);
            // Hashtable.get returns null for an absent key, which leaves that child empty.
            children[loop] = (Element)keys.get(target);
        }
    }

    private static String
    decode8(String string) {
        char[] chars = string.toCharArray();
        int size = chars.length;
        for(int loop = 0; loop < size; loop++) {
            chars[loop] ^= loop % 5 == 0 ? 105 :
                           loop % 5 == 1 ? 52 :
                           loop % 5 == 2 ? 110 :
                           loop % 5 == 3 ? 121 : 21;
        }
        string = new String(chars);
        return string;
    }
}
