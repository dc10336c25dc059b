/*
 * Helpers that pull numeric fields out of "yyyy.MM.dd" date strings and colon-separated time
 * strings. getMonth parses the date with SimpleDateFormat and returns the month starting from 1.
 * The other getters split on a separator and convert one piece with Integer.valueOf. A missing
 * piece therefore throws ArrayIndexOutOfBoundsException, and a piece that isn't digits throws
 * NumberFormatException to the caller.
 */
package com.drareren.sofcot2018.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTimeUtils {
    public static int getMonth(String date) {
        SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        SimpleDateFormat newDateFormat = new SimpleDateFormat("M", Locale.US);

        try {
            String newDateString = newDateFormat.format(originalDateFormat.parse(date));
            // The pattern "M" yields the month without padding, so "2018.04.17" gives 4.
            return Integer.valueOf(newDateString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when parsing fails; the value then comes from the current calendar month
        // rather than from the input, counted from 1 as well.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getMinOfTime(String time) {
        // "9:30" splits into ["9", "30"], giving 30 here and 9 from getHourOfTime.
        String[] timeArray = time.split(":");
        return Integer.valueOf(timeArray[1]);
    }

    public static int getHourOfTime(String time) {
        String[] timeArray = time.split(":");
        return Integer.valueOf(timeArray[0]);
    }

    public static int getYearOfDate(String date) {
        // The dot must be escaped because split takes a regex. "2018.04.17" yields 2018, 4 and 17
        // from the three getters, and getMonthrOfDate returns the same value as getMonthOfDate.
        String[] dateArray = date.split("\\.");
        return Integer.valueOf(dateArray[0]);
    }

    public static int getMonthOfDate(String date) {
        String[] dateArray = date.split("\\.");
        return Integer.valueOf(dateArray[1]);
    }

    public static int getDayOfDate(String date) {
        String[] dateArray = date.split("\\.");
        return Integer.valueOf(dateArray[2]);
    }

    public static int getMonthrOfDate(String date) {
        String[] dateArray = date.split("\\.");
        return Integer.valueOf(dateArray[1]);
    }
}
