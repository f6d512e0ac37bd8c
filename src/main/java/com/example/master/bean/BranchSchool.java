/*
 * Plain data holder for one branch school: its ids, names, picture URL, a count and a location
 * held as two strings. Every field is a primitive or a String, so standard Java serialization
 * writes the whole object without custom code.
 */
package com.example.master.bean;

import java.io.Serializable;

/**
 * One branch school of the user or of a map spot. Serializable because
 * SharedPreferencemanager writes the user's list with an ObjectOutputStream.
 */
public class BranchSchool implements Serializable {
	/**
	 * Kept fixed so data already written still reads back after the class is rebuilt. Changing it
	 * makes earlier serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int branchschoolId;
	private int headmasterId;
	private String branchschoolName;
	private String branchschoolMinName;
	private String branchschoolPictureUrl;
	/**
	 * A plain int, 0 until setTotalSchool is called.
	 */
	private int totalSchool;
	/**
	 * Latitude and longitude stay strings here. Any numeric parsing is left to whoever reads them,
	 * and a null or malformed value passes through unchanged.
	 */
	private String branchschoolLatitude;
	private String branchschoolLongitude;

	public int getBranchschoolId() {
		return branchschoolId;
	}

	public void setBranchschoolId(int branchschoolId) {
		this.branchschoolId = branchschoolId;
	}

	public int getHeadmasterId() {
		return headmasterId;
	}

	public void setHeadmasterId(int headmasterId) {
		this.headmasterId = headmasterId;
	}

	public String getBranchschoolName() {
		return branchschoolName;
	}

	public void setBranchschoolName(String branchschoolName) {
		this.branchschoolName = branchschoolName;
	}

	public void setBranchschoolMinName(String branchschoolMinName) {
		this.branchschoolMinName = branchschoolMinName;
	}

	public void setBranchschoolPictureUrl(String branchschoolPictureUrl) {
		this.branchschoolPictureUrl = branchschoolPictureUrl;
	}

	public int getTotalSchool() {
		return totalSchool;
	}

	public void setTotalSchool(int totalSchool) {
		this.totalSchool = totalSchool;
	}

	public String getBranchschoolLatitude() {
		return branchschoolLatitude;
	}

	public void setBranchschoolLatitude(String branchschoolLatitude) {
		this.branchschoolLatitude = branchschoolLatitude;
	}

	public String getBranchschoolLongitude() {
		return branchschoolLongitude;
	}

	public void setBranchschoolLongitude(String branchschoolLongitude) {
		this.branchschoolLongitude = branchschoolLongitude;
	}
}
