/*
 * Holds one department; getCode and getId both return key.
 */
package com.lordator.ganbing728.model;

/**
 * 医院的科室: Key 为科室编号, Value 为科室名称
 */
public class DepartmentEntity {
	private String key;
	private String parentId;
	private String value;

	public void setKey(String key) {
		this.key = key;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The name is read from value, which setValue fills.
	 */
	public String getName() {
		return value;
	}

	public String getCode() {
		return key;
	}

	public String getId() {
		return key;
	}
}
