/*
 * Plain holder of one finished test: its name, its score and its finish time as a string.
 */
package com.example.master.bean;

/**
 * A finished online test of a student, listed in MediaCenter.getResults().
 */
public class OnlineExamResult {
	private String testName;
	/**
	 * An int, so a fractional score cannot be held; 0 until set.
	 */
	private int score;
	private String finishTime;

	public String getTestName() {
		return testName;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}
}
