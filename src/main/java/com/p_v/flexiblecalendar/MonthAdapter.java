/*
 * Adapter that fills a seven-column month grid, with MonthDisplayHelper mapping each position to a
 * row, a column and a day. getView picks a style from the selected or pinned date and today, then
 * gets a cell from the CellViewFactory, the convertView or a fresh inflation. bindCell then fills
 * the cell's text, events and click handler. A click stores the date in selectedDate (and also in
 * pinnedDate in multi-select mode), redraws the grid and tells the DateSelectionListener.
 * setCellViewFactory must be called before the grid draws, because getView uses the factory
 * without a null check.
 */
package com.p_v.flexiblecalendar;

import android.content.Context;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.p_v.calendar.R;
import com.p_v.flexiblecalendar.model.CalendarDate;
import com.p_v.flexiblecalendar.model.CalendarEvent;
import com.p_v.flexiblecalendar.view.CellViewFactory;
import com.p_v.flexiblecalendar.view.DayCellView;

import java.util.Calendar;
import java.util.List;

class MonthAdapter extends BaseAdapter {
    // cell styles
    private static final int TODAY = 0;
    private static final int SELECTED = 1;
    private static final int NORMAL = 3;
    private static final int TODAY_AND_SELECTED = 4;
    private static final int OUT_OF_MONTH = 5;

    /**
     * Rebuilt by setYearMonth and setWeekStartDay, and every mapping from position to day goes
     * through it.
     */
    private MonthDisplayHelper monthHelper;
    private Context context;
    
    private int month;
    private int year;
    /**
     * Read only when setYearMonth runs. A redraw does not refresh it.
     */
    private Calendar today;
    
    public interface DateSelectionListener {
        public void onDateSelected(CalendarDate date);
    }
    
    private CalendarDate selectedDate;
    /**
     * In multi-select mode the highlight follows this date rather than selectedDate.
     */
    private CalendarDate pinnedDate;
    private EventProvider eventProvider;
    
    private DateSelectionListener dateListener;
    private CellViewFactory cellViewFactory;

    private boolean showSixWeeks;
    private boolean showOutsideEvents;
    private boolean multiSelect;
    
    interface EventProvider {
        public List<? extends CalendarEvent> getEvents(int year, int month, int day);
    }
    
    public MonthAdapter(Context c, int year, int month, boolean showSixWeeks, 
            boolean showOutsideEvents, int weekStartDay, boolean multiSelect) {
        
        context = c;     
        this.showSixWeeks = showSixWeeks;
        this.showOutsideEvents = showOutsideEvents;
        this.multiSelect = multiSelect;
        setYearMonth(year, month, weekStartDay);
    }
    
    /**
     * Unlike the other setters, this one does not call notifyDataSetChanged.
     */
    public void setYearMonth(int year, int month, int weekStartDay) {
        this.year = year;
        this.month = month;
        monthHelper = new MonthDisplayHelper(year, month, weekStartDay);
        today = CalendarUtils.getCalendar(context);
    }
    
    @Override
    public int getCount() {
        // Counts the cells before day 1. For example, a month starting on Sunday (1) with weeks
        // starting on Monday (2) gives 1 - 2 = -1, which wraps to 6.
        int beginningPadding = monthHelper.getFirstDayOfMonth() - monthHelper.getWeekStartDay();
        
        if(beginningPadding < 0) {
            // month starts before the week start day, wrap around
            beginningPadding  += 7;
            
        }
        // Six full rows make 42 cells. Otherwise the grid stops at the last day, so 31 days plus 6
        // padding cells gives 37 positions.
        return showSixWeeks ? 42 : (monthHelper.getNumberOfDaysInMonth() + beginningPadding);
    }

  
    @Override
    public long getItemId(int position) {
        return 0;
    }

    
    @Override
    public Object getItem(int position) {
        // Position 9 maps to row 1, column 2. The day is boxed from the helper's int and may
        // belong to a neighbouring month.
        int row = position / 7;
        int col = position % 7;

        return monthHelper.getDayAt(row, col);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int row = position / 7;
        int col = position % 7;
        
        boolean isCurrentMonth = monthHelper.isWithinCurrentMonth(row, col);
        int day = monthHelper.getDayAt(row, col);
        
        int style;
        if(isCurrentMonth) {
            style = NORMAL;
            
            // Both checks also require this adapter's year and month, so a date in another month
            // is never highlighted here.
            if(multiSelect) {
                if (pinnedDate != null
                        && pinnedDate.getYear() == this.year
                        && pinnedDate.getMonth() == this.month
                        && pinnedDate.getDay() == day) {
                    
                    style = SELECTED;
                    
                }
            } else {
                if (selectedDate != null
                        && selectedDate.getYear() == this.year
                        && selectedDate.getMonth() == this.month
                        && selectedDate.getDay() == day) {
                    
                    style = SELECTED;
                    
                }
            }
            
            if(today.get(Calendar.YEAR) == this.year
                    && today.get(Calendar.MONTH) == this.month
                    && today.get(Calendar.DAY_OF_MONTH) ==  day) {
                
                // A selected cell that is also today becomes TODAY_AND_SELECTED, so the selection
                // is not lost.
                style = style == SELECTED ? TODAY_AND_SELECTED : TODAY;
            }
        } else {
            style = OUT_OF_MONTH;
        }
        
        // The factory may return null. In that case the recycled convertView is reused, and if
        // there is none, the square cell layout is inflated.
        DayCellView cv = cellViewFactory.createView(position, convertView, parent, style);
        
        if(cv == null) {
            cv = (DayCellView)convertView;
            if(cv == null) {
                cv = (DayCellView) LayoutInflater.from(context).inflate(
                        R.layout.square_cell_layout, null);
            }
        }
        bindCell(cv, day, style);
        return cv;
    }

