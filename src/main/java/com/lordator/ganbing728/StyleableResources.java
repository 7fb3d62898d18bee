package com.lordator.ganbing728;

public final class StyleableResources {

	public static final int[] TasksCompletedView = { 0x7f010000, 0x7f010001,
			0x7f010002, 0x7f010003 };
	public static final int TasksCompletedView_circleColor = 2;
	public static final int TasksCompletedView_radius = 0;
	public static final int TasksCompletedView_ringColor = 3;
	public static final int TasksCompletedView_strokeWidth = 1;
	public static final int[] swipelistviewstyle = { 0x7f010004 };
	public static final int swipelistviewstyle_right_width = 0;
}
