/*
 * Holds one filled-in field as id, title, unit and value, and every other name reads or writes one
 * of those four values.
 */
package com.lordator.ganbing728.model;

/**
 * 一个已填写的字段: id 亦即 questionId, value 亦即 answer, title 亦即 name
 */
public class AnswerDetail {
	private String id, title, unit, value;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getQuestionId() { return id; }
	public void setQuestionId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	/**
	 * getName and getAnswerText have no matching setters, so write through setTitle, setValue or
	 * setAnswer instead.
	 */
	public String getName() { return title; }
	public String getUnit() { return unit; }
	public void setUnit(String unit) { this.unit = unit; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getAnswer() { return value; }
	public void setAnswer(String answer) { this.value = answer; }
	public String getAnswerText() { return value; }
}
