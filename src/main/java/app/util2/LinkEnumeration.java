/*
 * Walks a Link chain from a starting node through the standard Enumeration interface, returning
 * each value in chain order.
 */
package app.util2;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/** Enumerate a series of linked objects.
  */

public
class LinkEnumeration implements Enumeration {

    /**
     * Next node to return; null once the chain is used up.
     */
    private Link node;

    public LinkEnumeration(Link start) {
        node = start;
    }

    public boolean
    hasMoreElements() {
        return node != null;
    }

    public Object
    nextElement() throws NoSuchElementException {
        Object answer = null;
        // Reading past the end throws, as Enumeration requires, instead of returning null.
        if(node == null) {
            throw new NoSuchElementException();
        }
        else {
            answer = node.getValue();
            node = node.getNext();
        }
        return answer;
    }
}
