/*
 * Plain holder of one lesson: its id, its display name, the id of its subject and a school name.
 */
package com.example.master.bean;

/**
 * A lesson of a subject; sortId is the id of the Sort it belongs to.
 */
public class Level {
	private int id;
	private String name;
	/**
	 * Compare this with Sort.getId to group lessons under their subject. It is 0 until set.
	 */
	private int sortId;
	private String schoolName;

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

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
}
