/*
 * Holds one form or record parsed from project data, with many accessor names that read and write
 * the same few fields. Writing through any alias overwrites the value every other alias sees;
 * setFilePath, for example, replaces the apiUrl set earlier. The lists are raw and stay null until
 * they are set. CaseHistoryItem extends this class and overrides getConfigType.
 */
package com.lordator.ganbing728.model;

import java.util.List;

/**
 * 表单(分组), 解析自项目XML; id/formId, title/name/formName, image/iconPath, apiUrl/url/filePath, template/templateId 同一值
 */
public class CaseForm {
	private String id, title, image, defaultImage, pageType, x, y, apiUrl, template;
	private String description, status, nextMedicineDate, nextFollowUpDate, code, configType, remark;
	private String patientId, moduleId, formType, sortIndex, level, required, createTime, visitId, updateTime;
	/**
	 * These raw lists have no initial value, so their getters return null until the matching
	 * setter runs.
	 */
	private List fields, reports, entries, options, questions;

	/**
	 * id is shared by getId, getFormId, getCaseHistoryId and getRecordId, so setting any one of
	 * them changes all four.
	 */
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getFormId() { return id; }
	public void setFormId(String formId) { this.id = formId; }
	public String getCaseHistoryId() { return id; }
	public void setCaseHistoryId(String id) { this.id = id; }
	public String getRecordId() { return id; }
	public void setRecordId(String id) { this.id = id; }
	/**
	 * title is shared by the title, name and formName accessors.
	 */
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getName() { return title; }
	public void setName(String name) { this.title = name; }
	public String getFormName() { return title; }
	public void setFormName(String name) { this.title = name; }
	/**
	 * image also serves getIconPath and setIconPath, and on CaseHistoryItem it also serves
	 * getIcon, getImageUrl and setLabel; defaultImage is a separate value.
	 */
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public String getIconPath() { return image; }
	public void setIconPath(String path) { this.image = path; }
	public void setDefaultImage(String defaultImage) { this.defaultImage = defaultImage; }
	public void setPageType(String pageType) { this.pageType = pageType; }
	public String getX() { return x; }
	public void setX(String x) { this.x = x; }
	public String getY() { return y; }
	public void setY(String y) { this.y = y; }
	/**
	 * apiUrl has no getter of its own; read it with getUrl or getFilePath, which return the same
	 * value.
	 */
	public void setApiUrl(String apiUrl) { this.apiUrl = apiUrl; }
	public String getUrl() { return apiUrl; }
	public void setUrl(String url) { this.apiUrl = url; }
	public String getFilePath() { return apiUrl; }
	public void setFilePath(String path) { this.apiUrl = path; }
	/**
	 * template is read only through getTemplateId, and both setTemplate and setTemplateId write
	 * it.
	 */
	public void setTemplate(String template) { this.template = template; }
	public String getTemplateId() { return template; }
	public void setTemplateId(String templateId) { this.template = templateId; }
	public List getFields() { return fields; }
	public void setFields(List fields) { this.fields = fields; }
	public void setReports(List reports) { this.reports = reports; }
	public List getEntries() { return entries; }
	public void setEntries(List entries) { this.entries = entries; }
	public List getOptions() { return options; }
	public void setOptions(List options) { this.options = options; }
	public List getQuestions() { return questions; }
	public void setQuestions(List questions) { this.questions = questions; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	/**
	 * Dates are kept as text in whatever format the source supplied, and nothing here parses them.
	 */
	public String getNextMedicineDate() { return nextMedicineDate; }
	public void setNextMedicineDate(String date) { this.nextMedicineDate = date; }
	public String getNextFollowUpDate() { return nextFollowUpDate; }
	public void setNextFollowUpDate(String date) { this.nextFollowUpDate = date; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	/**
	 * On a CaseHistoryItem this getter is overridden, so the stored value comes back only when
	 * that item has no entries.
	 */
	public String getConfigType() { return configType; }
	public void setConfigType(String configType) { this.configType = configType; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
	public String getPatientId() { return patientId; }
	public void setPatientId(String patientId) { this.patientId = patientId; }
	public String getModuleId() { return moduleId; }
	public void setModuleId(String moduleId) { this.moduleId = moduleId; }
	public String getFormType() { return formType; }
	public void setFormType(String formType) { this.formType = formType; }
	public String getSortIndex() { return sortIndex; }
	public void setSortIndex(String sortIndex) { this.sortIndex = sortIndex; }
	public String getLevel() { return level; }
	public void setLevel(String level) { this.level = level; }
	/**
	 * required, level and sortIndex are strings rather than booleans or numbers, so compare them
	 * as text.
	 */
	public String getRequired() { return required; }
	public void setRequired(String required) { this.required = required; }
	public String getCreateTime() { return createTime; }
	public void setCreateTime(String createTime) { this.createTime = createTime; }
	public String getVisitId() { return visitId; }
	public void setVisitId(String visitId) { this.visitId = visitId; }
	public String getUpdateTime() { return updateTime; }
	public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
}
