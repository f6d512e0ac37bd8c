/*
 * Callbacks for going back or for showing the course introduction, course list or fits views.
 */
package com.example.master.logic;

public interface FitsViewChangeListener {
	public void doBack();
	public void doShowCourseIntroduce();
	public void doShowCourseList();
	public void doShowFits();
}
