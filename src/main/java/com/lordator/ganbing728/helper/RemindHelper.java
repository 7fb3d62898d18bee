/*
 * Holds no state: the constructor accepts the activity and keeps no reference to it.
 */
package com.lordator.ganbing728.helper;

import com.lordator.ganbing728.RemindAddActivity;

/**
 * 随访提醒编辑页的帮助对象 (只被构造)
 */
public class RemindHelper {
	public RemindHelper(RemindAddActivity activity) {
	}
}
