/*
 * Holds one chat message as four strings: sender, receiver, body and date. The receiver has a
 * setter but no getter.
 */
package com.example.master.bean;

/**
 * One chat message as stored by MyService.
 */
public class Msg {
	private String fromUser;
	private String to;
	private String msg;
	/**
	 * The date is a string, so no format is enforced here.
	 */
	private String date;

	public String getFromUser() {
		return fromUser;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
