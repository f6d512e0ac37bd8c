/*
 * Callbacks for switching between the detail and info views, or for going back.
 */
package com.example.master.logic;

public interface InfoViewChangeListener {
	public void doShowDetail();
	public void doShowInfo();
	public void doBack();
}
