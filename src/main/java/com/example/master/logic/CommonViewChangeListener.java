/*
 * Callbacks for switching among the introduce, contract, complain, about, version and more views,
 * plus going back.
 */
package com.example.master.logic;

public interface CommonViewChangeListener {
	public void doShowIntroduce();
	public void doShowContract();
	public void doShowComplain();
	public void doShowAbout();
	public void doShowVersion();
	public void doShowMore();
	public void doBack();
}
