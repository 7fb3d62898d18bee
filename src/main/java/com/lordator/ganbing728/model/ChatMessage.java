/*
 * Holds one chat message, with alias setters so that either CreateDate or CreateTime fills the
 * same value that getTime reads.
 */
package com.lordator.ganbing728.model;

/**
 * 问答的一条消息: 类型 "1" 为患者自己的提问(右侧), "2" 为回复(左侧)
 */
public class ChatMessage {
	private String id;
	private String name; // ReceiveName, 左侧显示的名字
	private String createUserId;
	private String receiveUserId;
	private String content;
	private String type; // QAType
	private String time; // CreateDate
	private String avatarUrl; // CreateAvatar
	// 提交失败, 显示红色感叹号
	public boolean sendFailed;

	public void setId(String id) {
		this.id = id;
	}

	public void setReceiveName(String receiveName) {
		this.name = receiveName;
	}

	/**
	 * getRealName and getUserName both return the receive name.
	 */
	public String getRealName() {
		return name;
	}

	public String getUserName() {
		return name;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	/**
	 * setUserId writes createUserId, the same field that setCreateUserId sets.
	 */
	public void setUserId(String userId) {
		this.createUserId = userId;
	}

	public void setReceiveUserId(String receiveUserId) {
		this.receiveUserId = receiveUserId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * setQaType and setType write the same field, and getType reads it.
	 */
	public void setQaType(String qaType) {
		this.type = qaType;
	}

	public String getTime() {
		return time;
	}

	/**
	 * setCreateDate and setCreateTime both fill the time returned by getTime, so the later call
	 * wins.
	 */
	public void setCreateDate(String createDate) {
		this.time = createDate;
	}

	public void setCreateTime(String createTime) {
		this.time = createTime;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setCreateAvatar(String createAvatar) {
		this.avatarUrl = createAvatar;
	}

	/**
	 * Returns the public sendFailed flag, which is false until something sets it.
	 */
	public boolean isMarked() {
		return sendFailed;
	}
}
