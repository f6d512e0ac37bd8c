/*
 * Plain holder of one photo: a thumbnail path, a full-size path and an int flag.
 */
package com.example.master.bean;

/**
 * A photo with its thumbnail path, full-size path and frame flag.
 */
public class Photo {
	private String minPath;
	private String nomalPath;
	/**
	 * 0 until setFlag is called.
	 */
	private int flag;

	public String getMinPath() {
		return minPath;
	}

	public void setMinPath(String minPath) {
		this.minPath = minPath;
	}

	public String getNomalPath() {
		return nomalPath;
	}

	public void setNomalPath(String nomalPath) {
		this.nomalPath = nomalPath;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
