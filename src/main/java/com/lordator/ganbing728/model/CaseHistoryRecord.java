/*
 * Holds one case-history record, with many accessor names mapped onto a few fields so that data
 * under different key names fills the same object. Writing through any alias overwrites the
 * others: setFormId, setTableId and setConfigType all set the form id that getTypeCode and
 * getConfigId return. details and images start as empty lists.
 */
package com.lordator.ganbing728.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条病历记录(examime 表的一行); 同一值的多个名字共用一个字段
 */
public class CaseHistoryRecord {
	private String id, userId, projectId, configType, data, createDate, updateDate, dataType;
	private String itemId, score, result, nextDate, date;
	/**
	 * details starts empty rather than null, so getDetails and its aliases can be iterated at
	 * once. setItems and setJsonData replace the list object itself.
	 */
	private List details = new ArrayList();
	/**
	 * images has no setter, so callers fill it through the list that getImages returns.
	 */
	private List images = new ArrayList();

	public CaseHistoryRecord() {
	}

	/**
	 * Sets only id, userId and updateDate, and every other string stays null.
	 */
	public CaseHistoryRecord(String id, String userId, String updateDate) {
		this.id = id;
		this.userId = userId;
		this.updateDate = updateDate;
	}

	// 记录ID
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getRecordId() { return id; }
	public void setRecordId(String id) { this.id = id; }
	public String getExamineDataId() { return id; }
	public void setExamineDataId(String id) { this.id = id; }
	public String getExamineId() { return id; }
	// 用户ID
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	// 项目ID
	public String getProjectId() { return projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
	/**
	 * setCaseId writes projectId, not id.
	 */
	public void setCaseId(String projectId) { this.projectId = projectId; }
	// 表单ID
	public String getConfigType() { return configType; }
	public void setConfigType(String configType) { this.configType = configType; }
	public void setFormId(String formId) { this.configType = formId; }
	public void setTableId(String tableId) { this.configType = tableId; }
	public String getTypeCode() { return configType; }
	public String getConfigId() { return configType; }
	// 记录XML
	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
	public void setContent(String content) { this.data = content; }
	public String getValue() { return data; }
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	/**
	 * setCreateTime and setUpdateTime write createDate and updateDate, because there is no
	 * separate time field.
	 */
	public void setCreateTime(String createTime) { this.createDate = createTime; }
	public String getUpdateDate() { return updateDate; }
	public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
	public void setUpdateTime(String updateTime) { this.updateDate = updateTime; }
	// A 新增, E 编辑
	public String getDataType() { return dataType; }
	public void setDataType(String dataType) { this.dataType = dataType; }
	/**
	 * setStatus writes the same field as setDataType, so its value must also be A or E.
	 */
	public void setStatus(String status) { this.dataType = status; }
	public String getItemId() { return itemId; }
	public void setItemId(String itemId) { this.itemId = itemId; }
	/**
	 * setJudgeId writes itemId, the same field that setItemId sets.
	 */
	public void setJudgeId(String itemId) { this.itemId = itemId; }
	public String getScore() { return score; }
	public void setScore(String score) { this.score = score; }
	public String getResult() { return result; }
	public void setResult(String result) { this.result = result; }
	public String getNextDate() { return nextDate; }
	public void setNextDate(String nextDate) { this.nextDate = nextDate; }
	/**
	 * getEvalTime returns nextDate, not date.
	 */
	public String getEvalTime() { return nextDate; }
	// 记录日期
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	/**
	 * setCheckDate and setJudgeDate also write date, so getEntryDate, getRecordDate and
	 * getJudgeDate all return whichever value was set last.
	 */
	public void setCheckDate(String date) { this.date = date; }
	public String getEntryDate() { return date; }
	public String getRecordDate() { return date; }
	public String getJudgeDate() { return date; }
	public void setJudgeDate(String date) { this.date = date; }
	// 各字段的答案(AnswerDetail)
	public List getDetails() { return details; }
	public List getAnswers() { return details; }
	public List getAnswerDetails() { return details; }
	public List getFields() { return details; }
	public void setItems(List items) { this.details = items; }
	public void setJsonData(List items) { this.details = items; }
	public List getImages() { return images; }
}
