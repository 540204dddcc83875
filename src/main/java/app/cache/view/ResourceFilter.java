/*
 * Matches model objects against optional package, class, member and label strings, where a null
 * field acts as a wildcard and every non-null field must equal the object's value exactly.
 */
package app.cache.view;

import app.model.ClassMember;
import app.model.Element;
import app.model.Member;
import app.model.MemberRef;

public final class ResourceFilter {

	private String packageName;
	private String className;
	private String memberName;
	/**
	 * Only the four-argument constructor sets this, so it stays null otherwise.
	 */
	private String label;
	
	public ResourceFilter(String packageName, String className, String memberName) {
		this.packageName = packageName;
		this.className = className;
		this.memberName = memberName;
	}

	public ResourceFilter(String packageName, String className, String memberName, String label) {
		this(packageName, className, memberName);
		this.label = label;
	}

	public boolean matchesResource(MemberRef ref) {
		if (packageName != null && !packageName.equals(ref.getOwnerName())) {
			return false;
		}
		// Compares against the unqualified form returned by formatOwner(false).
		if (className != null && !className.equals(ref.formatOwner(false))) {
			return false;
		}
		if (memberName != null && !memberName.equals(ref.getName())) {
			return false;
		}
		return true;
	}

	/**
	 * Ignores memberName and label, so a filter built only on a member name matches every node.
	 */
	public boolean matchesNode(ClassMember node) {
		if (packageName != null && !packageName.equals(node.getOwnerName())) {
			return false;
		}
		if (className != null && !className.equals(node.qualify(false))) {
			return false;
		}
		return true;
		
	}

	/**
	 * Like matchesNode, only package and class take part.
	 */
	public boolean matchesItem(Member member) {
		if (packageName != null && !packageName.equals(member.getOwnerName())) {
			return false;
		}
		if (className != null && !className.equals(member.qualify(false))) {
			return false;
		}
		return true;
		
	}

	/**
	 * Checks the label on the element itself, but package and class on its owner.
	 */
	public boolean matchesQuery(Element element) {
		if (label != null && !label.equals(element.getLabel())) {
			return false;
		}
		if (packageName != null && !packageName.equals(element.getOwner().getOwnerName())) {
			return false;
		}
		if (className != null && !className.equals(element.getOwner().qualify(false))) {
			return false;
		}
		return true;
	}

}
