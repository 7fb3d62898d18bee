/*
 * Shares one string behind static accessors, plus a public list that callers fill and read
 * directly.
 */
package com.lordator.ganbing728.util;

import java.util.ArrayList;
import java.util.List;

public class ValueHolder {
    private static String value;
    public static List items=new ArrayList();

    public static String getValue() {
        return value;
    }

    public static void setValue(String aValue) {
        value = aValue;
    }

}
