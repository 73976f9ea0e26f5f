/*
 * Holds one category row: CategoryDao sets id, name and level from columns 0 to 2.
 */
package com.quavolia.jbh.model;

public class Category {
	private int id;
	private String name;
	private int level;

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

	public void setLevel(int level) {
		this.level = level;
	}
}
