package com.p_v.flexiblecalendar;

import android.content.Context;
import android.util.MonthDisplayHelper;

import java.util.Calendar;
import java.util.Locale;

public class CalendarUtils {
    
    /**
     * Months are zero-based Calendar values, and yearMonth needs room for two ints: [0] year, [1]
     * month. Example: (2015, 11) gives 2016 and 0.
     */
    public static void nextMonth(int year, int month, int[] yearMonth) {
        if(month == Calendar.DECEMBER) {
            year += 1;
            month = Calendar.JANUARY;
        } else {
            month += 1;
        }
        yearMonth[0] = year;
        yearMonth[1] = month;
    }
    
    /**
     * Example: (2016, 0) gives 2015 and 11.
     */
    public static void previousMonth(int year, int month, int[] yearMonth) {
        if(month == Calendar.JANUARY) {
            year -= 1;
            month = Calendar.DECEMBER;
        } else {
            month -= 1;
        }
        yearMonth[0] = year;
        yearMonth[1] = month;
    }
    
    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }
    
    public static Calendar getCalendar(Context context) {
        return Calendar.getInstance(getLocale(context));
    }
    
    /**
     * Get the week count for a month
     * 
     * @param year the year, e.g. 1995, 2016
     * @param month {@link Calendar} month constant
     * @param weekStartDay the first day of the week, e.g. {@link Calendar#MONDAY}
     * @return the count of weeks in the given month
     */
    public static int getWeekCount(int year, int month, int weekStartDay) {
        Calendar c = Calendar.getInstance();
        // Only the day-of-month maximum is read, so the time fields left from now do not matter.
        c.set(year, month, 1);

        MonthDisplayHelper h = new MonthDisplayHelper(year, month, weekStartDay);
        int lastDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        
        // getRowOf is zero-based, so the row of the last day plus one is the count.
        return h.getRowOf(lastDay) + 1;
    }
    
    public static int monthsBetween(int year1, int month1, int year2, int month2) {
        // Example: (2015, 10) to (2016, 1) is 12 + 1 - 10 = 3. The result is negative when the
        // second date is earlier.
        return (year2 - year1) * 12 + month2 - month1;
    }
}