    private void bindCell(DayCellView cv, int day, int style) {
        // Clears whatever the recycled cell showed before, so the branches below only add what
        // this day needs.
        cv.reset();
        
        if(style != OUT_OF_MONTH) {
            cv.setText(String.valueOf(day));
            // A current-month day selects that day in this adapter's month and year.
            cv.setOnClickListener(new DayClickListener(day, this.month, this.year));
            
            if(eventProvider != null) {
                cv.setEvents(eventProvider.getEvents(this.year, this.month, day));
            }
            
            switch(style) {
            case NORMAL:
                cv.applyStyle(DayCellView.NORMAL_STYLE);
                break;
            case SELECTED:
                cv.applyStyle(DayCellView.SELECTED_STYLE);
                break;
            case TODAY:
                cv.applyStyle(DayCellView.TODAY_STYLE);
                break;
            case TODAY_AND_SELECTED:
                // Today's style is applied first, so the selected style is layered on top of it.
                cv.applyStyle(DayCellView.TODAY_STYLE);
                cv.applyStyle(DayCellView.SELECTED_STYLE);
            }
        } else {
            if(showSixWeeks) {
                cv.setText(String.valueOf(day));
                // Filled by nextMonth or previousMonth below and reused for the event lookup, so
                // outside events come from the neighbouring month.
                int[] yearMonth = new int[2];
                // A day of 14 or less is taken to belong to the next month's trailing cells (a
                // 28-day month starting on the week start day runs them up to 14); any larger day
                // belongs to the previous month's leading cells, which start at 23 or later.
                if(day <= 14) {
                    CalendarUtils.nextMonth(this.year, this.month, yearMonth);
                    cv.setOnClickListener(new DayClickListener(day, yearMonth[1], yearMonth[0]));
                } else {
                    CalendarUtils.previousMonth(this.year, this.month, yearMonth);
                    cv.setOnClickListener(new DayClickListener(day, yearMonth[1], yearMonth[0]));
                }
                
                if(showOutsideEvents && eventProvider != null) {
                    cv.setEvents(eventProvider.getEvents(yearMonth[0], yearMonth[1], day));
                }
                cv.applyStyle(DayCellView.OUT_OF_MONTH_STYLE);
            } else {
                // Without six weeks, padding cells are blank, transparent and not clickable.
                cv.setBackgroundResource(android.R.color.transparent);
                cv.setText(null);
                cv.setOnClickListener(null);
            }
        }
        
        cv.refreshDrawableState();
    }
    
    public int getYear() {
        return this.year;
    }
    
    public int getMonth() {
        return this.month;
    }
    
    public void setDateSelectionListener(DateSelectionListener l) {
        this.dateListener = l;
    }
    
    public CalendarDate getSelectedDate() {
        return selectedDate;
    }

    void setEventProvider(EventProvider p) {
        this.eventProvider = p;
    }

    public void setCellViewFactory(CellViewFactory factory) {
        this.cellViewFactory = factory;
    }
    
    public void setShowSixWeeks(boolean sixWeeks) {
        this.showSixWeeks = sixWeeks;
        this.notifyDataSetChanged();
    }
    
    public void setShowOutsideEvents(boolean showOutsideEvents) {
        this.showOutsideEvents = showOutsideEvents;
        this.notifyDataSetChanged();
    }
    
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        this.notifyDataSetChanged();
    }
    
    public void setWeekStartDay(int startDay) {
        // Keeps the year and month but rebuilds the layout. today is not re-read here.
        this.monthHelper = new MonthDisplayHelper(this.year, this.month, startDay);
        this.notifyDataSetChanged();
    }
    
    public CalendarDate getPinnedDate() {
        return pinnedDate;
    }

    public void setPinnedDate(CalendarDate pinned) {
        this.pinnedDate = pinned;
        this.notifyDataSetChanged();
    }
    
    /**
     * callListener only decides whether the grid is redrawn, and dateListener is not called from
     * here. pin also sets pinnedDate, but only in multi-select mode.
     */
    public void setSelectedDate(CalendarDate date, boolean callListener, boolean pin) {
        this.selectedDate = date;
        if(multiSelect && pin) {
            this.pinnedDate = date;
        }
        
        if(callListener) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Holds the date as it was bound, so clicking a neighbouring-month cell selects that month's
     * date rather than the adapter's month.
     */
    private class DayClickListener implements View.OnClickListener {
        private int day;
        private int month;
        private int year;
        
        public DayClickListener(int day, int month, int year) {
            this.day = day;
            this.month = month;
            this.year = year;
        }
        
        @Override
        public void onClick(View v) {
            // Replaces any earlier selection. The grid is redrawn before the listener runs.
            selectedDate = new CalendarDate(this.year, this.month, this.day);
            
            if(multiSelect) {
                pinnedDate = selectedDate;
            }
            notifyDataSetChanged();
            
            if(dateListener != null) {
                dateListener.onDateSelected(selectedDate);
            }
        }
        
    }
}
