/*
 * Holds one time string: setLastTime and setQuestionSeeLastTime both overwrite it, and
 * getQuestionSeeLastTime returns whichever ran last.
 */
package com.lordator.ganbing728.model;

/**
 * 最后一次问答的时间 "yyyy-MM-dd HH:mm:ss"
 */
public class QuestionLastTimeRecord {
	private String questionSeeLastTime;

	public String getQuestionSeeLastTime() {
		return questionSeeLastTime;
	}

	public void setQuestionSeeLastTime(String questionSeeLastTime) {
		this.questionSeeLastTime = questionSeeLastTime;
	}

	public void setLastTime(String lastTime) {
		this.questionSeeLastTime = lastTime;
	}
}
