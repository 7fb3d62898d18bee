/*
 * Carries one follow-up reminder as plain strings, with a getter and a setter for every value and
 * no logic or checks of its own.
 */
package com.lordator.ganbing728.entity;

/**
 * 随访提醒
 */
public class RemindRecord {
	/**
	 * Dates, times, status and alarm are all kept as text. Nothing here parses or validates them,
	 * so callers must keep the formats noted on visitDate and visitTime.
	 */
	private String type, id, createDate, updateDate, createUser, subject, visitDate, visitTime, remindTime,
			contents, projectId, status, alarm;

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public String getUpdateDate() { return updateDate; }
	public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
	public String getCreateUser() { return createUser; }
	public void setCreateUser(String createUser) { this.createUser = createUser; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	// yyyy-MM-dd
	public String getVisitDate() { return visitDate; }
	public void setVisitDate(String visitDate) { this.visitDate = visitDate; }
	// HH:mm
	public String getVisitTime() { return visitTime; }
	public void setVisitTime(String visitTime) { this.visitTime = visitTime; }
	/**
	 * remindTime is separate from visitDate and visitTime, and this class never derives one from
	 * the others.
	 */
	public String getRemindTime() { return remindTime; }
	public void setRemindTime(String remindTime) { this.remindTime = remindTime; }
	public String getContents() { return contents; }
	public void setContents(String contents) { this.contents = contents; }
	public String getProjectId() { return projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getAlarm() { return alarm; }
	public void setAlarm(String alarm) { this.alarm = alarm; }
}
