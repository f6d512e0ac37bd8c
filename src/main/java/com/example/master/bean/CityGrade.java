/*
 * Holds one grade's id and name. Only the id has a getter; the name is written through its setter.
 */
package com.example.master.bean;

/**
 * A grade offered in the chosen city (fits picker).
 */
public class CityGrade {
	private int gradeId;
	private String gradeName;

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
}
