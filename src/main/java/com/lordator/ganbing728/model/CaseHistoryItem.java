/*
 * Extends CaseForm with child forms and chart settings taken from the first CaseEntry in entries.
 * getConfigType, getType and getChartType fall back to the stored values only when entries is null
 * or empty. getLimits joins the matching field's ControlMin and ControlMax as "min,max".
 */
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
	// 记录日期的字段: 第一个列表条目的 x (XmlResultHandler 据此取记录日期)
	public String getConfigType() { return getEntries() == null || getEntries().isEmpty() ? super.getConfigType() : ((CaseEntry) getEntries().get(0)).getDateKey(); }
	public String getType() { return getConfigType(); }
	public String getConfigId() { return getId(); }
	public String getTypeCode() { return getId(); }
	public void setTypeCode(String typeCode) { setId(typeCode); }
	// 图表: 第一个列表条目的 report_type, 纵轴范围为其 y 字段的 "ControlMin,ControlMax"
	public String getLimits() {
		// When the chart type is "line", entries must hold a CaseEntry and fields must be
		// non-null. A field whose id equals that entry's y, with min "0" and max "200", yields
		// "0,200". If no field matches, the stored limits is returned.
		for (int i = 0; "line".equals(getChartType()) && i < getFields().size(); i++) {
			FormField field = (FormField) getFields().get(i);
			if (field.getId().equals(((CaseEntry) getEntries().get(0)).getNameKeys())) return field.getMin() + "," + field.getMax();
		}
		return limits;
	}
	public String getChartType() { return getEntries() == null || getEntries().isEmpty() ? chartType : ((CaseEntry) getEntries().get(0)).getReportType(); }
}
