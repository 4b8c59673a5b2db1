/*
 * Stand-in for the flexible calendar library (com.p_v.flexiblecalendar, not served): an event shown
 * on a date cell, known to the calendar only by its colour.
 */
package com.p_v.flexiblecalendar.model;

public interface CalendarEvent {
    int getColor();
}
