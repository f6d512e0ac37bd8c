/*
 * Holds one menu entry of the communication screen: a title, an optional info text, a count and
 * two resource ids.
 */
package com.example.master.bean;

/**
 * One entry of the communication screen menu; ivIcon and ivInfo are drawable ids.
 */
public class PersonListDataItem {
	private String title;
	/** No entry has an info text; null hides it. */
	private String tvInfo;
	private int num;
	/**
	 * Both int fields are 0 until set.
	 */
	private int ivIcon;
	private int ivInfo;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Always null here: the field has no setter and no initializer.
	 */
	public String getTvInfo() {
		return tvInfo;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getIvIcon() {
		return ivIcon;
	}

	public void setIvIcon(int ivIcon) {
		this.ivIcon = ivIcon;
	}

	public int getIvInfo() {
		return ivInfo;
	}

	public void setIvInfo(int ivInfo) {
		this.ivInfo = ivInfo;
	}
}
