/*
 * Callbacks for showing the info or course introduction views, or for going back.
 */
package com.example.master.logic;

public interface MapViewChangeListener {
	public void doShowInfo();
	public void doShowCourseIntroduce();
	public void doBack();
}
