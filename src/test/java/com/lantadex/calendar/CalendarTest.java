package com.lantadex.calendar;

import static com.lantadex.DiaryDriver.*;
import static org.junit.Assert.assertEquals;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CalendarTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void monthShowsADotPerScheduleByTypeAndOpensTheTappedDay() {
        Calendar now = Calendar.getInstance();
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(now.getTime());
        int client = client("Asha Rao");
        schedule("Case Hearing", "Hearing", month + "-05 09:00:00", client, lawCase(client, "Land dispute"));
        schedule("Meeting with Client", "Meeting", month + "-05 15:00:00", client, 0);
        schedule("Other", "Filing", month + "-21 10:00:00", 0, 0);
        CalendarActivity calendar = start(CalendarActivity.class);

        assertEquals(label(now), monthLabel(calendar));
        assertEquals(Arrays.asList(color(android.R.color.holo_blue_dark), color(android.R.color.holo_purple)), dots(calendar, 5));
        assertEquals(Arrays.asList(color(android.R.color.holo_orange_light)), dots(calendar, 21));
        assertEquals(Collections.emptyList(), dots(calendar, 6));
        calendar.findViewById(R.id.iv_calendar_right).performClick();
        now.add(Calendar.MONTH, 1);
        assertEquals(label(now), monthLabel(calendar));
        assertEquals(Collections.emptyList(), dots(calendar, 5));
        calendar.findViewById(R.id.iv_calendar_left).performClick();
        calendar.findViewById(R.id.iv_calendar_left).performClick();
        now.add(Calendar.MONTH, -2);
        assertEquals(label(now), monthLabel(calendar));
        calendar.findViewById(R.id.iv_calendar_right).performClick();

        cell(calendar, 5).performClick();
        CalendarDetailActivity day = follow(calendar, CalendarDetailActivity.class);
        assertEquals(Arrays.asList("Hearing", "Meeting"), texts(day, R.id.calendar_schedule_rv_list, R.id.tvScheduleItemTitle));
        day.findViewById(R.id.calendar_schedule_fab_add).performClick();
        assertEquals(ScheduleFormActivity.class.getName(), shadowOf(day).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedDatesWithLeadingZerosLandOnTheirDayAcrossTheYearEnd() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        schedule("Other", "Year end", year + "-12-31 23:00:00", 0, 0);
        schedule("Case Discussion", "New year", (year + 1) + "-01-09 08:00:00", 0, 0);
        CalendarActivity calendar = start(CalendarActivity.class);
        while (!monthLabel(calendar).equals("December " + year)) {
            calendar.findViewById(R.id.iv_calendar_right).performClick();
        }
        assertEquals(Arrays.asList(color(android.R.color.holo_orange_light)), dots(calendar, 31));
        assertEquals(Collections.emptyList(), dots(calendar, 9));
        calendar.findViewById(R.id.iv_calendar_right).performClick();
        assertEquals("January " + (year + 1), monthLabel(calendar));
        assertEquals(Arrays.asList(color(android.R.color.holo_red_dark)), dots(calendar, 9));
        assertEquals(Collections.emptyList(), dots(calendar, 31));

        cell(calendar, 9).performClick();
        Intent tapped = shadowOf(calendar).getNextStartedActivity();
        assertEquals(0, tapped.getIntExtra("month", -1));
        assertEquals(Arrays.asList("New year"), texts(start(CalendarDetailActivity.class, tapped),
                R.id.calendar_schedule_rv_list, R.id.tvScheduleItemTitle));
    }

    private static String label(Calendar month) {
        return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime());
    }

    private static String monthLabel(Activity calendar) {
        return ((TextView) calendar.findViewById(R.id.tv_calendar_month)).getText().toString();
    }

    private static int color(int id) {
        return app().getResources().getColor(id);
    }

    /** The grid's cell for a day of the shown month, as the grid makes it. */
    private static View cell(Activity calendar, int day) {
        GridView grid = (GridView) ((ViewGroup) calendar.findViewById(R.id.calendarView)).getChildAt(1);
        for (int position = 0; position < grid.getAdapter().getCount(); position++) {
            TextView cell = (TextView) grid.getAdapter().getView(position, null, grid);
            if (String.valueOf(day).equals(cell.getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError("no day " + day);
    }

    /** The colours of the dots the day's cell draws. */
    private static List<Integer> dots(Activity calendar, int day) {
        Canvas canvas = new Canvas();
        cell(calendar, day).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            colors.add(drawn.getDrawnCircle(i).paint.getColor());
        }
        return colors;
    }
}
