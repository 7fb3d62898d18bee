/*
 * Holds one record for upload, with several setter names per field, and turns itself into JSON
 * text through AppUtil.toJsonString.
 */
package com.lordator.ganbing728.model;

import com.lordator.ganbing728.util.AppUtil;

import org.json.JSONException;

/**
 * 上传给 User/SetData 的一条记录; 同一值的多个名字共用一个字段
 */
public class ConfigRecord {
	private String id, createDate, updateDate, userId, data, configType, projectId, dataType;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getCreateDate() { return createDate; }
	/**
	 * setCreateTime fills createDate, while setUpdateTime and setLastTime both fill updateDate.
	 */
	public void setCreateTime(String createTime) { this.createDate = createTime; }
	public String getUpdateDate() { return updateDate; }
	public void setUpdateTime(String updateTime) { this.updateDate = updateTime; }
	public void setLastTime(String lastTime) { this.updateDate = lastTime; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
	/**
	 * setData, setContent and setXmlData all set the same data text.
	 */
	public void setContent(String content) { this.data = content; }
	public void setXmlData(String xmlData) { this.data = xmlData; }
	public String getConfigType() { return configType; }
	/**
	 * setFormId is the only setter for configType.
	 */
	public void setFormId(String formId) { this.configType = formId; }
	public String getProjectId() { return projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
	public void setCaseId(String projectId) { this.projectId = projectId; }
	public String getDataType() { return dataType; }
	public void setDataType(String dataType) { this.dataType = dataType; }
	/**
	 * setDataType, setAction and setStatus share dataType, so whichever runs last wins.
	 */
	public void setAction(String action) { this.dataType = action; }
	public void setStatus(String status) { this.dataType = status; }

	/**
	 * Any JSONException from the conversion is passed on to the caller.
	 */
	public String toJson() throws JSONException {
		return AppUtil.toJsonString(this);
	}
}
