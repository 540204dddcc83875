/*
 * Base class for named members with an optional owner Name; each subclass decides isResolved.
 */
package app.model;

public abstract class Member {
	private Name owner;
	private String name;
	public int index;

	protected Member(Name owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public abstract boolean isResolved();

	public final String qualify(boolean fullName) {
		// Gives owner.name only when fullName is true and an owner exists; otherwise it gives the
		// bare name.
		if (fullName && (owner != null)) {
			return new StringBuffer().append(owner.getText()).append(".").append(
					name).toString();
		} else {
			return name;
		}
	}

	public final String getOwnerName() {
			if (owner != null) {
				return owner.getText();
			} else {
				return null;
			}
	}

}
