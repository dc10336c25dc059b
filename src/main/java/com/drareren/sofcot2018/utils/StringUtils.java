/*
 * Formats a time range for display as two lines, replacing each colon with "h".
 */
package com.drareren.sofcot2018.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * This method receives two times, for example: 9:30 and 11:45, and converts them
     * into the following format:
     * 9h30
     * 11h45
     */
    public static String convertHourFormat(String from, String to) {
        // If either bound is null or empty, the method returns an empty string rather than half a
        // range.
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return "";
        }

        String fromHour = from.replace(":", "h");
        String toHour = to.replace(":", "h");
        // "9:30" and "11:45" become "9h30\n11h45". Every colon is replaced, not only the first.
        return String.format("%s\n%s", fromHour, toHour);
    }

}
