/*
 * Holds one shared static label string, null until assigned.
 */
package com.lordator.ganbing728.util;

public class LabelStore {
    public static String label;

}
