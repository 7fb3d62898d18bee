/*
 * Stores one chart setting and exposes it through several read-only names.
 */
package com.lordator.ganbing728.model;

/**
 * 图表设置(项目XML的 reports/item): modelid 为表单id, x 为日期字段键("F12|date"), y 为各曲线的字段键
 */
public class ChartSetting {
	private String title, unit, reportType, modelId, x, y;

	public void setTitle(String title) { this.title = title; }
	public String getName() { return title; }
	public void setUnit(String unit) { this.unit = unit; }
	public String getUnitName() { return unit; }
	public void setReportType(String reportType) { this.reportType = reportType; }
	public String getChartType() { return reportType; }
	public void setModelId(String modelId) { this.modelId = modelId; }
	public String getId() { return modelId; }
	public String getDataConfigType() { return modelId; }
	public void setX(String x) { this.x = x; }
	/**
	 * setConfigType writes x, the date field key, while getDataConfigType returns modelId, so the
	 * two names do not refer to the same value.
	 */
	public void setConfigType(String x) { this.x = x; }
	public String getFieldKey() { return x; }
	/**
	 * getFieldKey and getColumns both return x.
	 */
	public String getColumns() { return x; }
	public void setY(String y) { this.y = y; }
	public String getCodes() { return y; }
}
