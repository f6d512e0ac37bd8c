/*
 * Holds one subject's id and name. Only the id has a getter; the name is written through its
 * setter.
 */
package com.example.master.bean;

/**
 * A subject offered in the chosen city (fits picker).
 */
public class CityCourse {
	private int courseId;
	private String courseName;

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
}
