/*
 * Plain holder of one notice: a numeric id, a date, a title and a name, all set through setters.
 */
package com.example.master.bean;

/**
 * One notice of the notice list; id goes to the notice detail request.
 */
public class Info {
	private int id;
	/**
	 * The date is a plain string kept exactly as set; nothing here parses or formats it.
	 */
	private String date;
	private String title;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
