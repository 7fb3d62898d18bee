/*
 * Plain holder for one feedback message in which several setters write the same field, so
 * differently named input keys fill it. setCreateDate and setTime both write time, setOpinionType
 * and setType both write type, and setSubmitted and setSubmitResult both write submitted.
 */
package com.lordator.ganbing728.model;

/**
 * 一条意见反馈: 类型 "1" 为用户, "2" 为回复(或欢迎语); submitted 为 "true"/"false"/null
 */
public class OpinionItem {
	private String id;
	private String message;
	private String time;
	private String userId;
	private String type;
	private String submitted;

	public void setId(String id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCreateDate(String createDate) {
		this.time = createDate;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns type, which holds whatever setType or setOpinionType stored last; e.g. setType("1")
	 * followed by setOpinionType("2") gives "2".
	 */
	public String getSenderType() {
		return type;
	}

	public void setOpinionType(String opinionType) {
		this.type = opinionType;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubmitted() {
		return submitted;
	}

	public void setSubmitted(String submitted) {
		this.submitted = submitted;
	}

	public void setSubmitResult(String submitResult) {
		this.submitted = submitResult;
	}
}
