/*
 * Holds one form field's settings as strings, including the ControlMin and ControlMax range that
 * CaseHistoryItem.getLimits joins as "min,max".
 */
package com.lordator.ganbing728.model;

import java.util.List;

/**
 * 表单字段; 取值范围 getMax/getMin 即 ControlMax/ControlMin
 */
public class FormField {
	/**
	 * Every setting, even required and the ranges, is text, and nothing here parses or checks it.
	 */
	private String id, title, type, hidden, logic, unit, required, controlMax, controlMin, reasonableMin, reasonableMax, isColumn, value;
	private List options, childFields;

	/**
	 * id must be non-null when CaseHistoryItem.getLimits compares it.
	 */
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public void setHidden(String hidden) { this.hidden = hidden; }
	public String getLogic() { return logic; }
	public void setLogic(String logic) { this.logic = logic; }
	public String getUnit() { return unit; }
	public void setUnit(String unit) { this.unit = unit; }
	public String getRequired() { return required; }
	public void setRequired(String required) { this.required = required; }
	/**
	 * getMax and getMin return the control range, not the reasonable range. ControlMin "0" and
	 * ControlMax "200" become "0,200" with no number conversion.
	 */
	public String getMax() { return controlMax; }
	public void setControlMax(String controlMax) { this.controlMax = controlMax; }
	public String getMin() { return controlMin; }
	public void setControlMin(String controlMin) { this.controlMin = controlMin; }
	public void setReasonableMin(String reasonableMin) { this.reasonableMin = reasonableMin; }
	public void setReasonableMax(String reasonableMax) { this.reasonableMax = reasonableMax; }
	public void setIsColumn(String isColumn) { this.isColumn = isColumn; }
	public String getValue() { return value; }
	/**
	 * options is null until setOptions runs.
	 */
	public List getOptions() { return options; }
	public void setOptions(List options) { this.options = options; }
	public void setChildFields(List childFields) { this.childFields = childFields; }
}
