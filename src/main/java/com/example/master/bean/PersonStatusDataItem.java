/*
 * Plain holder of one teacher status message: an id, the teacher's name, a send time and the
 * message text.
 */
package com.example.master.bean;

/**
 * One status message sent by a teacher.
 */
public class PersonStatusDataItem {
	private int id;
	private String teacherName;
	/**
	 * The send time is kept as a string, stored as given.
	 */
	private String sendTime;
	private String sendContent;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getSendContent() {
		return sendContent;
	}

	public void setSendContent(String sendContent) {
		this.sendContent = sendContent;
	}
}
