/*
 * Holds one self-assessment with its score bands and questions, both readable through the list
 * getters.
 */
package com.lordator.ganbing728.model;

import java.util.List;

/**
 * 自我评估表: 分数段和题目
 */
public class JudgeRecord {
	private String createDate, createUser, id, investigateId, updateUser;
	/**
	 * integral and status are ints, so an unset value is 0 rather than null.
	 */
	private int integral, status;
	private List<InvestigateIntegral> integrals;
	private List<InvestigateQuestion> questions;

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

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setInvestigateId(String investigateId) {
		this.investigateId = investigateId;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}

	/**
	 * Returns the typed InvestigateIntegral list as a raw List; it is the same object passed to
	 * setIntegrals and is null until set.
	 */
	public List getIntegrals() {
		return integrals;
	}

	public void setIntegrals(List<InvestigateIntegral> integrals) {
		this.integrals = integrals;
	}

	public List getQuestions() {
		return questions;
	}

	public void setQuestions(List<InvestigateQuestion> questions) {
		this.questions = questions;
	}
}
