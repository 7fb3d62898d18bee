package com.lordator.ganbing728.model;

import java.util.List;

/**
 * 病历页面(网格项), 解析自项目XML; 其分组 forms 亦即 children, 字段 fields 亦即 items, id 亦即 typeCode; 图标 image 亦即 icon/label
 */
public class CaseHistoryItem extends CaseForm {
	private List forms;
	private String limits, chartType;

	public List getForms() { return forms; }
	public void setForms(List forms) { this.forms = forms; }
	public List getChildren() { return forms; }
	public List getItems() { return getFields(); }
	public String getIcon() { return getImage(); }
	public String getImageUrl() { return getImage(); }
	public void setLabel(String label) { setImage(label); }
	public String getType() { return getConfigType(); }
	public String getConfigId() { return getId(); }
	public String getTypeCode() { return getId(); }
	public void setTypeCode(String typeCode) { setId(typeCode); }
	public String getLimits() { return limits; }
	public String getChartType() { return chartType; }
}
