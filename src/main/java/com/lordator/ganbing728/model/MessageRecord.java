/*
 * Holds one notification, with alias accessors that map server fields and local table columns onto
 * the same values. Setting any alias replaces the value that all of its other names return.
 */
package com.lordator.ganbing728.model;

/**
 * 一条消息(通知). 已读标记 "1", 未读 "0"
 */
public class MessageRecord {
	private String id; // 服务器的消息ID, 表中的 asID
	private String title;
	private String body;
	private String messageType;
	private String createDate;
	private String createTime; // 表中的 CreateTimeDate, 列表显示的日期
	private String readFlag; // 表中的 notificatFlag

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * getAsId and setAsId read and write the same id as getId and setId.
	 */
	public String getAsId() {
		return id;
	}

	public void setAsId(String asId) {
		this.id = asId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	/**
	 * createDate is separate from createTime, and only createTime is returned by getCreateTimeDate
	 * and getFormattedDate.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateTimeDate() {
		return createTime;
	}

	public void setCreateTimeDate(String createTimeDate) {
		this.createTime = createTimeDate;
	}

	public String getFormattedDate() {
		return createTime;
	}

	/**
	 * setFormattedDate overwrites createTime, so a raw time set earlier is lost.
	 */
	public void setFormattedDate(String formattedDate) {
		this.createTime = formattedDate;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	/**
	 * getReadStatus, getStatus and getNotificationFlag all return readFlag, so they always report
	 * the same read mark.
	 */
	public String getReadStatus() {
		return readFlag;
	}

	public String getStatus() {
		return readFlag;
	}

	public String getNotificationFlag() {
		return readFlag;
	}

	public void setNotificationFlag(String notificationFlag) {
		this.readFlag = notificationFlag;
	}
}
