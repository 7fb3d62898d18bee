/*
 * Keeps one shared string behind static accessors; it is null until set.
 */
package com.lordator.ganbing728.util;

public class TextHolder {
    private static String text;

    public static String getText() {
        return text;
    }

    public static void setText(String aText) {
        text = aText;
    }
}
