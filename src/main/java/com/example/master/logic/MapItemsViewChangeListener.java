/*
 * Callbacks for showing the introduce, course or reach views; no back action is declared.
 */
package com.example.master.logic;

public interface MapItemsViewChangeListener {
	public void doShowIntroduce();
	public void doShowCourse();
	public void doShowReach();
}
