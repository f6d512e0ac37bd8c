/*
 * Holds one student of a class: names, the family's chat account, a description, a picture URL,
 * flags and the attendance record. imageUrl starts null, unlike the avatar URL in PartenerData, so
 * readers must allow for null.
 */
package com.example.master.bean;

/**
 * A student of a class; studentIsLate is the attendance flag (1 late, 0 present).
 */
public class StudentInfo {
	private int id;
	private String name;
	private String familyName;
	/** The family's chat account (its login name), "" when the student has none. */
	private String familyUserName;
	private String desc;
	private String imageUrl;
	private boolean master;
	private int num;
	/**
	 * Has a setter but no getter, so nothing reads it back through this class.
	 */
	private int studentAttendanceId;
	/**
	 * 0 by default, which reads as present until setStudentIsLate is called.
	 */
	private int studentIsLate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getFamilyUserName() {
		return familyUserName;
	}

	public void setFamilyUserName(String familyUserName) {
		this.familyUserName = familyUserName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isMaster() {
		return master;
	}

	public void setMaster(boolean master) {
		this.master = master;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setStudentAttendanceId(int studentAttendanceId) {
		this.studentAttendanceId = studentAttendanceId;
	}

	public int getStudentIsLate() {
		return studentIsLate;
	}

	public void setStudentIsLate(int studentIsLate) {
		this.studentIsLate = studentIsLate;
	}
}
