/*
 * Describes a reference to a member by its owner, name and parameter types, and builds the full
 * signature text once in the constructor. The other methods format these parts separately.
 * descriptor is set through its setter and target directly.
 */
package app.model;

public class MemberRef {
	private ClassMember owner;
	private String name;
	private String[] paramTypes;
	private String returnType;
	private Descriptor descriptor;
	private String fullName;
	public Vertex target;

	public MemberRef(
		ClassMember owner,
		String name,
		String[] paramTypes,
		String returnType) {
		this.owner = owner;
		this.name = name;
		this.paramTypes = paramTypes;
		this.returnType = returnType;
		// For example, an owner that qualifies as X.Y, name f and params {a.B, int} give
		// X.Y.f(a.B,int). Null params add no parentheses, and an empty array adds ().
		StringBuffer buffer = new StringBuffer(40);
		if (this.owner != null) {
			buffer.append(this.owner.qualify(true));
			buffer.append('.');
		}
		buffer.append(this.name);
		if (this.paramTypes != null) {
			buffer.append('(');
			for (int j = 0; j < this.paramTypes.length; j++) {
				if (j > 0)
					buffer.append(',');
				buffer.append(this.paramTypes[j]);
			}
			buffer.append(')');
		}
		this.fullName = buffer.toString();
	}

	public void setDescriptor(Descriptor decl) {
		descriptor = decl;
	}

	public String getFullName() {
		return fullName;
	}

	public String getOwnerName() {
		if (this.owner != null) {
			// Returns the owner member's own owner name, not the owner's qualified name.
			return this.owner.getOwnerName();
		} else {
			return null;
		}
	}

	public ClassMember getOwner() {
		return owner;
	}

	public Descriptor getDescriptor() {
		return descriptor;
	}

	public String formatOwner(boolean qualified) {
		if (owner != null) {
			return owner.qualify(qualified);
		} else {
			return "";
		}
	}

	public String getName() {
		return name;
	}

	public String qualifiedName() {
		if (owner != null) {
			// Matches fullName without the parameter list.
			return new StringBuffer().append(owner.qualify(true)).append(".").append(
					name).toString();
		} else {
			return name;
		}
	}

	public String formatParams(boolean qualified) {
		// Null params give an empty string, while an empty array gives ().
		if (paramTypes == null)
			return "";

		StringBuffer buffer = new StringBuffer(40);
		buffer.append('(');
		for (int i = 0; i < paramTypes.length; i++) {
			if (i > 0)
				buffer.append(',');
			if (qualified) {
				buffer.append(paramTypes[i]);
				continue;
			}
			// strip the package part of the type name
			int dot = paramTypes[i].lastIndexOf('.');
			// For example, a.b.C gives C; a type with no dot is appended unchanged.
			if (dot >= 0) {
				buffer.append(paramTypes[i].substring(dot + 1));
			} else {
				buffer.append(paramTypes[i]);
			}
		}
		buffer.append(')');
		return buffer.toString();
	}
}
