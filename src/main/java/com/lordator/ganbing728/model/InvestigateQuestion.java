/*
 * Holds one assessment question and reads its name as getTitle, its question type as getType and
 * its answer options as getOptions.
 */
package com.lordator.ganbing728.model;

import java.util.List;

/**
 * 评估的一道题: questionName 以 title 读出, questionType 以 type 读出("单选"为单选), answers 以 options 读出
 */
public class InvestigateQuestion {
	private String createDate, createUser, id, investigateId, questionName, questionType, updateDate, updateUser;
	private int sort;
	private boolean required;
	/**
	 * answers is typed as AnswerItem, but getOptions returns it as a raw List, so callers cast
	 * each element to AnswerItem.
	 */
	private List<AnswerItem> answers;

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInvestigateId(String investigateId) {
		this.investigateId = investigateId;
	}

	public String getTitle() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public String getType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	/**
	 * Returns the list object itself, which is null until setAnswers runs.
	 */
	public List getOptions() {
		return answers;
	}

	public void setAnswers(List<AnswerItem> answers) {
		this.answers = answers;
	}
}
