package com.lantadex.customClasses;

import com.p_v.flexiblecalendar.a.a_2;

public class CalendarEventColor implements a_2 {

    /**
     * Holds a colour resource id, which CalendarCellView resolves through getColor.
     */
    private int colorResId;

    public CalendarEventColor(int color) {
        this.colorResId = color;
    }

    @Override
    public int a() {
        return colorResId;
    }
}
