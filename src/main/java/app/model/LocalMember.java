/*
 * A member whose isResolved always reports false.
 */
package app.model;

public class LocalMember extends Member {
	public LocalMember(Name owner, String name) {
		super(owner, name);
	}

	public boolean isResolved() {
		return false;
	}
}
