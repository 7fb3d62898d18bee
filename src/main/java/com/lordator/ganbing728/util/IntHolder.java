/*
 * Holds the screen width as a shared static int, zero until assigned.
 */
package com.lordator.ganbing728.util;

public class IntHolder {
    public static int screenWidth;
}
