/*
 * Holds four shared date formats and a day-offset helper. init builds the formats, and receiving a
 * broadcast rebuilds them from the context's current configuration.
 */
package com.myproject.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil extends BroadcastReceiver {
    public static SimpleDateFormat MM_dd, yyyyMMdd, yyyy_MM_dd, yyyy_MM_dd_HH_mm_ss;

    private DateUtil() {
    }

    /**
     * Each call replaces all four static instances, so later reads of the fields see the new
     * objects.
     */
    public static void init(Locale locale) {
        MM_dd = new SimpleDateFormat ("MM-dd");
        yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
        yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        yyyy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    }

    /**
     * Calendar.add carries across month and year bounds: the last day of a month plus 1 gives the
     * first day of the next month, and a negative interval moves back.
     */
    public static Date getNextPreDay(Date beginDate, int intervalDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(beginDate);
        calendar.add(Calendar.DATE, intervalDay);
        return calendar.getTime();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        init(context.getResources().getConfiguration().locale);
    }
}
