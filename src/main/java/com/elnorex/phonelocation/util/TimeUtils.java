package com.elnorex.phonelocation.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts relative to today.
 */
public class TimeUtils {

    /**
     * The day that is dayOffset days from today, as a label such as "03月14日".
     */
    public static String getMonthAndDay(int dayOffset) {
        return format(dayOffset, "MM月dd日");
    }

    /**
     * The day that is dayOffset days from today, as yyyy-MM-dd (the history query's day).
     */
    public static String getMonthAndDayTimeFormat(int dayOffset) {
        return format(dayOffset, "yyyy-MM-dd");
    }

    /**
     * time is epoch milliseconds, shown in the device's default time zone; Locale.CHINA fixes the
     * digits and names used.
     */
    public static String convertTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static String format(int dayOffset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Negative offsets go back, and add rolls over month and year ends: the first of a month
        // with -1 gives the last day of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return convertTime(calendar.getTimeInMillis(), pattern);
    }
}
