/*
 * Hashtable with storeValue and fetchValue helpers for String keys; elements and size simply defer
 * to Hashtable.
 */
package app.util2;

import java.util.Enumeration;
import java.util.Hashtable;

/** Associate string tags with application values.
  */

public final
class NameTable extends Hashtable {

    public
    NameTable() {
        /* Invoke superclass constructor*/
        super();
    }

    public
    NameTable(int initialCapacity) {
        super(initialCapacity);
    }

    public
    NameTable(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public void
    storeValue(String key, Object value) {
        // Hashtable.put rejects a null key or value with a NullPointerException, and a repeated
        // key replaces the old value.
        put(key, value);
    }

    public Object
    fetchValue(String key) {
        // An absent key returns null.
        return get(key);
    }

    public Enumeration
    elements() {
        return super.elements();
    }

    public int
    size() {
        return super.size();
    }
}
