/*
 * Singly linked list node whose value and successor are fixed at construction. A chain is walked
 * from any node to the null after the last, either by getNext or through enumerate.
 */
package app.util2;

/** Node of a singly linked list of values.
*/

public
class Link {

    private
    Link next;

    private
    Object value;

    public
    Link(Object value, Link next) {
        this.value = value;
        this.next = next;
    }

    public static boolean
    isPresent(Link probe) {
        // A null link marks the end of a chain.
        return probe != null;
    }

    public Object
    getValue() {
        return value;
    }

    public Link
    getNext() {
        return next;
    }

    public  LinkEnumeration
    enumerate() {
        return new LinkEnumeration(this);
    }
}
