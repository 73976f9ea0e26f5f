/*
 * Holds one row of the name table; NameDao fills id, name, parent id and type from the first four
 * columns.
 */
package com.quavolia.jbh.model;

public class NameItem {
	private int id;
	private String name;
	private int parentId;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return this.name;
	}

	public void setType(int type) {
		this.type = type;
	}
}
