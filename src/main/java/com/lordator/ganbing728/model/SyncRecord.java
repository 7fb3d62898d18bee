/*
 * Plain holder for one queued upload row in which most fields take several setter aliases, so
 * differently named keys land in one place. status takes setSyncType, setActionType and
 * setSyncStatus. data takes setJsonData, setDataJson, setJson and setParamValue. type takes
 * setOperation, setOperateType, setOperationType, setModule, setSyncFlag and setAction. projectId
 * takes setCaseId.
 */
package com.lordator.ganbing728.model;

/**
 * 待上传到服务器的一条记录(离线队列 sync 表的一行)
 */
public class SyncRecord {
	private String id; // 记录ID (examineId)
	private String status; // 队列类型: 1 病历, 2 随访提醒, 3 用药提醒
	private String data;
	private String time;
	private String type; // A 新增, E 修改
	private String projectId;
	private String userId;
	private String token;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRecordId(String id) {
		this.id = id;
	}

	public void setRemindId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Whichever status alias runs last wins; e.g. setSyncType("2") followed by setSyncStatus("1")
	 * leaves status "1".
	 */
	public void setSyncType(String status) {
		this.status = status;
	}

	public void setActionType(String status) {
		this.status = status;
	}

	public void setSyncStatus(String status) {
		this.status = status;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setJsonData(String data) {
		this.data = data;
	}

	public void setDataJson(String data) {
		this.data = data;
	}

	public void setJson(String data) {
		this.data = data;
	}

	public void setParamValue(String data) {
		this.data = data;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setCreateTime(String time) {
		this.time = time;
	}

	public void setSyncTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOperation(String type) {
		this.type = type;
	}

	public void setOperateType(String type) {
		this.type = type;
	}

	public void setOperationType(String type) {
		this.type = type;
	}

	/**
	 * Writes the same field as setType, so it overwrites an "A" or "E" operation value set before
	 * it.
	 */
	public void setModule(String type) {
		this.type = type;
	}

	public void setSyncFlag(String type) {
		this.type = type;
	}

	public void setAction(String type) {
		this.type = type;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/**
	 * Stores into projectId, so getProjectId returns a case id that was set this way.
	 */
	public void setCaseId(String projectId) {
		this.projectId = projectId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
