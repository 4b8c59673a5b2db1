/*
 * Shows a month calendar whose days carry colored markers for stored schedules, and opens a
 * per-day schedule list when a day is tapped. onCreate binds the views and fills eventDates from
 * the schedule database through loadSchedules. It then installs on the calendar view a cell
 * renderer, a month-label listener, an event provider and a date-click listener. The event
 * provider first checks a day key against eventDates and only then queries the database for that
 * day, turning each schedule type into a marker color. onRestart rebuilds eventDates and redraws,
 * so the keys built in loadSchedules and those built in getEventsForTheDay must keep the same
 * year-month-day form.
 */
package com.lantadex.activities.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantadex.R;
import com.lantadex.activities.core.SplashActivity;
import com.lantadex.customClasses.CalendarEventColor;
import com.lantadex.database.ScheduleDbHelper;
import com.lantadex.models.ScheduleModel;
import com.p_v.flexiblecalendar.FlexibleCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarActivity extends AppCompatActivity implements View.OnClickListener {
    private FlexibleCalendarView calendarView;
    private TextView monthText;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private Toolbar toolbar;
    private ScheduleDbHelper scheduleRepository;
    /**
     * Null until loadSchedules first runs; after a failed load it is an empty list.
     */
    private ArrayList<ScheduleModel> schedules = null;
    /**
     * Holds one year-month-day key per stored schedule, with the month counted from zero and no
     * zero padding, so a day with two schedules appears twice. The event provider reads it as a
     * filter before any database query.
     */
    private ArrayList<String> eventDates;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_calendar);

        // Must run first: it sets the toolbar as the support action bar that the next lines use,
        // and it assigns calendarView, which is read below.
        initViews();
        setTitle(getString(R.string.calendar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Calendar cal = Calendar.getInstance();

        // The day is fixed at 1 because every month has it; a day such as 31 in a 30-day month
        // would roll the lenient Calendar into the next month and show the wrong month name.
        cal.set(this.calendarView.getSelectedDateItem().getYear(),
                this.calendarView.getSelectedDateItem().getMonth(), 1);
        this.monthText.setText(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()).concat(" ")
                .concat(String.valueOf(this.calendarView.getSelectedDateItem().getYear())));
        // The helper and the list must exist before loadSchedules, which uses both, and before the
        // event provider below reads eventDates.
        this.scheduleRepository = new ScheduleDbHelper(this);
        this.eventDates = new ArrayList<>();
        loadSchedules();

        this.calendarView.setCalendarView(new FlexibleCalendarView.CalendarView() {
            @Override
            public com.p_v.flexiblecalendar.view.DayCellView createView(int i, View view, ViewGroup viewGroup, int status) {
                com.p_v.flexiblecalendar.view.DayCellView dateTextView = (com.p_v.flexiblecalendar.view.DayCellView) view;
                // A null view means there is no cell to reuse, so a new one is inflated; otherwise
                // the passed cell is restyled.
                if (dateTextView == null) {
                    dateTextView = (com.p_v.flexiblecalendar.view.DayCellView) LayoutInflater.from(CalendarActivity.this)
                            .inflate(R.layout.calendar_date_item, null);
                }
                // Statuses 0, 4 and 1 get white text and every other status gets black; all
                // branches set size 15.
                if (status == 0) {
                    dateTextView.setTextColor(CalendarActivity.this.getResources().getColor(R.color.white));
                    dateTextView.setTextSize(15.0f);
                } else if (status == 4) {
                    dateTextView.setTextColor(CalendarActivity.this.getResources().getColor(R.color.white));
                    dateTextView.setTextSize(15.0f);
                } else if (status == 1) {
                    dateTextView.setTextColor(CalendarActivity.this.getResources().getColor(R.color.white));
                    dateTextView.setTextSize(15.0f);
                } else {
                    dateTextView.setTextColor(CalendarActivity.this.getResources().getColor(R.color.black));
                    dateTextView.setTextSize(15.0f);
                }
                return dateTextView;
            }

            @Override
            public com.p_v.flexiblecalendar.view.DayCellView getWeekdayCellView(int i, View view, ViewGroup viewGroup) {
                com.p_v.flexiblecalendar.view.DayCellView weekTextView = (com.p_v.flexiblecalendar.view.DayCellView) view;
                if (weekTextView == null) {
                    return (com.p_v.flexiblecalendar.view.DayCellView) LayoutInflater.from(CalendarActivity.this)
                            .inflate(R.layout.calendar_week_item, null);
                }
                return weekTextView;
            }

            @Override
            public String getDayOfWeekDisplayValue(int dayOfWeek, String defaultValue) {
                return null;
            }
        });
        // Rebuilds the header from the year and month the calendar reports, with day 1 for the
        // same reason as in onCreate.
        this.calendarView.setOnMonthChangeListener(new FlexibleCalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month, int direction) {
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, 1);
                CalendarActivity.this.monthText.setText(cal.getDisplayName(Calendar.MONTH,
                        Calendar.LONG, Locale.getDefault()).concat(" ").concat(String.valueOf(year)));
            }
        });

        this.calendarView.setEventDataProvider(new FlexibleCalendarView.EventDataProvider() {
            @Override
            public List<? extends com.p_v.flexiblecalendar.model.CalendarEvent> getEventsForTheDay(int year, int month, int day) {
                // Matches the keys from loadSchedules only when the calendar counts months the
                // same way, for example month 0 and day 5 give "<year>-0-5".
                String currentDate = year + "-" + month + "-" + day;
                if (!CalendarActivity.this.eventDates.contains(currentDate)) {
                    // Days without a key return null before any database query is made.
                    return null;
                }
                List<CalendarEventColor> eventColors = new ArrayList<>();
                // Adds one marker per schedule on that day; every type other than the three named
                // ones maps to orange.
                for (ScheduleModel schedule : CalendarActivity.this.scheduleRepository.getSchedulesOnDate(year, month, day)) {
                    if (schedule.getScheduleType().equals("Case Hearing")) {
                        eventColors.add(new CalendarEventColor(android.R.color.holo_blue_dark));
                    } else if (schedule.getScheduleType().equals("Case Discussion")) {
                        eventColors.add(new CalendarEventColor(android.R.color.holo_red_dark));
                    } else if (schedule.getScheduleType().equals("Meeting with Client")) {
                        eventColors.add(new CalendarEventColor(android.R.color.holo_purple));
                    } else {
                        eventColors.add(new CalendarEventColor(android.R.color.holo_orange_light));
                    }
                }
                return eventColors;
            }
        });
        this.calendarView.setOnDateClickListener(new FlexibleCalendarView.OnDateClickListener() {
            @Override
            public void onDateClick(int year, int month, int day) {
                // The detail screen queries the database with these three values unchanged, so its
                // month follows the calendar's numbering.
                Intent intent = new Intent(CalendarActivity.this, CalendarDetailActivity.class);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                CalendarActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Builds day keys from stored date-times of the form "<year>-<month>-<day> <time>". Month
     * parts 03 and day 07 give the key "<year>-2-7". The keys of an earlier load are replaced.
     */
    private void loadSchedules() {
        try {
            this.eventDates.clear();
            this.schedules = this.scheduleRepository.getAllSchedules();
            for (ScheduleModel schedule : this.schedules) {
                // Only the part before the first space is read; an entry without three
                // dash-separated numeric parts throws and ends the whole loop.
                String[] dateTimeArray = schedule.getScheduleDateTime().split(" ");
                String[] dateArray = dateTimeArray[0].split("-");
                int year = Integer.parseInt(dateArray[0]);
                int month = Integer.parseInt(dateArray[1]) - 1;
                int day = Integer.parseInt(dateArray[2]);
                this.eventDates.add(year + "-" + month + "-" + day);
            }
        } catch (Exception e) {
            // Keys added before the failing entry stay in eventDates; only schedules is reset.
            this.schedules = new ArrayList<>();
        }
    }

    private void initViews() {
        this.leftArrow = (ImageView) findViewById(R.id.iv_calendar_left);
        this.leftArrow.setOnClickListener(this);
        this.rightArrow = (ImageView) findViewById(R.id.iv_calendar_right);
        this.rightArrow.setOnClickListener(this);
        this.monthText = (TextView) findViewById(R.id.tv_calendar_month);
        this.calendarView = (FlexibleCalendarView) findViewById(R.id.calendarView);
        this.toolbar = (Toolbar) findViewById(R.id.calendar_toolbar);
        setSupportActionBar(this.toolbar);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button acts like Back, and the item is still passed on to the superclass
            // afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Schedules added from the screens opened here show their dots on return. onCreate has
        // loaded them for the first start.
        loadSchedules();
        // Runs after loadSchedules so the redrawn cells ask the provider against the new keys.
        this.calendarView.refresh();
    }

    protected void onResume() {
        super.onResume();
        // Runs on every resume, including each return from the detail screen.
        SplashActivity.showDetailInterstitial();
    }

    /**
     * Only the two arrows use this listener; the header text changes through the month-change
     * listener, not here.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.iv_calendar_left) {
            this.calendarView.moveToPreviousMonth();
        } else if (v.getId() == R.id.iv_calendar_right) {
            this.calendarView.moveToNextMonth();
        }
    }
}
