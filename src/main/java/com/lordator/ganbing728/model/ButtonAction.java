/*
 * Pairs a method name with one untyped argument, both held as public fields.
 */
package com.lordator.ganbing728.model;

/**
 * 对话框按钮要调用的方法名及参数
 */
public class ButtonAction {
	public String methodName;
	public Object argument;
}
