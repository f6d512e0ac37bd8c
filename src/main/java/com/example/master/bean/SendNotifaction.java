/*
 * Plain holder of one notification: title, content, sender name, send time and a master flag.
 */
package com.example.master.bean;

/**
 * A notification row with its sender and send time.
 */
public class SendNotifaction {
	private String title;
	private String content;
	private String sender;
	private String sendTime;
	/**
	 * false until setMaster is called.
	 */
	private boolean master;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public boolean isMaster() {
		return master;
	}

	public void setMaster(boolean master) {
		this.master = master;
	}
}
