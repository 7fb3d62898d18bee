/*
 * Holds no state; the constructor ignores its activity argument.
 */
package com.lordator.ganbing728;

/**
 * 随访提醒列表的帮助对象 (只被构造)
 */
class RemindHelper {
	RemindHelper(RemindActivity activity) {
	}
}
