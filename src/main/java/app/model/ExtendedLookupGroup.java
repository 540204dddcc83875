/*
 * Extends the keyed lookup group with a second, separately indexed list of entry keys and a list
 * of names that indexOf adds to. Entries and extra keys are collected first. resolve then maps
 * both through a supplied table into one children array, with the inherited entries first, and
 * afterwards drops both key lists. After resolving, describeIndex answers slots below the
 * inherited count from the owning member's pool, and higher slots from the extra names.
 */
package app.model;

import app.util.Checks;
import app.util2.ObjectList;
import java.util.Hashtable;

/** Lookup group with a second list of entries that are resolved after the
  * inherited ones.
  */

public
class ExtendedLookupGroup extends LookupGroup {

    private
    String description;

    private
    String[] extra;

    /**
     * Number of inherited entries, recorded by resolve. Slots below it belong to the inherited
     * list, and higher slots map to extra at the slot minus this count.
     */
    private
    int baseCount;

    /**
     * Names registered through indexOf, in first-seen order. resolve copies them into extra by the
     * same position as the unbound keys.
     */
    private
    ObjectList resolves;

    /**
     * Extra entry keys by slot, filled by putExtraEntry and set to null once resolved.
     */
    private
    ObjectList unbound;

    public
    ExtendedLookupGroup(String label, ClassMember source, String supplement) {
        // Passes 0 as the weight; setLevel can replace it later.
        super(label, source, 0);
        description = supplement;
        resolves = new ObjectList(3, 3);
        unbound = new ObjectList(3, 3);
    }

    public void
    setLevel(int level) {
        weight = level;
    }

    public String
    describe(boolean verbose) {
        StringBuffer temp = new StringBuffer(160);
        temp.append(source.qualify(verbose));
        temp.append("");
        temp.append(description);
        temp.append(decodeAlt(""));
        temp.append(getLabel());
        return temp.toString();
    }

    public String
    describeIndex(int slot) {
        String answer = null;
        // Example: with 4 inherited entries, slot 2 comes from the member's pool and slot 5 from
        // extra[1].
        if(slot < baseCount) answer = source.poolAt(slot);
        else {
            answer = decodeAlt("") +
                     extra[slot - baseCount];
        }
        return answer;
    }

    /** Position of the key, appending it when not yet present. */
    public int
    indexOf(String key) {
        int answer = -1;
        // Linear search where the first equal name wins, so a name already present never gets a
        // second slot; key must be non-null because equals is called on it.
        int size = resolves.size();
        boolean includes;
        for(int loop = 0; loop < size; loop++) {
            includes = key.equals(resolves.get(loop));
            if(includes) {
                answer = loop;
                break;
            }
        }
        // A missing key is stored at index size, so with 3 names a new key gets index 3 and the
        // list grows to 4.
        if(answer < 0) {
            answer = size;
            resolves.set(size, key);
        }
        return answer;
    }

    public void
    putExtraEntry(int slot, String label) {
        unbound.set(slot, label);
    }

    public void
    resolve(Hashtable keys) {
        Checks.check(unbound != null, decodeAlt(""));
        // The inherited count is recorded before sizing children so that extra children start
        // right after it; 4 entries and 2 extras give 6 children, with the extras at 4 and 5.
        int size = entries.size();
        int extraCount = unbound.size();
        baseCount = size;
        children = new Element[baseCount + extraCount];
        extra = new String[extraCount];
        for(int loop = 0; loop < baseCount; loop++) {
            String key = null;
            key = (String)entries.get(loop);
            // Null slots stay null in children, and every non-null key must be present in the
            // table, which the check asserts.
            if(key != null) {
                Element value = (Element)keys.get(key);
                Checks.check(value != null, decodeAlt("") + key);
                children[loop] = value;
            }
        }
        for(int loop = 0; loop < extraCount; loop++) {
            String ref = null;
            ref = (String)unbound.get(loop);
            if(ref != null) {
                Element value = (Element)keys.get(ref);
                Checks.check(value != null, decodeAlt("") + ref + decodeAlt(""));
                children[baseCount + loop] = value;
                // The name at the same position in indexOf's list is stored only for extra slots
                // that are filled.
                extra[loop] = (String)resolves.get(loop);
            }
        }
        // Both key lists are released, so later putEntry or putExtraEntry calls have no list to
        // write to, and the opening check sees unbound as null.
        entries = null;
        unbound = null;
    }

    /**
     * XORs each character with a key chosen by its index modulo 5, so the key repeats every five
     * characters; applying it twice returns the input.
     */
    private static String
    decodeAlt(String string) {
        char[] chars = string.toCharArray();
        int size = chars.length;
        for(int loop = 0; loop < size; loop++) {
            chars[loop] ^= loop % 5 == 0 ? 121 :
                           loop % 5 == 1 ? 42 :
                           loop % 5 == 2 ? 2 :
                           loop % 5 == 3 ? 89 : 51;
        }
        string = new String(chars);
        return string;
    }
}
