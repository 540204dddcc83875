package app.cache.view;

import app.model.ClassMember;
import app.model.Element;
import app.model.Member;
import app.model.MemberRef;

public final class ResourceFilter {

	private String name;
	private String category;
	private String source;
	private String tag;
	
	public ResourceFilter(String name, String category, String source) {
		this.name = name;
		this.category = category;
		this.source = source;
	}

	public ResourceFilter(String name, String category, String source, String tag) {
		this(name, category, source);
		this.tag = tag;
	}

	public boolean matchesResource(MemberRef art) {
		if (name != null && !name.equals(art.getOwnerName())) {
			return false;
		}
		if (category != null && !category.equals(art.formatOwner(false))) {
			return false;
		}
		if (source != null && !source.equals(art.getName())) {
			return false;
		}
		return true;
	}

	public boolean matchesNode(ClassMember node) {
		if (name != null && !name.equals(node.getOwnerName())) {
			return false;
		}
		if (category != null && !category.equals(node.qualify(false))) {
			return false;
		}
		return true;
		
	}

	public boolean matchesItem(Member met) {
		if (name != null && !name.equals(met.getOwnerName())) {
			return false;
		}
		if (category != null && !category.equals(met.qualify(false))) {
			return false;
		}
		return true;
		
	}

	public boolean matchesQuery(Element ele) {
		if (tag != null && !tag.equals(ele.getLabel())) {
			return false;
		}
		if (name != null && !name.equals(ele.getOwner().getOwnerName())) {
			return false;
		}
		if (category != null && !category.equals(ele.getOwner().qualify(false))) {
			return false;
		}
		return true;
	}

}
