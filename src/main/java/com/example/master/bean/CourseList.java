/*
 * Plain holder of one course row: a numeric id, the title text and a branch school name, each set
 * through its own setter.
 */
package com.example.master.bean;

/**
 * One course row of a course list; id goes to the course detail request.
 */
public class CourseList {
	/**
	 * 0 until setId is called, so an unset row carries id 0.
	 */
	private int id;
	private String title;
	private String branchSchoolName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBranchSchoolName() {
		return branchSchoolName;
	}

	public void setBranchSchoolName(String branchSchoolName) {
		this.branchSchoolName = branchSchoolName;
	}
}
