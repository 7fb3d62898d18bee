/*
 * Plain holder for one history row of four strings. Each getter returns exactly what its setter
 * stored, and any field left unset stays null; e.g. a row with one related answer leaves
 * secondRelatedAnswer null.
 */
package com.lordator.ganbing728.model;

/**
 * 历史列表的一行: 日期, 主问题的答案和至多两个相关答案
 */
public class TreatRecord {
	private String date, mainAnswer, firstRelatedAnswer, secondRelatedAnswer;

	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getMainAnswer() { return mainAnswer; }
	public void setMainAnswer(String answer) { this.mainAnswer = answer; }
	public String getFirstRelatedAnswer() { return firstRelatedAnswer; }
	public void setFirstRelatedAnswer(String answer) { this.firstRelatedAnswer = answer; }
	public String getSecondRelatedAnswer() { return secondRelatedAnswer; }
	public void setSecondRelatedAnswer(String answer) { this.secondRelatedAnswer = answer; }
}
