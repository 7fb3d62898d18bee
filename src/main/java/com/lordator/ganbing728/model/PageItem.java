/*
 * Bare public fields with no accessors; both stay null until assigned.
 */
package com.lordator.ganbing728.model;

/**
 * 首页图表的一页: 标题和对应的表单ID
 */
public class PageItem {
	public String title;
	public String id;
}
