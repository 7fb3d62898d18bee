/*
 * Holds id, title, unit and value as public strings.
 */
package com.lordator.ganbing728.model;

/**
 * 选择项"其他"的自由输入
 */
public class FieldTag {
	public String id, title, unit, value;
}
