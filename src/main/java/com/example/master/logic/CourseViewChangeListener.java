/*
 * Callbacks for going back or for showing the course, course introduction or course list views.
 */
package com.example.master.logic;

public interface CourseViewChangeListener {
	public void doBack();
	public void doShowCourse();
	public void doShowCourseIntroduce();
	public void doShowCourseList();
}
