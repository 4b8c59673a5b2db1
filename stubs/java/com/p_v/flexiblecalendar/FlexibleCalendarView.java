/*
 * Stand-in for the flexible calendar library (com.p_v.flexiblecalendar, not served): a month
 * calendar usable from XML. It shows a row of weekday names over the month's grid (a GridView of
 * seven columns filled by MonthAdapter), moves to the previous or next month, keeps the selected
 * date (today at first) and tells its listeners about date clicks and month changes. Cell views
 * come from the CalendarView given to it, events from its EventDataProvider.
 */
package com.p_v.flexiblecalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.p_v.flexiblecalendar.model.CalendarDate;
import com.p_v.flexiblecalendar.model.CalendarEvent;
import com.p_v.flexiblecalendar.view.CellViewFactory;
import com.p_v.flexiblecalendar.view.DayCellView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;

public class FlexibleCalendarView extends LinearLayout {

    /** Makes the date cells (as a CellViewFactory), the weekday cells and the weekday names. */
    public interface CalendarView extends CellViewFactory {
        DayCellView getWeekdayCellView(int position, View convertView, ViewGroup parent);

        /**
         * @param dayOfWeek a {@link Calendar} day-of-week constant
         * @return the name shown for it, or null for defaultValue
         */
        String getDayOfWeekDisplayValue(int dayOfWeek, String defaultValue);
    }

    public interface OnMonthChangeListener {
        /**
         * @param month     zero-based
         * @param direction 1 after moving to the next month, -1 after moving to the previous one
         */
        void onMonthChange(int year, int month, int direction);
    }

    public interface OnDateClickListener {
        void onDateClick(int year, int month, int day);
    }

    public interface EventDataProvider {
        List<? extends CalendarEvent> getEventsForTheDay(int year, int month, int day);
    }

    private static final int WEEK_START_DAY = Calendar.SUNDAY;

    private final LinearLayout weekdayRow;
    private final GridView monthGrid;
    private final MonthAdapter monthAdapter;

    private int displayYear;
    private int displayMonth;
    private CalendarDate selectedDate;

    private OnMonthChangeListener monthChangeListener;
    private OnDateClickListener dateClickListener;

    public FlexibleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        Calendar today = CalendarUtils.getCalendar(context);
        displayYear = today.get(Calendar.YEAR);
        displayMonth = today.get(Calendar.MONTH);
        selectedDate = new CalendarDate(displayYear, displayMonth, today.get(Calendar.DAY_OF_MONTH));

        weekdayRow = new LinearLayout(context);
        weekdayRow.setOrientation(HORIZONTAL);
        addView(weekdayRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        monthGrid = new GridView(context);
        monthGrid.setNumColumns(7);
        monthGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        addView(monthGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        monthAdapter = new MonthAdapter(context, displayYear, displayMonth, false, false,
                WEEK_START_DAY, false);
        monthAdapter.setSelectedDate(selectedDate, false, false);
        monthAdapter.setDateSelectionListener(new MonthAdapter.DateSelectionListener() {
            @Override
            public void onDateSelected(CalendarDate date) {
                selectedDate = date;
                if (dateClickListener != null) {
                    dateClickListener.onDateClick(date.getYear(), date.getMonth(), date.getDay());
                }
            }
        });
    }

    /**
     * Sets where the cells come from, fills the weekday row and shows the month grid.
     */
    public void setCalendarView(CalendarView calendarView) {
        monthAdapter.setCellViewFactory(calendarView);

        String[] weekdays = new DateFormatSymbols(CalendarUtils.getLocale(getContext())).getShortWeekdays();
        weekdayRow.removeAllViews();
        for (int i = 0; i < 7; i++) {
            int dayOfWeek = (WEEK_START_DAY - 1 + i) % 7 + 1;
            DayCellView cell = calendarView.getWeekdayCellView(i, null, weekdayRow);
            String name = calendarView.getDayOfWeekDisplayValue(dayOfWeek, weekdays[dayOfWeek]);
            cell.setText(name != null ? name : weekdays[dayOfWeek]);
            weekdayRow.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        monthGrid.setAdapter(monthAdapter);
    }

    public void setEventDataProvider(final EventDataProvider provider) {
        monthAdapter.setEventProvider(new MonthAdapter.EventProvider() {
            @Override
            public List<? extends CalendarEvent> getEvents(int year, int month, int day) {
                return provider.getEventsForTheDay(year, month, day);
            }
        });
        monthAdapter.notifyDataSetChanged();
    }

    /** Binds the month's cells again, e.g. after the events behind them changed. */
    public void refresh() {
        monthAdapter.notifyDataSetChanged();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.dateClickListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    /** The date last clicked, today until then. */
    public CalendarDate getSelectedDateItem() {
        return selectedDate;
    }

    public void moveToNextMonth() {
        int[] yearMonth = new int[2];
        CalendarUtils.nextMonth(displayYear, displayMonth, yearMonth);
        showMonth(yearMonth[0], yearMonth[1], 1);
    }

    public void moveToPreviousMonth() {
        int[] yearMonth = new int[2];
        CalendarUtils.previousMonth(displayYear, displayMonth, yearMonth);
        showMonth(yearMonth[0], yearMonth[1], -1);
    }

    private void showMonth(int year, int month, int direction) {
        displayYear = year;
        displayMonth = month;
        monthAdapter.setYearMonth(year, month, WEEK_START_DAY);
        monthAdapter.notifyDataSetChanged();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month, direction);
        }
    }
}
