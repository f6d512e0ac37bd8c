/*
 * Plain holder of one subject of the course picker: an id, a display name and an int type.
 */
package com.example.master.bean;

/**
 * A subject of the course picker; type 1 marks the selected one.
 */
public class Sort {
	private int id;
	private String name;
	/**
	 * 0 by default, so a new Sort starts unselected; any value but 1 reads as not selected.
	 */
	private int type;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
