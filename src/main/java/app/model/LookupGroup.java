/*
 * Holds entry keys in numbered slots for an owning member, then resolves them against a
 * key-to-element table into the children array. putEntry fills the slots before resolve runs.
 * resolve then releases the key list, so the order is to fill first and resolve once. Descriptions
 * and indexed names come from the owning member.
 */
package app.model;

import app.util.Checks;
import app.util2.ObjectList;
import java.util.Hashtable;

/** Named group whose entry keys are resolved to model nodes.
  */

public
class LookupGroup extends Element {

    protected
    ClassMember source;

    /**
     * Slot-indexed entry keys; null after resolve.
     */
    protected
    ObjectList entries;

    public
    LookupGroup(String label, ClassMember source, int index) {
        super(label);
        this.source = source;
        // The index argument becomes the element's weight.
        weight = index;
        entries = new ObjectList(5, 3);
    }

    public String
    describe(boolean verbose) {
        StringBuffer temp = new StringBuffer(160);
        temp.append(source.qualify(verbose));
        temp.append("");
        temp.append(getLabel());
        return temp.toString();
    }

    public String
    describeIndex(int slot) {
        return source.poolAt(slot);
    }

    public Member
    getOwner() {
        return source;
    }

    public void
    putEntry(int index, String value) {
        entries.set(index, value);
    }

    public void
    resolve(Hashtable keys) {
        Checks.check(entries != null, decode7(""));
        int size = entries.size();
        // The length of children is the highest slot set plus one, so gaps become null children;
        // keys at slots 0 and 3 give four children, with 1 and 2 null.
        int index = size;
        children = new Element[index];
        for(int loop = 0; loop < index; loop++) {
            String key = null;
            key = (String)entries.get(loop);
            /* Empty slots are left unresolved. */
            if(key != null) {
                Element value = (Element)keys.get(key);
                // Every key that is present must map to an element.
                Checks.check(value != null, decode7("") + key);
                children[loop] = value;
            }
        }
        // Marks the group as resolved; the opening check tests this on a later call.
        entries = null;
    }

    /**
     * XORs each character with a key chosen by its index modulo 5; applying it twice restores the
     * input.
     */
    private static String
    decode7(String string) {
        char[] chars = string.toCharArray();
        int size = chars.length;
        for(int loop = 0; loop < size; loop++) {
            chars[loop] ^= loop % 5 == 0 ? 76 :
                           loop % 5 == 1 ? 119 :
                           loop % 5 == 2 ? 4 :
                           loop % 5 == 3 ? 41 : 88;
        }
        string = new String(chars);
        return string;
    }
}
