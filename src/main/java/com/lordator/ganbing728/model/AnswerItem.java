/*
 * Stores one answer option of an assessment question with its option text and its integer score.
 */
package com.lordator.ganbing728.model;

/**
 * 评估题目的一个选项; answerText 也以 text/content 读出, integral 为该选项的分数
 */
public class AnswerItem {
	private String createDate, createUser, answerText, id, questionId, updateDate, updateUser;
	private int answerIndex, integral;

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public void setAnswerIndex(int answerIndex) {
		this.answerIndex = answerIndex;
	}

	public void setAnswerText(String answerText) {
		this.answerText = answerText;
	}

	/**
	 * getText and getContent both return answerText, so the two names always agree.
	 */
	public String getText() {
		return answerText;
	}

	public String getContent() {
		return answerText;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	/**
	 * Boxes the int score, so an integral that was never set reads as 0.
	 */
	public Integer getIntegrals() {
		return Integer.valueOf(integral);
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
}
