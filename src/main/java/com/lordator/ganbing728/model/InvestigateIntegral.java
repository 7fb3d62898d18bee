/*
 * Holds one score band of an assessment with its name and description; its limits are read through
 * getMinScore and getMaxScore.
 */
package com.lordator.ganbing728.model;

/**
 * 评估的分数段: minLimit <= 总分 <= maxLimit 时得到 integralName 和 description
 */
public class InvestigateIntegral {
	private String createDate, createUser, description, id, integralName, investigateId, updateDate, updateUser;
	/**
	 * The limits are ints that default to 0, so a band whose limits were never set covers only a
	 * total of 0. With bands 0 to 10 and 11 to 20, a total of 10 falls in the first band.
	 */
	private int maxLimit, minLimit;

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return integralName;
	}

	public void setIntegralName(String integralName) {
		this.integralName = integralName;
	}

	public void setInvestigateId(String investigateId) {
		this.investigateId = investigateId;
	}

	public int getMaxScore() {
		return maxLimit;
	}

	public void setMaxLimit(int maxLimit) {
		this.maxLimit = maxLimit;
	}

	public int getMinScore() {
		return minLimit;
	}

	public void setMinLimit(int minLimit) {
		this.minLimit = minLimit;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
}
