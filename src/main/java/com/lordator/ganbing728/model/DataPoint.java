/*
 * Holds a date string and an integer value, both as public fields.
 */
package com.lordator.ganbing728.model;

/**
 * 图表上的一个点: date 为横坐标(日期), value 为纵坐标
 */
public class DataPoint {
	public String date;
	public int value;
}
