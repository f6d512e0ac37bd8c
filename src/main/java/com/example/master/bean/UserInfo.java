/*
 * Mutable bean for the current user. MasterApplication.loadUserInfo fills it from stored
 * preferences and saveUserInfo writes it back. It has no logic: every getter returns its field as
 * set. The branch school list is kept by reference, so changes made through getBranchschools are
 * seen by every holder of this object.
 */
package com.example.master.bean;

import java.util.ArrayList;

public class UserInfo {
	private int userinfoId;
	private String userinfoName;
	private ArrayList<BranchSchool> branchschools;
	/**
	 * isLate and isVIP are neither stored by saveUserInfo nor restored by loadUserInfo, so they
	 * reset to null and 0 after a reload.
	 */
	private String isLate;
	private int isVIP;
	private int userinfoRoot;
	private String userName;
	/**
	 * Written to preferences next to userName by MasterApplication.saveUserInfo.
	 */
	private String password;
	/**
	 * Saved and restored through setUserDomain and getUserDomain.
	 */
	private String popValue;
	private String userAvatar;
	/**
	 * Persisted by saveUserInfo; at the next launch the stored copy decides whether
	 * MasterApplication.onCreate starts the location service.
	 */
	private boolean isStudent;
	private String studentName;
	
	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public boolean isStudent() {
		return isStudent;
	}

	public void setStudent(boolean isStudent) {
		this.isStudent = isStudent;
	}

	public int getUserinfoId() {
		return userinfoId;
	}

	public void setUserinfoId(int userinfoId) {
		this.userinfoId = userinfoId;
	}

	public String getUserinfoName() {
		return userinfoName;
	}

	public void setUserinfoName(String userinfoName) {
		this.userinfoName = userinfoName;
	}

	public ArrayList<BranchSchool> getBranchschools() {
		return branchschools;
	}

	public void setBranchschools(ArrayList<BranchSchool> branchschools) {
		this.branchschools = branchschools;
	}

	public String getIsLate() {
		return isLate;
	}

	public void setIsLate(String isLate) {
		this.isLate = isLate;
	}

	public int getIsVIP() {
		return isVIP;
	}

	public void setIsVIP(int isVIP) {
		this.isVIP = isVIP;
	}

	public int getUserinfoRoot() {
		return userinfoRoot;
	}

	public void setUserinfoRoot(int userinfoRoot) {
		this.userinfoRoot = userinfoRoot;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPopValue() {
		return popValue;
	}

	public void setPopValue(String popValue) {
		this.popValue = popValue;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
}
