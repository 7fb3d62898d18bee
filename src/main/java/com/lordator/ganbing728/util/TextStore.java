/*
 * Exposes one shared static string field, null until assigned.
 */
package com.lordator.ganbing728.util;

public class TextStore {
    public static String text;

}
