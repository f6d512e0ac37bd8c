/*
 * Holds one score band's id and name. Only the id has a getter; the name is written through its
 * setter.
 */
package com.example.master.bean;

/**
 * A score band offered in the chosen city (fits picker).
 */
public class CityScore {
	private int scoreId;
	private String scoreName;

	public int getScoreId() {
		return scoreId;
	}

	public void setScoreId(int scoreId) {
		this.scoreId = scoreId;
	}

	public void setScoreName(String scoreName) {
		this.scoreName = scoreName;
	}
}
