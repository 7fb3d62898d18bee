/*
 * Six string fields with getters and no setters or constructor, so nothing in this class assigns
 * them and a new instance returns null from every getter.
 */
package com.lordator.ganbing728.model;

/**
 * 随访 (AppUtil.examineList), VisitTime 为 "yyyy/MM/dd HH:mm:ss"
 */
public class VisitRecord {
	private String id, title, visitTime, remindTime, content, requestCode;

	public String getId() { return id; }
	public String getTitle() { return title; }
	public String getVisitTime() { return visitTime; }
	public String getRemindTime() { return remindTime; }
	public String getContent() { return content; }
	public String getRequestCode() { return requestCode; }
}
