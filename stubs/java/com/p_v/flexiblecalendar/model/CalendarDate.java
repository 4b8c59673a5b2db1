/*
 * Stand-in for the flexible calendar library (com.p_v.flexiblecalendar, not served): one date of
 * the calendar, with a zero-based month as java.util.Calendar counts it.
 */
package com.p_v.flexiblecalendar.model;

public class CalendarDate {
    private final int year;
    private final int month;
    private final int day;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
