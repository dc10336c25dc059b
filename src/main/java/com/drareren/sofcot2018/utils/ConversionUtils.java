/*
 * Static helpers that reshape values for display: a density-independent size becomes pixels from
 * the device's display metrics, and "yyyy.MM.dd" date strings become short French forms. The two
 * date methods build new SimpleDateFormat instances on each call. They parse with the default
 * locale and format with Locale.FRENCH. On any parse or format failure they print the stack trace
 * and return an empty string instead of throwing. convertToDateTimeFormat asks
 * SystemUtils.isCurrentDate first, to choose between a time-only output and a full date-time
 * output.
 */
package com.drareren.sofcot2018.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * This class is responsible to convert data from one state to another.
 * For example, it can be converting date format from "yyyy.MM.dd" to "dd MMM" or converting
 * dp value to px.
 *
 */
public class ConversionUtils {

    /**
     * Convert dp value to px according to device resolution.
     */
    public static int convertDpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi divided by the 160 dpi baseline gives the scale factor, and the cast
        // truncates. For example, 10 dp at 480 dpi gives 480*10/160 = 30 px, while 1 dp at 240 dpi
        // gives 1.5, which is truncated to 1.
        return (int) (metrics.densityDpi * dp / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Convert date format from "yyyy.MM.dd" to "dd MMM" in French, without dots and
     * with the first letter of the month in upper case.
     */
    public static String convertToTabDateFormat(String date) {
        SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        SimpleDateFormat newDateFormat = new SimpleDateFormat("dd MMM", Locale.FRENCH);

        try {
            // Any dot in the formatted text, such as one closing an abbreviated month, is removed
            // before the month is capitalised.
            String newDateString = newDateFormat.format(originalDateFormat.parse(date)).replace(".", "");
            int spaceCharPosition = newDateString.indexOf(" ");
            // The character just after the first space is the month's first letter. Only that
            // letter is upper-cased and spliced between the "day and space" prefix and the rest,
            // so "17 avr" becomes "17 Avr".
            String firstLetter = String.valueOf(newDateString.charAt(spaceCharPosition + 1)).toUpperCase();
            return newDateString.substring(0, spaceCharPosition + 1)
                    + firstLetter + newDateString.substring(spaceCharPosition + 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Convert date format from "yyyy.MM.dd HH:mm" to "dd/MM/yyyy HH:mm", for example "17/04/2018 12:00"
     * It only cares about hours and minutes. If the given date is today so show only the hour
     * like this 12:00.
     */
    public static String convertToDateTimeFormat(String date) {
        // SystemUtils.isCurrentDate parses the same strings. A string it cannot parse is
        // reported as not today, so it lands in the full-format branch, fails again there and
        // yields an empty string.
        SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());

        if (SystemUtils.isCurrentDate(date)) {
            SimpleDateFormat newDateFormat = new SimpleDateFormat("HH:mm", Locale.FRENCH);

            try {
                return newDateFormat.format(originalDateFormat.parse(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SimpleDateFormat newDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRENCH);

            try {
                return newDateFormat.format(originalDateFormat.parse(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached only when parsing failed in either branch.
        return "";
    }

}
