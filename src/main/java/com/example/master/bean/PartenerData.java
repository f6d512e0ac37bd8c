/*
 * Holds one contact of the communication screen: ids, names, a signature line, two role flags, a
 * count and an avatar URL. Every field except imgUrl starts at its Java default until a setter
 * runs.
 */
package com.example.master.bean;

/**
 * A contact row (teacher, colleague or classmate) of the communication screen.
 */
public class PartenerData {
	private int id;
	/**
	 * The contact's login name, which is also its chat account.
	 */
	private String userName;
	private String name;
	private String sign;
	/**
	 * master and student are independent flags; nothing here stops both being true, or both being
	 * false.
	 */
	private boolean master;
	private boolean student;
	private int num;
	/**
	 * Starts as "" because TeacherPartenerAdapter calls equals on it; empty means no avatar.
	 */
	private String imgUrl = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public boolean isMaster() {
		return master;
	}

	public void setMaster(boolean master) {
		this.master = master;
	}

	public boolean isStudent() {
		return student;
	}

	public void setStudent(boolean student) {
		this.student = student;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	/**
	 * Pass "" rather than null for no avatar, so the field keeps its non-null start for readers
	 * that call equals on it.
	 */
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
