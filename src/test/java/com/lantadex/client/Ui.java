/*
 * Static helpers for the Robolectric tests: they fill and read views, click buttons by label, read
 * the latest dialog and the latest launched intent, and seed the app's stores with fixed field
 * values. View helpers cast the view found by id to the expected widget type without checking it.
 * The add helpers write through the app's own database classes; addClient and addCase then read
 * the whole table back and return its last element, taken to be the row just inserted. press
 * flushes the main looper after clicking, so the caller can assert on what the click caused.
 */
package com.lantadex.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lantadex.database.CaseDatabase;
import com.lantadex.database.ClientDatabase;
import com.lantadex.database.CoreDatabaseHelper;
import com.lantadex.database.NoteStore;
import com.lantadex.database.ScheduleDbHelper;
import com.lantadex.models.CaseModel;
import com.lantadex.models.ClientModel;
import com.lantadex.models.EvidenceModel;
import com.lantadex.models.NoteModel;
import com.lantadex.models.ScheduleModel;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the user sees and does, shared by the client, case and search tests. */
public final class Ui {

    /**
     * No instances; every member is static.
     */
    private Ui() {
    }

    public static void idle() {
        // Runs every task queued on the main looper now, including runnables posted by views or
        // dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int layoutId, String text) {
        ((TextInputLayout) activity.findViewById(layoutId)).getEditText().setText(text);
    }

    public static String field(Activity activity, int layoutId) {
        // Reads the text of the EditText inside the given TextInputLayout, for example the city
        // shown on the detail tab.
        return ((TextInputLayout) activity.findViewById(layoutId)).getEditText().getText().toString();
    }

    public static List<String> tabs(Activity activity, int tabLayoutId) {
        TabLayout tabs = activity.findViewById(tabLayoutId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /**
     * Null when the layout has no error set, which the form tests use to show that a field passed.
     */
    public static CharSequence error(Activity activity, int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    /** Clicks the shown button with this text (the stepper's Next / Complete / Back). */
    public static void press(Activity activity, String label) {
        // The search starts at the window's decor view, so a button anywhere in the window counts,
        // and the first match in depth-first order is clicked.
        Button button = find(activity.getWindow().getDecorView(), label);
        button.performClick();
        idle();
    }

    private static Button find(View view, String label) {
        // isShown requires the button and all of its ancestors to be visible, so hidden stepper
        // buttons with the same label are skipped; contentEquals compares characters whatever the
        // CharSequence type.
        if (view instanceof Button && label.contentEquals(((Button) view).getText()) && view.isShown()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        // Also the result when no shown button matches, and press then fails on its click call.
        return null;
    }

    /** The activity that from started last, which must be an activity of class to. */
    public static Intent started(Activity from, Class<? extends Activity> to) {
        // getNextStartedActivity removes the intent from the recorded queue, so each launch can be
        // read only once and in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with both class names when the last launch went to another screen.
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static AlertDialog dialog() {
        // The most recent dialog created, even after it has been dismissed; the sort test relies
        // on this to check isShowing.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static CharSequence dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText();
    }

    /** The text of view textId in each row of the list, laid out as on a phone screen. */
    public static List<String> rows(RecyclerView list, int textId) {
        // An exact 1080 by 8000 pixel layout lets every row of these short lists get a view
        // holder; rows that do not fit in that height would have none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> texts = new ArrayList<>();
        // A list with no adapter yields an empty result.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Rows of table whose column holds id, read from the stored database file. */
    public static long count(Context context, String table, String column, int id) {
        // Opens the stored file read-only by its name, apart from the app's own helpers, and the
        // finally block closes it even when the query fails.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("LawyersHandbookCoreDBv1.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        try {
            // The id is bound as a query argument, so this counts the rows whose column equals it.
            return DatabaseUtils.queryNumEntries(db, table, column + " = ?", new String[]{String.valueOf(id)});
        } finally {
            db.close();
        }
    }

    public static ClientModel addClient(Context context, String name, String city) {
        ClientModel client = new ClientModel();
        client.setClientName(name);
        // The address is built from the name, for example "1 Ben Roy Road", and the share test
        // expects that text; the email is left blank, which the form accepts.
        client.setClientAddress("1 " + name + " Road");
        client.setClientCity(city);
        client.setClientContactNo("555 0100");
        client.setClientEmail("");
        ClientDatabase clients = new ClientDatabase(context);
        clients.insertClient(client);
        ArrayList<ClientModel> all = clients.getAllClients();
        // Returning the last row of the list gives the caller the stored client with its generated
        // id.
        return all.get(all.size() - 1);
    }

    public static CaseModel addCase(Context context, int clientId, String name, String type) {
        CaseModel model = new CaseModel();
        model.setClientID(clientId);
        model.setCaseName(name);
        // Fixed details; only the client, the name and the type vary between calls.
        model.setCaseNumber("No " + name);
        model.setCaseDate("2020-05-01");
        model.setCaseType(type);
        model.setCaseFees(100.0);
        model.setCourtName("High Court");
        model.setCourtCity("Pune");
        model.setOpponentName("State");
        CaseDatabase cases = new CaseDatabase(context);
        cases.insertCase(model);
        ArrayList<CaseModel> all = cases.getAllCases();
        return all.get(all.size() - 1);
    }

    /** A schedule for the client, or for the case when clientId is 0. */
    public static void addSchedule(Context context, int clientId, int caseId, String title) {
        ScheduleModel schedule = new ScheduleModel();
        // A nonzero clientId makes a "Meeting with Client" schedule; 0 makes a "Case Hearing" tied
        // to caseId.
        schedule.setScheduleType(clientId != 0 ? "Meeting with Client" : "Case Hearing");
        schedule.setClientID(clientId);
        schedule.setCaseID(caseId);
        schedule.setScheduleTitle(title);
        schedule.setScheduleDateTime("2030-01-02 10:00:00");
        schedule.setScheduleDetail("About " + title);
        new ScheduleDbHelper(context).insertSchedule(schedule);
    }

    /** A note on the client, or on the case when clientId is 0. */
    public static void addNote(Context context, int clientId, int caseId, String name) {
        NoteModel note = new NoteModel();
        // As for schedules, the note type follows clientId: "Client Note" when it is nonzero,
        // "Case Note" when it is 0.
        note.setNoteType(clientId != 0 ? "Client Note" : "Case Note");
        note.setClientID(clientId);
        note.setCaseID(caseId);
        note.setNoteName(name);
        note.setNoteDescription("About " + name);
        note.setNoteDateTime("2030-01-02 11:00:00");
        new NoteStore(context).insertNote(note);
    }

    /**
     * Evidence belongs to a case only; its file path and PDF mime type are fixed, with the name
     * inserted into the path.
     */
    public static void addEvidence(Context context, int caseId, String name) {
        EvidenceModel evidence = new EvidenceModel();
        evidence.setCaseID(caseId);
        evidence.setEvidenceType("Other");
        evidence.setEvidenceName(name);
        evidence.setEvidenceDescription("About " + name);
        evidence.setEvidenceURI("/sdcard/.LawyerHandbookData/Evidence/" + name + ".pdf");
        evidence.setEvidenceMime("application/pdf");
        evidence.setEvidenceDate("2030-01-02 12:00:00");
        new CoreDatabaseHelper(context).insertEvidence(evidence);
    }
}
