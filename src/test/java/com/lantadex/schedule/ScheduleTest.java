/*
 * Drives the schedule screens end to end under Robolectric. Schedules are added and edited through
 * the form, then read back through the list, detail and today screens. The tests also check the
 * reminder work queued in WorkManager and the notification it posts. Each test builds its rows
 * either through the UI or through the driver's client, lawCase and schedule helpers, then asserts
 * on views, database rows and posted notifications. The private remind helper runs ScheduleWorker
 * directly with hand-built WorkerParameters, so a notification can be checked without waiting out
 * the queued delay.
 */
package com.lantadex.schedule;

import static com.lantadex.DiaryDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.Spinner;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.lantadex.Host;
import com.lantadex.R;
import com.lantadex.activities.schedule.ScheduleActivity;
import com.lantadex.activities.schedule.ScheduleDetailActivity;
import com.lantadex.activities.schedule.ScheduleFormActivity;
import com.lantadex.activities.schedule.SchedulesTodayActivity;
import com.lantadex.database.ScheduleDbHelper;
import com.lantadex.database.StatsHelper;
import com.lantadex.models.ScheduleModel;
import com.lantadex.service.ScheduleWorker;
import com.lantadex.util.AppUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Before
    public void setUp() {
        // Runs before each test. The get(0) lookups and exact list sizes below assume no rows from
        // an earlier test are left behind.
        Host.start();
    }

    @Test
    public void addedScheduleQueuesReminderWhoseNotificationOpensIt() throws Exception {
        client("Asha Rao");
        ScheduleActivity list = start(ScheduleActivity.class);
        list.findViewById(R.id.schedule_fab_add).performClick();
        ScheduleFormActivity form = follow(list, ScheduleFormActivity.class);
        // The meeting is set two days ahead at 10:30, so the reminder's delay is positive. The
        // date is later compared through AppUtils.formatDate, so no date format is hard-coded
        // here.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 2);
        when.set(Calendar.HOUR_OF_DAY, 10);
        when.set(Calendar.MINUTE, 30);
        addClientMeeting(form, when);
        // This is taken after the form has been submitted. WorkManager's delay was computed
        // slightly earlier, so it is a little larger than due - now; the 5000 ms tolerance below
        // absorbs that gap.
        long now = System.currentTimeMillis();

        assertEquals(form.getString(R.string.reminder_for_this_schedule_has_been_added), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        ScheduleModel stored = new ScheduleDbHelper(app()).getAllSchedules().get(0);
        // Joining the type and the client name with a space lets one assertion check both fields.
        assertEquals("Meeting with Client Asha Rao", stored.getScheduleType() + " " + stored.getClientDetail().getClientName());
        // substring(0, 16) keeps the date and the hours and minutes, so whatever seconds the form
        // stores are ignored. The expected string is the 10-character formatted date plus "
        // 10:30".
        assertEquals(AppUtils.formatDate(when) + " 10:30", stored.getScheduleDateTime().substring(0, 16));

        WorkManagerImpl work = WorkManagerImpl.getInstance(app());
        // Reminders are found by the worker's class name used as a tag, and exactly one must be
        // queued.
        List<WorkInfo> queued = work.getWorkInfosByTag(ScheduleWorker.class.getName()).get();
        assertEquals(1, queued.size());
        assertEquals(WorkInfo.State.ENQUEUED, queued.get(0).getState());
        // The WorkSpec is read on a separate thread through a FutureTask because Room, which backs
        // WorkDatabase, rejects main-thread queries by default. get() blocks until the read is
        // done.
        FutureTask<WorkSpec> read = new FutureTask<>(() -> work.getWorkDatabase().workSpecDao().getWorkSpec(queued.get(0).getId().toString()));
        new Thread(read).start();
        WorkSpec spec = read.get();
        // The default of -1 makes a missing "schedule_id" key fail, rather than match an id.
        assertEquals(stored.getScheduleID(), spec.input.getInt("schedule_id", -1));
        long due = AppUtils.parseDateTime(stored.getScheduleDateTime()).getTimeInMillis();
        // The failure message prints both delays side by side, so a drift beyond 5 seconds shows
        // how far off the delay is.
        assertTrue(spec.initialDelay + " vs " + (due - now), Math.abs(spec.initialDelay - (due - now)) < 5000);

        // Runs the worker with the queued id and input instead of waiting for the delay to pass.
        Notification posted = remind(queued.get(0).getId(), spec.input);
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The notification must name a channel that exists in the manager, since on Android O and
        // later a notification without a registered channel is not shown.
        assertNotNull(notifications.getNotificationChannel(posted.getChannelId()));
        assertEquals("Fee talk", shadowOf(posted).getContentText());
        // The content intent is unwrapped with getSavedIntent and started directly, which checks
        // that tapping the notification opens the detail screen of this schedule.
        ScheduleDetailActivity detail = start(ScheduleDetailActivity.class, shadowOf(posted.contentIntent).getSavedIntent());
        assertEquals("Fee talk", text(detail, R.id.schedule_detail_tv_scheduleName));
        // A client meeting shows a client tab and no case tabs, unlike the case hearing in the
        // next test.
        assertEquals(Arrays.asList("Basic Details", "Client Details"), tabs(detail, R.id.schedule_detail_tablayout));

        // Editing the schedule replaces its reminder
        shadowOf(detail).clickMenuItem(R.id.schedule_detail_menu_edit);
        ScheduleFormActivity edit = follow(detail, ScheduleFormActivity.class);
        when.add(Calendar.DAY_OF_MONTH, 1);
        // Moving the date one day later is the only change before saving, and it is enough to make
        // the save replace the reminder.
        pickDateTime(edit, R.id.tilScheduleDateTime, when);
        complete(edit, R.id.stepperLayoutSchedule);
        // The first request is cancelled, not removed. The tag lookup therefore returns two
        // entries, and only the new one is still enqueued.
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfoById(queued.get(0).getId()).get().getState());
        List<WorkInfo> reminders = work.getWorkInfosByTag(ScheduleWorker.class.getName()).get();
        assertEquals(2, reminders.size());
        assertEquals(1, reminders.stream().filter(info -> info.getState() == WorkInfo.State.ENQUEUED).count());
    }

    @Test
    public void detailShowsTabsByTypeSharesAndDeletes() {
        int client = client("Ravi Menon");
        // The second schedule is created with 0 as both its client id and its case id. Later it
        // shows only the Basic Details tab.
        int hearingId = schedule("Case Hearing", "First hearing", "2030-05-06 09:15:00", client, lawCase(client, "Land dispute"));
        schedule("Other", "Call the clerk", "2030-05-07 14:00:00", 0, 0);
        ScheduleActivity list = start(ScheduleActivity.class);
        // Row 0 must be the hearing for the assertions on the detail screen to hold.
        tapRow(list, R.id.schedule_rv_list, 0);
        ScheduleDetailActivity hearing = follow(list, ScheduleDetailActivity.class);
        // Date and time sit in separate views; joined, they show the stored 09:15 as "09:15 AM".
        assertEquals("2030-05-06 09:15 AM", text(hearing, R.id.schedule_detail_tv_date) + " " + text(hearing, R.id.schedule_detail_tv_time));
        // A case hearing shows case tabs and no client tab.
        assertEquals(Arrays.asList("Basic Details", "Case", "Case Detail"), tabs(hearing, R.id.schedule_detail_tablayout));
        // A random UUID is enough here, because only the schedule_id input decides which schedule
        // the notification opens.
        Notification reminder = remind(UUID.randomUUID(), new Data.Builder().putInt("schedule_id", hearingId).build());
        ScheduleDetailActivity reminded = start(ScheduleDetailActivity.class, shadowOf(reminder.contentIntent).getSavedIntent());
        assertEquals(Arrays.asList("Basic Details", "Case", "Case Detail"), tabs(reminded, R.id.schedule_detail_tablayout));
        assertEquals("Land dispute", ((TextInputLayout) reminded.findViewById(R.id.tilCaseName)).getEditText().getText().toString());
        // The fee is not passed in this test, so this checks the value the lawCase helper stores
        // for it.
        assertEquals("100.0", ((TextInputLayout) reminded.findViewById(R.id.tilCaseFees)).getEditText().getText().toString());

        hearing.findViewById(R.id.schedule_fab_share).performClick();
        String text = shadowOf(hearing).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must carry both the schedule's title and its linked case's name.
        assertTrue(text, text.contains("First hearing") && text.contains("Land dispute"));

        shadowOf(hearing).clickMenuItem(R.id.schedule_detail_menu_delete);
        // idle lets the confirmation dialog appear before its positive button is answered.
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(hearing.isFinishing());
        // The list is started again rather than reused, so it reloads from the database after the
        // delete.
        list = start(ScheduleActivity.class);
        assertEquals(Arrays.asList("Call the clerk"), texts(list, R.id.schedule_rv_list, R.id.tvScheduleItemTitle));
        tapRow(list, R.id.schedule_rv_list, 0);
        assertEquals(Arrays.asList("Basic Details"), tabs(follow(list, ScheduleDetailActivity.class), R.id.schedule_detail_tablayout));
    }

    @Test
    public void editedScheduleKeepsOnlyTheLinksOfItsType() {
        int client = client("Ravi Menon");
        // Both schedules are client meetings. The first has client id 0 and the second is linked,
        // and get(0) and get(1) below rely on that insertion order.
        schedule("Meeting with Client", "Call the clerk", "2030-05-07 14:00:00", 0, 0);
        schedule("Meeting with Client", "Fee talk", "2030-05-06 09:15:00", client, 0);
        List<ScheduleModel> schedules = new ScheduleDbHelper(app()).getAllSchedules();
        // The detail screen is opened directly, with the schedule passed as the schedule_data
        // extra.
        ScheduleDetailActivity typed = start(ScheduleDetailActivity.class, new Intent(app(), ScheduleDetailActivity.class)
                .putExtra("schedule_data", schedules.get(0)));
        // A client meeting without a client id gets no client tab.
        assertEquals(Arrays.asList("Basic Details"), tabs(typed, R.id.schedule_detail_tablayout));
        typed.findViewById(R.id.schedule_fab_share).performClick();
        assertTrue(shadowOf(typed).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("Call the clerk"));
        shadowOf(typed).clickMenuItem(R.id.schedule_detail_menu_edit);
        assertEquals("Call the clerk", ((TextInputLayout) follow(typed, ScheduleFormActivity.class).findViewById(R.id.tilScheduleTitle))
                .getEditText().getText().toString());

        ScheduleFormActivity edit = start(ScheduleFormActivity.class, new Intent(app(), ScheduleFormActivity.class)
                .putExtra("schedule_data", schedules.get(1)));
        ((Spinner) edit.findViewById(R.id.spScheduleType)).setSelection(4);
        idle();
        type(edit, R.id.tilScheduleTypeOther, "Research");
        complete(edit, R.id.stepperLayoutSchedule);
        // Once it is saved under the new type, the schedule no longer belongs to the client, so
        // the client's schedule list is empty.
        assertTrue(new ScheduleDbHelper(app()).getSchedulesByClient(client).isEmpty());
    }

    @Test
    public void detailTabsKeepTheirScheduleWhenTheSystemRecreatesTheScreen() {
        schedule("Meeting with Client", "Fee talk", "2030-05-06 09:15:00", client("Ravi Menon"), 0);
        Intent open = new Intent(app(), ScheduleDetailActivity.class).putExtra("schedule_data", new ScheduleDbHelper(app()).getAllSchedules().get(0));
        // setup() runs the activity through create, start and resume. recreate() then destroys and
        // rebuilds it, as a configuration change would.
        ActivityController<ScheduleDetailActivity> detail = Robolectric.buildActivity(ScheduleDetailActivity.class, open).setup();
        detail.recreate();
        idle();
        // Both the basic tab and the client tab must still be filled after the rebuild, so the
        // rebuilt tabs must get the schedule again.
        assertEquals("Fee talk", ((TextInputLayout) detail.get().findViewById(R.id.tilScheduleTitle)).getEditText().getText().toString());
        assertEquals("Ravi Menon", ((TextInputLayout) detail.get().findViewById(R.id.tilClientDetailName)).getEditText().getText().toString());
    }

    @Test
    public void todayMeansTheStoredDatePrefixOfToday() {
        Calendar day = Calendar.getInstance();
        String today = AppUtils.formatDate(day);
        day.add(Calendar.DAY_OF_MONTH, -1);
        // The four rows straddle today's bounds: 23:59:00 yesterday, 00:00:00 and 23:59:59 today,
        // and 00:00:00 tomorrow. Only the two whose date part is today should show.
        schedule("Other", "Late yesterday", AppUtils.formatDate(day) + " 23:59:00", 0, 0);
        schedule("Other", "Midnight start", today + " 00:00:00", 0, 0);
        schedule("Other", "Last minute", today + " 23:59:59", 0, 0);
        // At this point day is yesterday, so adding 2 lands on tomorrow.
        day.add(Calendar.DAY_OF_MONTH, 2);
        schedule("Other", "Early tomorrow", AppUtils.formatDate(day) + " 00:00:00", 0, 0);

        List<String> shown = texts(start(SchedulesTodayActivity.class), R.id.schedule_today_rv_list, R.id.tvScheduleItemTitle);
        assertEquals(Arrays.asList("Midnight start", "Last minute"), shown);
        // The stats count must agree with the screen, here 2.
        assertEquals(shown.size(), new StatsHelper(app()).countTodaySchedules());
    }

    @Test
    public void formRefusesMissingTypeClientCaseAndFields() {
        // A client and a case exist before the form opens, so the form has data it could select.
        lawCase(client("Asha Rao"), "Land dispute");
        ScheduleFormActivity form = start(ScheduleFormActivity.class);
        // expected[i] is the message for spinner position i. Positions 2 and 3 both ask for a
        // case, and position 4 falls through to the general field check.
        int[] expected = {R.string.please_select_type, R.string.please_select_client, R.string.please_select_case,
                R.string.please_select_case, R.string.please_check_fields};
        for (int position = 0; position < expected.length; position++) {
            ((Spinner) form.findViewById(R.id.spScheduleType)).setSelection(position);
            idle();
            // Each attempt to finish the stepper must be refused with the incomplete-fields
            // dialog, which is dismissed before the next position is tried.
            complete(form, R.id.stepperLayoutSchedule);
            assertEquals(form.getString(R.string.incomplete_incorrect_fields), title(dialog()));
            assertEquals(form.getString(expected[position]), message(dialog()));
            answer(DialogInterface.BUTTON_POSITIVE);
        }
        // After the last attempt, all four text fields carry an error.
        for (int layout : new int[]{R.id.tilScheduleTypeOther, R.id.tilScheduleTitle, R.id.tilScheduleDateTime, R.id.tilScheduleDetail}) {
            assertNotNull(((TextInputLayout) form.findViewById(layout)).getError());
        }
        assertTrue(new ScheduleDbHelper(app()).getAllSchedules().isEmpty());
    }

    @Test
    public void sortMenuOrdersTheList() {
        // Titles start with A to D, so each expected order reads as four letters. ABCD and DCBA
        // are title order both ways. BDCA follows the type names Case Discussion, Case Hearing,
        // Other and Research. CBDA and ADBC are date order both ways, from 01 to 04 and back. DACB
        // is insertion order and BCAD is its reverse.
        schedule("Case Hearing", "Delta", "2030-01-03 08:00:00", 0, 0);
        schedule("Research", "Alpha", "2030-01-04 08:00:00", 0, 0);
        schedule("Other", "Charlie", "2030-01-01 08:00:00", 0, 0);
        schedule("Case Discussion", "Bravo", "2030-01-02 08:00:00", 0, 0);
        assertSortOrders(start(ScheduleActivity.class), R.id.schedule_rv_list, R.id.tvScheduleItemTitle,
                "ABCD", "DCBA", "BDCA", "CBDA", "ADBC", "DACB", "BCAD");
    }

    /** Runs the reminder as WorkManager does when it is due; gives the notification it posted. */
    private static Notification remind(UUID id, Data input) {
        WorkManagerImpl work = WorkManagerImpl.getInstance(app());
        // The tag set holds the worker's class name, and the run attempt count is 0. The executors
        // and the factory come from the WorkManager configuration, and the two trailing nulls
        // stand in the progress and foreground updater slots.
        WorkerParameters parameters = new WorkerParameters(id, input, Collections.singleton(ScheduleWorker.class.getName()),
                new WorkerParameters.RuntimeExtras(), 0, work.getConfiguration().getExecutor(),
                work.getWorkTaskExecutor(), work.getConfiguration().getWorkerFactory(), null, null);
        // doWork runs directly on the calling thread and must report success.
        assertEquals(ListenableWorker.Result.success(), new ScheduleWorker(app(), parameters).doWork());
        List<Notification> posted = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
        // The last entry in the shadow's list is taken as the notification this run posted.
        return posted.get(posted.size() - 1);
    }
}
