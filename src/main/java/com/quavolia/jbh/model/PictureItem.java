/*
 * Holds one row of the picture table; PictureDao fills id, name, parent id and type from the first
 * four columns in that order.
 */
package com.quavolia.jbh.model;

public class PictureItem {
	private int id;
	private int parentId;
	private int type;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getParentId() {
		return this.parentId;
	}

	public void setType(int type) {
		this.type = type;
	}
}
