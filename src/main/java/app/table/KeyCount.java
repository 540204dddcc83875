/*
 * Pairs an Element with the number of times it has been seen.
 */
package app.table;

import app.model.Element;

// Countable key instance.

public class KeyCount {
    protected Element key;
    protected int count;

    protected KeyCount(Element key) {
        this.key = key;
        // The count starts at one because an entry is created on the key's first occurrence.
        count = 1;
    }

    protected void increment() {
        count++;
    }
}
