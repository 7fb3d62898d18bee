/*
 * Holds one option with its id, title, value, parent id and child fields.
 */
package com.lordator.ganbing728.model;

import java.util.List;

/**
 * 选项(或药品): title 亦即 name, fields 亦即 children(选中后显示的子字段)
 */
public class Department {
	private String id, title, value, parentId;
	private List fields;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getName() { return title; }
	public void setName(String name) { this.title = name; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	/**
	 * setCode writes value, so getValue returns whichever of setValue and setCode ran last.
	 */
	public void setCode(String code) { this.value = code; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	/**
	 * The child list is read through getChildren and written through setFields, and it is null
	 * until set.
	 */
	public List getChildren() { return fields; }
	public void setFields(List fields) { this.fields = fields; }
}
