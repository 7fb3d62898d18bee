/*
 * Holds one list entry. x is read through getQuestionId and getDateKey, and y through
 * getRelatedQuestionIds and getNameKeys, so each pair always agrees.
 */
package com.lordator.ganbing728.model;

/**
 * 页面的列表条目: x 为主字段(日期)的id, y 为相关字段id, 以逗号分隔
 */
public class CaseEntry {
	private String title, x, y, unit, reportType, modelId;

	/**
	 * The setters keep values exactly as given, so getNameKeys returns the whole comma-separated
	 * text unsplit.
	 */
	public void setTitle(String title) { this.title = title; }
	public void setX(String x) { this.x = x; }
	public void setY(String y) { this.y = y; }
	public void setUnit(String unit) { this.unit = unit; }
	public void setReportType(String reportType) { this.reportType = reportType; }
	public void setModelId(String modelId) { this.modelId = modelId; }
	public String getQuestionId() { return x; }
	public String getDateKey() { return x; }
	public String getReportType() { return reportType; }
	public String getRelatedQuestionIds() { return y; }
	public String getNameKeys() { return y; }
}
