/*
 * Draws a calendar day cell with a row of colored dots under the date, one per event. setEvents
 * turns each event's color into a fill Paint and resets the start position; onSizeChanged computes
 * the row's height and the first dot's x so the row is centered; onDraw paints the dots left to
 * right.
 */
package com.lantadex.customClasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.lantadex.R;
import com.p_v.flexiblecalendar.model.CalendarEvent;
import com.p_v.flexiblecalendar.view.DayCellView;

import java.util.ArrayList;
import java.util.List;

public class CalendarCellView extends DayCellView {
    private int eventRadius;
    private int eventSpacing;
    private int eventY;
    /**
     * MIN_VALUE means "not yet computed". Once set, later resizes keep this start position; new
     * events place it again.
     */
    private int firstEventX = Integer.MIN_VALUE;
    private List<Paint> eventPaints;

    public CalendarCellView(Context context) {
        super(context);
        initDimensions();
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    public CalendarCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    private void initDimensions() {
        eventRadius = (int) getResources().getDimension(R.dimen.cell_view_event_radius);
        eventSpacing = (int) getResources().getDimension(R.dimen.cell_view_event_spacing);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (eventPaints != null) {
            int size = eventPaints.size();
            Paint paint = new Paint();
            paint.setTextSize(getTextSize());
            Rect dateBounds = new Rect();
            paint.getTextBounds("31", 0, 1, dateBounds);
            // Places the row three quarters down, shifted by a quarter of the date glyph height,
            // measured from the character '3' alone: with height 80 and glyph height 12, eventY is
            // (240 + 12) / 4 = 63.
            eventY = (getHeight() * 3 + dateBounds.height()) / 4;
            if (firstEventX == Integer.MIN_VALUE) {
                // Each dot takes 2 * (radius + spacing). With width 100, radius 3, spacing 2 (step
                // 10): three dots give 50 - 10 = 40, centers 40, 50, 60; two dots give 40 + 5 =
                // 45, centers 45 and 55, both centered on 50.
                firstEventX = getWidth() / 2 - (size / 2) * 2 * (eventSpacing + eventRadius);
                if (size % 2 == 0) {
                    firstEventX += eventRadius + eventSpacing;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (eventPaints != null) {

            int size = eventPaints.size();
            for (int i = 0; i < size; i++) {
                canvas.drawCircle(getEventCenterX(i), eventY, eventRadius, eventPaints.get(i));
            }
        }
    }

    private int getEventCenterX(int i) {
        return firstEventX + i * (eventRadius + eventSpacing) * 2; //Increase this value to increase spacing
    }

    @Override
    public void setEvents(List<? extends CalendarEvent> events) {
        // A null list is ignored and the previous dots stay; an empty list clears them.
        if (events != null) {
            eventPaints = new ArrayList<>(events.size());
            for (CalendarEvent calendarEvent : events) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);
                // Each event's getColor value is treated as a color resource id and resolved here.
                paint.setColor(getContext().getResources().getColor(calendarEvent.getColor()));
                eventPaints.add(paint);
            }
            // A cell already laid out at its final size gets no onSizeChanged, so the dots are
            // placed here for this event count.
            firstEventX = Integer.MIN_VALUE;
            if (getWidth() > 0) {
                onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            }
            invalidate();
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the width spec for both dimensions, so the cell is as tall as it is wide.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
