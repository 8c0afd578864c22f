// Stand-in for the web-app module's check helper: string emptiness test.
package com.xms.webapp.util;

public class CheckUtil {

    /** True for null or a zero-length string. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
