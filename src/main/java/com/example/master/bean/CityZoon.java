/*
 * Plain bean pairing a zoon id with its name; MediaCenter keeps a list of these through addZoon
 * and getZoons.
 */
package com.example.master.bean;

public class CityZoon {
	private int zoonId;
	private String zoonName;
	public int getZoonId() {
		return zoonId;
	}
	public void setZoonId(int zoonId) {
		this.zoonId = zoonId;
	}
	public String getZoonName() {
		return zoonName;
	}
	public void setZoonName(String zoonName) {
		this.zoonName = zoonName;
	}
}
