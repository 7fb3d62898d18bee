/*
 * Gives the entity RemindRecord list-row names. Title, day, time and content delegate to the
 * inherited subject, visit date, visit time and contents, and both request-code getters return
 * getAlarm.
 */
package com.lordator.ganbing728.model;

import com.lordator.ganbing728.entity.RemindRecord;

/**
 * 本地数据库中读出的随访提醒, position 为本地自增ID
 */
public class RemindListItem extends RemindRecord {
	private int position;

	public int getPosition() { return position; }
	public void setPosition(int position) { this.position = position; }
	public String getTitle() { return getSubject(); }
	public String getDay() { return getVisitDate(); }
	public String getTime() { return getVisitTime(); }
	public String getContent() { return getContents(); }
	public String getRequestCode() { return getAlarm(); }
	public String getRequestCodeText() { return getAlarm(); }
}
