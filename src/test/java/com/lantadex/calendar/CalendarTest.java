/*
 * Checks the calendar's month grid. Each schedule stored for a day shows as a coloured dot in that
 * day's cell, the arrows change the month title, and tapping a day opens its schedule list.
 * Schedules are seeded straight into the database before the screen starts. Dots are read by
 * drawing a cell into a bare Canvas under LEGACY graphics, where ShadowCanvas records circle draws
 * instead of rendering. Their paint colours are compared with platform colour resources.
 */
package com.lantadex.calendar;

import static com.lantadex.DiaryDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lantadex.Host;
import com.lantadex.R;
import com.lantadex.activities.calendar.CalendarActivity;
import com.lantadex.activities.calendar.CalendarDetailActivity;
import com.lantadex.activities.schedule.ScheduleFormActivity;
import com.lantadex.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CalendarTest {

    /**
     * Expected dot colour per stored type, as the assertions pair them: "Case Hearing", "Case
     * Discussion", "Meeting with Client" and "Other".
     */
    private static final int HEARING = android.R.color.holo_blue_dark;
    private static final int DISCUSSION = android.R.color.holo_red_dark;
    private static final int MEETING = android.R.color.holo_purple;
    private static final int OTHER = android.R.color.holo_orange_light;
    /**
     * The expected month title, formatted with the default locale.
     */
    private static final SimpleDateFormat MONTH = new SimpleDateFormat("MMMM yyyy");

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void monthShowsADotPerScheduleByTypeAndOpensTheTappedDay() {
        Calendar now = Calendar.getInstance();
        // The first seven characters of the formatted date serve as the year-month prefix of the
        // date-times stored below, so these schedules fall in the current month.
        String month = AppUtils.formatDate(now).substring(0, 7);
        int client = client("Asha Rao");
        schedule("Case Hearing", "Hearing", month + "-05 09:00:00", client, lawCase(client, "Land dispute"));
        schedule("Meeting with Client", "Meeting", month + "-05 15:00:00", client, 0);
        schedule("Other", "Filing", month + "-21 10:00:00", 0, 0);
        CalendarActivity calendar = start(CalendarActivity.class);

        assertEquals(MONTH.format(now.getTime()), text(calendar, R.id.tv_calendar_month));
        // Day 5 holds two schedules, so it shows two dots, hearing then meeting; day 6 holds none.
        assertEquals(colors(HEARING, MEETING), dots(calendar, 5));
        assertEquals(colors(OTHER), dots(calendar, 21));
        assertEquals(colors(), dots(calendar, 6));
        // One month forward and back must change the title each way, and next month's day 5 stays
        // empty.
        calendar.findViewById(R.id.iv_calendar_right).performClick();
        now.add(Calendar.MONTH, 1);
        assertEquals(MONTH.format(now.getTime()), text(calendar, R.id.tv_calendar_month));
        assertEquals(colors(), dots(calendar, 5));
        calendar.findViewById(R.id.iv_calendar_left).performClick();
        now.add(Calendar.MONTH, -1);
        assertEquals(MONTH.format(now.getTime()), text(calendar, R.id.tv_calendar_month));

        // cell() builds the view through the adapter, and clicking it starts the day screen that
        // follow builds next.
        cell(calendar, 5).performClick();
        CalendarDetailActivity day = follow(calendar, CalendarDetailActivity.class);
        assertEquals(Arrays.asList("Hearing", "Meeting"), texts(day, R.id.calendar_schedule_rv_list, R.id.tvScheduleItemTitle));
        day.findViewById(R.id.calendar_schedule_fab_add).performClick();
        follow(day, ScheduleFormActivity.class);
    }

    @Test
    public void storedDatesWithLeadingZerosLandOnTheirDayAcrossTheYearEnd() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Month and day stored with leading zeros must parse to their own day, and a date in the
        // next year must not show in this December.
        schedule("Other", "Year end", year + "-12-31 23:00:00", 0, 0);
        schedule("Case Discussion", "New year", (year + 1) + "-01-09 08:00:00", 0, 0);
        CalendarActivity calendar = start(CalendarActivity.class);
        // Steps forward from the current month until the title reads December of this year.
        while (!text(calendar, R.id.tv_calendar_month).equals("December " + year)) {
            calendar.findViewById(R.id.iv_calendar_right).performClick();
        }
        assertEquals(colors(OTHER), dots(calendar, 31));
        // December's day 9 stays empty, so the January schedule is not placed by day number alone;
        // day 31 in January is checked the same way.
        assertEquals(colors(), dots(calendar, 9));
        calendar.findViewById(R.id.iv_calendar_right).performClick();
        assertEquals("January " + (year + 1), text(calendar, R.id.tv_calendar_month));
        assertEquals(colors(DISCUSSION), dots(calendar, 9));
        assertEquals(colors(), dots(calendar, 31));

        cell(calendar, 9).performClick();
        // The recorded intent is built directly, so the day screen gets the tapped date.
        Intent tapped = shadowOf(calendar).getNextStartedActivity();
        assertEquals(Arrays.asList("New year"), texts(start(CalendarDetailActivity.class, tapped),
                R.id.calendar_schedule_rv_list, R.id.tvScheduleItemTitle));
    }

    @Test
    public void scheduleAddedFromTheTappedDayShowsItsDotInTheCellsMiddleOnReturn() {
        client("Asha Rao");
        // The controller is kept so the calendar can be paused and stopped, then restarted, as
        // when the user leaves and comes back.
        ActivityController<CalendarActivity> screen = Robolectric.buildActivity(CalendarActivity.class).setup();
        CalendarActivity calendar = screen.get();
        idle();
        // A positive width shows the grid has been laid out, so the cell is the one the user sees.
        assertTrue(onScreen(calendar, 12).getWidth() > 0);
        onScreen(calendar, 12).performClick();
        screen.pause().stop();
        CalendarDetailActivity day = follow(calendar, CalendarDetailActivity.class);
        day.findViewById(R.id.calendar_schedule_fab_add).performClick();
        ScheduleFormActivity form = follow(day, ScheduleFormActivity.class);
        Calendar when = Calendar.getInstance();
        when.set(Calendar.DAY_OF_MONTH, 12);
        // when keeps today's month, year and time but moves to day 12, the tapped cell.
        addClientMeeting(form, when);
        screen.restart().resume();
        idle();

        View cell = onScreen(calendar, 12);
        Canvas canvas = new Canvas();
        cell.draw(canvas);
        ShadowCanvas dots = shadowOf(canvas);
        assertEquals(1, dots.getCirclePaintHistoryCount());
        assertEquals(colors(MEETING).get(0).intValue(), dots.getDrawnCircle(0).paint.getColor());
        // The single dot must sit at the cell's horizontal centre, within one pixel.
        assertEquals(cell.getWidth() / 2f, dots.getDrawnCircle(0).centerX, 1);
    }

    /** The day's cell as the grid on screen shows it. */
    private static View onScreen(Activity calendar, int day) {
        // The grid is the second child of calendarView; only its laid-out children are searched,
        // matched by their day-number text.
        GridView grid = (GridView) ((ViewGroup) calendar.findViewById(R.id.calendarView)).getChildAt(1);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (String.valueOf(day).equals(((TextView) grid.getChildAt(i)).getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no day " + day + " on screen");
    }

    private static List<Integer> colors(int... ids) {
        List<Integer> colors = new ArrayList<>();
        for (int id : ids) {
            colors.add(app().getResources().getColor(id));
        }
        return colors;
    }

    private static View cell(Activity calendar, int day) {
        GridView grid = (GridView) ((ViewGroup) calendar.findViewById(R.id.calendarView)).getChildAt(1);
        for (int position = 0; position < grid.getAdapter().getCount(); position++) {
            // Each view is made fresh by the adapter with no recycled view, so cells can be read
            // without layout; the first whose text is the day number is returned.
            TextView cell = (TextView) grid.getAdapter().getView(position, null, grid);
            if (String.valueOf(day).equals(cell.getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError("no day " + day);
    }

    private static List<Integer> dots(Activity calendar, int day) {
        Canvas canvas = new Canvas();
        // Draws onto a Canvas with no bitmap; ShadowCanvas keeps each circle with its Paint, and
        // the colours are read back in draw order.
        cell(calendar, day).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            colors.add(drawn.getDrawnCircle(i).paint.getColor());
        }
        return colors;
    }
}
