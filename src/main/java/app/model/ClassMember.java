/*
 * A member that always reports itself resolved and owns a string pool that gives each distinct
 * string a stable index.
 */
package app.model;

import app.util2.ObjectList;

public class ClassMember extends Member {
	private ObjectList pool = new ObjectList(5, 3);

	public ClassMember(Name owner, String name) {
		super(owner, name);
	}

	public boolean isResolved() {
		return true;
	}

	public String poolAt(int id) {
		return (String) (pool.get(id));
	}

	public int intern(String value) {
		int count = pool.size();
		// Searches the pool in order, so interning a, b, a yields 0, 1, 0. A null value throws
		// here.
		for (int n = 0; n < count; ++n) {
			if (value.equals(pool.get(n))) {
				return n;
			}
		}

		pool.set(count, value);
		return count;
	}
}
