/*
 * Plain holder of one branch school row: an id and a display name.
 */
package com.example.master.bean;

/**
 * A branch school row for the head school; id is the branch head's user id (0: none).
 */
public class SchoolList {
	/**
	 * It is 0 by default, which already reads as the no-head case.
	 */
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
