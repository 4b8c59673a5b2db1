/*
 * Helpers that let a test act on screens the way a user does and read back what they show.
 * Activities are built and set up through Robolectric. The main looper is idled after each action,
 * so posted work lands before anything is read. A click that opens a screen only records an
 * intent, which follow turns into the next activity. Dialogs are taken as the latest one shown,
 * list rows come from a forced layout of the RecyclerView, and client, lawCase and schedule seed
 * the databases directly.
 */
package com.lantadex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lantadex.database.CaseDatabase;
import com.lantadex.database.ClientDatabase;
import com.lantadex.database.ScheduleDbHelper;
import com.lantadex.models.CaseModel;
import com.lantadex.models.ClientModel;
import com.lantadex.models.ScheduleModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens as a user does: starts, types, taps, answers dialogs, reads rows. */
public final class DiaryDriver {

    private DiaryDriver() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the activity from the given intent, runs it to resumed, and idles so work posted
     * during start-up has run before the caller reads it.
     */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app(), screen));
    }

    /**
     * Fails unless the last recorded start names exactly the expected screen class, then builds
     * that screen from the recorded intent so its extras reach it.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    public static List<View> rows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // A RecyclerView binds view holders only during layout, so it is measured and laid out at
        // 1000 by 30000 pixels to bind the rows that fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 30000);
        List<View> rows = new ArrayList<>();
        // Yields nothing if the list is not visible or has no adapter; otherwise one item view per
        // adapter position, in adapter order.
        for (int i = 0; list.getVisibility() == View.VISIBLE && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    public static List<String> texts(Activity screen, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(screen, listId)) {
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    public static void tapRow(Activity screen, int listId, int index) {
        rows(screen, listId).get(index).performClick();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static List<String> tabs(Activity detail, int tabLayoutId) {
        TabLayout tabs = detail.findViewById(tabLayoutId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    public static void type(Activity form, int layoutId, String text) {
        ((TextInputLayout) form.findViewById(layoutId)).getEditText().setText(text);
    }

    /**
     * Clicks the second child of the stepper's third child, then idles so whatever the click
     * starts or shows has run.
     */
    public static void complete(Activity form, int stepperId) {
        ((ViewGroup) ((ViewGroup) form.findViewById(stepperId)).getChildAt(2)).getChildAt(1).performClick();
        idle();
    }

    /** Fills the schedule form with a meeting "Fee talk" with the first client at when, and completes it. */
    public static void addClientMeeting(Activity form, Calendar when) {
        ((Spinner) form.findViewById(R.id.spScheduleType)).setSelection(1);
        // Lets work posted by the type selection run before the client spinner is set; both
        // spinners take position 1.
        idle();
        ((Spinner) form.findViewById(R.id.spScheduleClient)).setSelection(1);
        type(form, R.id.tilScheduleTitle, "Fee talk");
        type(form, R.id.tilScheduleDetail, "Bring the receipts");
        pickDateTime(form, R.id.tilScheduleDateTime, when);
        complete(form, R.id.stepperLayoutSchedule);
    }

    public static void pickDateTime(Activity form, int layoutId, Calendar when) {
        ((TextInputLayout) form.findViewById(layoutId)).getEditText().performClick();
        idle();
        // Clicking the field shows a date picker, taken as the latest dialog; Calendar.MONTH is
        // zero-based, as updateDate expects.
        DatePickerDialog date = (DatePickerDialog) dialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the date opens a time picker; only the hour and minute of when are used from
        // here on.
        TimePickerDialog time = (TimePickerDialog) dialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static Dialog dialog() {
        // The most recently shown dialog, which may be one already handled if the last action
        // opened none, and null if no dialog was shown.
        return ShadowDialog.getLatestDialog();
    }

    public static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * button is a DialogInterface constant such as BUTTON_POSITIVE; the latest dialog must be an
     * AlertDialog.
     */
    public static void answer(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        idle();
    }

    /** Picks each sort in turn; the rows' initials must follow the given orders. */
    public static void assertSortOrders(Activity list, int listId, int textId, String... orders) {
        // For each index, opens the sort menu, picks that entry in the dialog's list, and joins
        // the first letters of all rows. For example, orders "AB", "BA" mean entry 0 puts a row
        // starting with A above one with B, and entry 1 the reverse.
        for (int which = 0; which < orders.length; which++) {
            shadowOf(list).clickMenuItem(R.id.main_action_sort);
            idle();
            ((AlertDialog) dialog()).getListView().performItemClick(null, which, which);
            idle();
            StringBuilder initials = new StringBuilder();
            for (String text : texts(list, listId, textId)) {
                // charAt(0) needs every row text to be non-empty.
                initials.append(text.charAt(0));
            }
            assertEquals("sort " + which, orders[which], initials.toString());
        }
    }

    /**
     * Stores a client with fixed address, city and contact fields and returns its id. The id is
     * read from the last client getAllClients returns, so that list must end with the row just
     * inserted.
     */
    public static int client(String name) {
        ClientModel client = new ClientModel();
        client.setClientName(name);
        client.setClientAddress(name + " Street 1");
        client.setClientCity("Lanta");
        client.setClientContactNo("5550100");
        client.setClientEmail("");
        client.setRemarks("");
        ClientDatabase clients = new ClientDatabase(app());
        clients.insertClient(client);
        ArrayList<ClientModel> all = clients.getAllClients();
        return all.get(all.size() - 1).getClientID();
    }

    public static int lawCase(int clientId, String name) {
        CaseModel lawCase = new CaseModel();
        lawCase.setClientID(clientId);
        lawCase.setCaseName(name);
        // The case number comes from the name's length, so "Land dispute" becomes C-12; the id is
        // read back from the last stored case.
        lawCase.setCaseNumber("C-" + name.length());
        lawCase.setCaseDate("2024-01-15");
        lawCase.setCaseFees(100.0);
        CaseDatabase cases = new CaseDatabase(app());
        cases.insertCase(lawCase);
        ArrayList<CaseModel> all = cases.getAllCases();
        return all.get(all.size() - 1).getCaseID();
    }

    /**
     * Stores a schedule whose added-on time equals its date-time and whose detail is the title
     * plus " detail". CalendarTest passes 0 for either id, and the result is whatever
     * insertSchedule returns.
     */
    public static int schedule(String type, String title, String dateTime, int clientId, int caseId) {
        ScheduleModel schedule = new ScheduleModel();
        schedule.setScheduleType(type);
        schedule.setScheduleTitle(title);
        schedule.setScheduleDateTime(dateTime);
        schedule.setScheduleDetail(title + " detail");
        schedule.setScheduleAddedOn(dateTime);
        schedule.setClientID(clientId);
        schedule.setCaseID(caseId);
        return new ScheduleDbHelper(app()).insertSchedule(schedule);
    }
}
