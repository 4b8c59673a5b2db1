/*
 * Wraps a color resource id as a calendar event; CalendarCellView resolves it into its dot color.
 */
package com.lantadex.customClasses;

import com.p_v.flexiblecalendar.model.CalendarEvent;

public class CalendarEventColor implements CalendarEvent {

    private int colorResId;

    public CalendarEventColor(int color) {
        this.colorResId = color;
    }

    @Override
    public int getColor() {
        return colorResId;
    }
}
