/*
 * Stand-in for the flexible calendar library (com.p_v.flexiblecalendar, not served): the TextView
 * of one calendar cell. The month adapter applies its styles (today, selected, outside the month)
 * as drawable states, so a state-list background or text colour shows them; subclasses draw the
 * day's events.
 */
package com.p_v.flexiblecalendar.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.p_v.calendar.R;
import com.p_v.flexiblecalendar.model.CalendarEvent;

import java.util.Collections;
import java.util.List;

public class DayCellView extends TextView {
    public static final int NORMAL_STYLE = 0;
    public static final int TODAY_STYLE = 1;
    public static final int SELECTED_STYLE = 2;
    public static final int OUT_OF_MONTH_STYLE = 4;

    private static final int[] STATE_TODAY = {R.attr.state_date_today};
    private static final int[] STATE_SELECTED = {R.attr.state_date_selected};
    private static final int[] STATE_OUT_OF_MONTH = {R.attr.state_date_outside_month};

    /** The applied styles as bits; a primitive, as the constructor already asks for the state. */
    private int styles;
    private Drawable defaultBackground;

    public DayCellView(Context context) {
        super(context);
        defaultBackground = getBackground();
    }

    public DayCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultBackground = getBackground();
    }

    public DayCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultBackground = getBackground();
    }

    /**
     * Clears what a recycled cell shows: text, events, click listener, styles and a background
     * replaced since inflation.
     */
    public void reset() {
        styles = NORMAL_STYLE;
        setText(null);
        setOnClickListener(null);
        setEvents(Collections.<CalendarEvent>emptyList());
        setBackground(defaultBackground);
    }

    /** Adds a style; the adapter calls refreshDrawableState once all are applied. */
    public void applyStyle(int style) {
        styles |= style;
    }

    /** A plain cell shows no events. */
    public void setEvents(List<? extends CalendarEvent> events) {
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 3);
        if ((styles & TODAY_STYLE) != 0) {
            mergeDrawableStates(state, STATE_TODAY);
        }
        if ((styles & SELECTED_STYLE) != 0) {
            mergeDrawableStates(state, STATE_SELECTED);
        }
        if ((styles & OUT_OF_MONTH_STYLE) != 0) {
            mergeDrawableStates(state, STATE_OUT_OF_MONTH);
        }
        return state;
    }
}
