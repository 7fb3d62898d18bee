/*
 * Plain holder for a medication reminder, with a local int row id and string fields. Many fields
 * have several getter or setter names over one field: getDrug, getMedicine and getMedicineText all
 * return drug, getRemindFlag returns status, and getPosition returns rowId. Any alias therefore
 * reads or writes the same value. getSummary joins the start date, the take time and the drug into
 * one line.
 */
package com.lordator.ganbing728.model;

/**
 * 用药提醒: id 为服务器ID(remindYaoID), rowId 为本地数据库的自增ID
 */
public class RemindRecord {
	/**
	 * Defaults to 0 until setRowId runs, so a reminder not yet given a row id reports position 0.
	 */
	private int rowId;
	private String id, datatype, createDate, updateDate, createUser, beginDate, medTime, remindTime, drug,
			repeatTime, contents, status, projectId, alarm;

	public int getRowId() { return rowId; }
	public int getPosition() { return rowId; }
	public void setRowId(int rowId) { this.rowId = rowId; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getRemindYaoId() { return id; }
	public void setRemindYaoId(String id) { this.id = id; }
	public String getDatatype() { return datatype; }
	public void setDatatype(String datatype) { this.datatype = datatype; }
	/**
	 * setDataType and setDatatype write the same field, so either casing of the input key fills
	 * it.
	 */
	public String getDataType() { return datatype; }
	public void setDataType(String datatype) { this.datatype = datatype; }
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public String getUpdateDate() { return updateDate; }
	public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
	public String getCreateUser() { return createUser; }
	public void setCreateUser(String createUser) { this.createUser = createUser; }
	public String getBeginDate() { return beginDate; }
	/**
	 * Another name for beginDate, not a separate date.
	 */
	public String getRemindDate() { return beginDate; }
	public void setBeginDate(String beginDate) { this.beginDate = beginDate; }
	public String getMedTime() { return medTime; }
	public void setMedTime(String medTime) { this.medTime = medTime; }
	// 提醒时间(提前量, 如"15分钟前")
	public String getRemindTime() { return remindTime; }
	public void setRemindTime(String remindTime) { this.remindTime = remindTime; }
	public String getDrug() { return drug; }
	public String getMedicine() { return drug; }
	public String getMedicineText() { return drug; }
	public void setDrug(String drug) { this.drug = drug; }
	// 重复: 无/每天/每周
	public String getRepeatTime() { return repeatTime; }
	public String getRepeat() { return repeatTime; }
	public String getRepeatString() { return repeatTime; }
	public void setRepeatTime(String repeatTime) { this.repeatTime = repeatTime; }
	public String getContents() { return contents; }
	public void setContents(String contents) { this.contents = contents; }
	public String getStatus() { return status; }
	public String getRemindFlag() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getProjectId() { return projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
	// 闹钟ID (创建时的时间字符串)
	public String getAlarm() { return alarm; }
	public String getRequestCode() { return alarm; }
	public void setAlarm(String alarm) { this.alarm = alarm; }

	public String getSummary() {
		// Concatenation turns a null field into the text "null"; e.g. with drug unset, the summary
		// ends in " null".
		return beginDate + " " + medTime + " " + drug;
	}
}
