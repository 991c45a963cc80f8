/*
 * Models an attribute node with display_order, id, lineid, name, parent_id and a list of inner Sub
 * entries, each Sub holding its own id, name and display_order. Both camel-case and underscore
 * accessor names exist for display_order and parent_id, and each pair reads or writes the same
 * field.
 */
package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 属性分类属性
 */
public class AttrNodeEntity implements Serializable {
	private static final long serialVersionUID = 3715145534506734040L;

	private String display_order;

	private String id;

	private String lineid;

	private String name;

	private String parent_id;

	private List<Sub> sub;

	public String getDisplayOrder() {
		return display_order;
	}

	public String getDisplay_order() {
		return display_order;
	}

	public String getId() {
		return id;
	}

	public String getLineid() {
		return lineid;
	}

	public String getName() {
		return name;
	}

	public String getParentId() {
		return parent_id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public List<Sub> getSub() {
		return sub;
	}

	/**
	 * Sub is a non-static inner class, so it can only be created with an enclosing node; newSub
	 * builds one tied to this node.
	 */
	public Sub newSub() {
		return new Sub();
	}

	public void setDisplayOrder(String display_order) {
		this.display_order = display_order;
	}

	public void setDisplay_order(String display_order) {
		this.display_order = display_order;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLineid(String lineid) {
		this.lineid = lineid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(String parent_id) {
		this.parent_id = parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public void setSub(List<Sub> sub) {
		this.sub = sub;
	}

	/**
	 * Appends the sub list, so for the usual List implementations each Sub's own toString appears
	 * inside brackets; lineid is left out.
	 */
	@Override
	public String toString() {
		return "id=" + id + ", parent_id=" + parent_id + ", name=" + name + ", display_order=" + display_order
				+ ", sub=" + sub;
	}

	/**
	 * Because it is an inner class, Java serialization of a Sub also writes the enclosing
	 * AttrNodeEntity it refers to.
	 */
	public class Sub implements Serializable {
		private static final long serialVersionUID = 3169328119030489121L;

		public String display_order;

		public String id;

		public String name;

		public String getDisplayOrder() {
			return display_order;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setDisplayOrder(String display_order) {
			this.display_order = display_order;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return "id=" + id + ", name=" + name + ", display_order=" + display_order;
		}

	}
}
