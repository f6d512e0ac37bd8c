/*
 * Plain holder of one class of a teacher: a course id and a course name.
 */
package com.example.master.bean;

/**
 * A class (course) of the teacher.
 */
public class TeacherClassEntity {
	private int courseId;
	private String courseName;

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
}
