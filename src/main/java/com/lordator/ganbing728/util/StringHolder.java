/*
 * Keeps one string in a static field shared by every caller, read and replaced through two static
 * accessors.
 */
package com.lordator.ganbing728.util;

/**
 * <p>保存一个静态字符串</p>
 * <p>com.lordator.ganbing728.util</p>
 */
 public class StringHolder {
    private static String value;

    public static String getValue() {
        return value;
    }

    public static void setValue(String value) {
        StringHolder.value = value;
    }
}
