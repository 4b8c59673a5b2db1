/*
 * Robolectric tests that drive the client screens as a user would (the list, the add and edit
 * form, the detail screen with its tabs, delete and the sort dialog) and check both the views and
 * the stored data. Each test gets its app in setUp and seeds rows through the Ui helpers, which
 * write straight to the stores. When a screen launches another, the test reads the launched intent
 * with Ui.started and builds the next activity from that intent, so every hop also checks the
 * target class. Lists are read only through Ui.rows, which lays them out first, and queued
 * main-thread work is flushed with idle before asserting.
 */
package com.lantadex.client;

import static com.lantadex.client.Ui.addCase;
import static com.lantadex.client.Ui.addClient;
import static com.lantadex.client.Ui.addNote;
import static com.lantadex.client.Ui.addSchedule;
import static com.lantadex.client.Ui.count;
import static com.lantadex.client.Ui.dialog;
import static com.lantadex.client.Ui.dialogMessage;
import static com.lantadex.client.Ui.error;
import static com.lantadex.client.Ui.field;
import static com.lantadex.client.Ui.idle;
import static com.lantadex.client.Ui.press;
import static com.lantadex.client.Ui.rows;
import static com.lantadex.client.Ui.started;
import static com.lantadex.client.Ui.tabs;
import static com.lantadex.client.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.lantadex.Host;
import com.lantadex.R;
import com.lantadex.activities.cases.CaseFormActivity;
import com.lantadex.activities.client.ClientActivity;
import com.lantadex.activities.client.ClientDetailActivity;
import com.lantadex.activities.client.ClientFormActivity;
import com.lantadex.activities.notes.NoteFormActivity;
import com.lantadex.activities.schedule.ScheduleFormActivity;
import com.lantadex.database.ClientDatabase;
import com.lantadex.models.ClientModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClientTest {

    /**
     * Used as the Context for the database classes and the Ui seeding and counting helpers.
     */
    private Application app;

    @Before
    public void setUp() {
        // Each test gets its own app from Host.start() before it runs.
        app = Host.start();
    }

    @Test
    public void clientAddedThroughTheFormShowsInTheList() {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        ActivityController<ClientActivity> list = Robolectric.buildActivity(ClientActivity.class).setup();
        list.get().findViewById(R.id.client_fab_add).performClick();
        // Under Robolectric the click only records the intent, so the form is built from that
        // intent and sees the same extras; the "Add Client" title shows it opened without a client
        // to edit.
        ClientFormActivity form = Robolectric.buildActivity(ClientFormActivity.class, started(list.get(), ClientFormActivity.class)).setup().get();
        assertEquals("Add Client", form.getTitle().toString());
        type(form, R.id.tilClientName, "Asha Rao");
        type(form, R.id.tilClientAddress, "4 Hill Road");
        type(form, R.id.tilClientCity, "Pune");
        type(form, R.id.tilClientContactNo, "555 0101");
        type(form, R.id.tilClientEmail, "asha@example.com");
        press(form, "Complete");

        assertEquals("Client has been added", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // The list is expected to show the new client once it resumes, so a pause and resume
        // stands in for returning from the form.
        list.pause().resume();
        RecyclerView rows = list.get().findViewById(R.id.client_rv_list);
        assertEquals(Arrays.asList("Asha Rao"), rows(rows, R.id.tvClientItemName));
        assertEquals(Arrays.asList("Pune"), rows(rows, R.id.tvClientItemcity));
        // The row draws its avatar: the initial over a circle in the client's colour (Robolectric's
        // legacy canvas skips the circle itself, so its colour is read from the drawable)
        ImageView avatar = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivClientItemInitialCircle);
        // This canvas records only drawText calls, so the list ends up holding exactly the text
        // the avatar paints, here the initial of the name.
        List<String> painted = new ArrayList<>();
        avatar.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                painted.add(text);
            }
        });
        assertEquals(Arrays.asList("A"), painted);
        // The expected colour comes from ColorGenerator.MATERIAL keyed by the full name, so the
        // same name always maps to the same colour.
        assertEquals(ColorGenerator.MATERIAL.getColor("Asha Rao"), ((ShapeDrawable) avatar.getDrawable()).getPaint().getColor());
        // The email is not shown in the row, so it is checked on the stored record instead.
        assertEquals("asha@example.com", new ClientDatabase(app).getAllClients().get(0).getClientEmail());
    }

    @Test
    public void formRequiresNameAddressCityAndContactAndAValidEmail() {
        ClientFormActivity form = Robolectric.buildActivity(ClientFormActivity.class).setup().get();
        // Pressing Complete on an empty form must show the dialog and mark each required field,
        // but not the email field.
        press(form, "Complete");
        assertEquals("Incomplete or incorrect fields", ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Please check the highlighted fields.", dialogMessage().toString());
        assertEquals("Enter the name", error(form, R.id.tilClientName));
        assertEquals("Enter the address", error(form, R.id.tilClientAddress));
        assertEquals("Enter the city", error(form, R.id.tilClientCity));
        assertEquals("Enter the contact number", error(form, R.id.tilClientContactNo));
        // A blank email raises no error, so the email field is optional when empty.
        assertNull(error(form, R.id.tilClientEmail));

        type(form, R.id.tilClientName, "Asha Rao");
        type(form, R.id.tilClientAddress, "4 Hill Road");
        type(form, R.id.tilClientCity, "Pune");
        type(form, R.id.tilClientContactNo, "555 0101");
        // An email with nothing after the @ must be rejected even when every required field is
        // filled.
        type(form, R.id.tilClientEmail, "asha@");
        press(form, "Complete");
        // Errors from the first attempt clear once their fields are filled, so only the email
        // error is left.
        assertNull(error(form, R.id.tilClientName));
        assertNull(error(form, R.id.tilClientContactNo));
        assertEquals("Enter a valid email address", error(form, R.id.tilClientEmail));
        // An invalid email alone keeps the form open and stores nothing.
        assertFalse(form.isFinishing());
        assertTrue(new ClientDatabase(app).getAllClients().isEmpty());
    }

    @Test
    public void detailShowsItsTabsOpensTheFormsForThisClientSharesAndEdits() {
        // One client with one case, one schedule and one note; a case id of 0 ties the schedule
        // and the note to the client itself.
        ClientModel client = addClient(app, "Asha Rao", "Pune");
        addCase(app, client.getClientID(), "Rao v State", "Civil");
        addSchedule(app, client.getClientID(), 0, "First meeting");
        addNote(app, client.getClientID(), 0, "Fee agreed");
        ClientActivity list = Robolectric.buildActivity(ClientActivity.class).setup().get();
        RecyclerView clients = list.findViewById(R.id.client_rv_list);
        // The result is discarded; the call only lays out the list so that the holder at position
        // 0 exists before it is clicked.
        rows(clients, R.id.tvClientItemName);
        clients.findViewHolderForAdapterPosition(0).itemView.performClick();
        ClientDetailActivity detail = Robolectric.buildActivity(ClientDetailActivity.class, started(list, ClientDetailActivity.class)).setup().get();
        // Lets the detail screen finish the work it posts while loading its tabs before they are
        // read.
        idle();

        assertEquals("Asha Rao", ((TextView) detail.findViewById(R.id.tvClientDetailName)).getText().toString());
        assertEquals(Arrays.asList("Basic Details", "Cases", "Schedules", "Notes"), tabs(detail, R.id.tabLayoutClientDetail));
        assertEquals("Pune", field(detail, R.id.tilDetailClientCity));
        assertEquals(Arrays.asList("Rao v State"), rows(detail.findViewById(R.id.client_cases_rv_list), R.id.tvCaseItemCaseName));
        assertEquals(Arrays.asList("First meeting"), rows(detail.findViewById(R.id.client_schedules_rv_list), R.id.tvScheduleItemTitle));
        assertEquals(Arrays.asList("Fee agreed"), rows(detail.findViewById(R.id.client_notes_rv_list), R.id.tvNoteItemTitle));

        // Each add button passes the client's name under its own extra key, and the case form
        // preselects that name in its client spinner.
        detail.findViewById(R.id.fabClientDetailAddCase).performClick();
        Intent caseForm = started(detail, CaseFormActivity.class);
        assertEquals("Asha Rao", caseForm.getStringExtra("case_client"));
        CaseFormActivity caseActivity = Robolectric.buildActivity(CaseFormActivity.class, caseForm).setup().get();
        assertEquals("Asha Rao", ((Spinner) caseActivity.findViewById(R.id.spCaseClient)).getSelectedItem());
        detail.findViewById(R.id.fabClientDetailAddSchedule).performClick();
        Intent scheduleForm = started(detail, ScheduleFormActivity.class);
        assertEquals("Asha Rao", scheduleForm.getStringExtra("schedule_client"));
        detail.findViewById(R.id.fabClientDetailAddNote).performClick();
        Intent noteForm = started(detail, NoteFormActivity.class);
        assertEquals("Asha Rao", noteForm.getStringExtra("note_client"));

        shadowOf(detail).clickMenuItem(R.id.client_detail_menu_share);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text has one "Label : value" line per field; the address is the one addClient
        // builds from the name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Name : Asha Rao\nAddress : 1 Asha Rao Road\nCity : Pune\n"));

        shadowOf(detail).clickMenuItem(R.id.client_detail_menu_edit);
        // Edit closes the detail screen and opens the form, which titles itself "Edit Client".
        assertTrue(detail.isFinishing());
        ClientFormActivity form = Robolectric.buildActivity(ClientFormActivity.class, started(detail, ClientFormActivity.class)).setup().get();
        assertEquals("Edit Client", form.getTitle().toString());
        // Only the city changes; an unchanged name and a client count of 1 show that the record
        // was updated, not added a second time.
        type(form, R.id.tilClientCity, "Goa");
        press(form, "Complete");
        assertEquals("Client has been updated", ShadowToast.getTextOfLatestToast());
        ClientModel stored = new ClientDatabase(app).getClientById(client.getClientID());
        assertEquals("Asha Rao", stored.getClientName());
        assertEquals("Goa", stored.getClientCity());
        assertEquals(1, new ClientDatabase(app).getAllClients().size());
    }

    @Test
    public void detailTabsKeepTheirClientWhenTheSystemRecreatesTheScreen() {
        // With another client stored first, the checks below pass only if the recreated tabs still
        // load the client passed in client_data.
        addClient(app, "Ben Roy", "Goa");
        ClientModel client = addClient(app, "Asha Rao", "Pune");
        addCase(app, client.getClientID(), "Rao v State", "Civil");
        addSchedule(app, client.getClientID(), 0, "First meeting");
        addNote(app, client.getClientID(), 0, "Fee agreed");
        // The client is handed over directly, as the list screen would, without going through the
        // list.
        Intent open = new Intent(app, ClientDetailActivity.class).putExtra("client_data", client);
        ActivityController<ClientDetailActivity> detail = Robolectric.buildActivity(ClientDetailActivity.class, open).setup();
        // Destroys the activity and builds a new instance, as the system does on a configuration
        // change.
        detail.recreate();
        idle();

        assertEquals("Pune", field(detail.get(), R.id.tilDetailClientCity));
        assertEquals(Arrays.asList("Rao v State"), rows(detail.get().findViewById(R.id.client_cases_rv_list), R.id.tvCaseItemCaseName));
        assertEquals(Arrays.asList("First meeting"), rows(detail.get().findViewById(R.id.client_schedules_rv_list), R.id.tvScheduleItemTitle));
        assertEquals(Arrays.asList("Fee agreed"), rows(detail.get().findViewById(R.id.client_notes_rv_list), R.id.tvNoteItemTitle));

        // A case added from the recreated screen shows in its tab on return
        detail.get().findViewById(R.id.fabClientDetailAddCase).performClick();
        // The case is stored directly in place of filling in the form, and a RESULT_OK reply to
        // the case-form launch is then fed back to the detail screen.
        addCase(app, client.getClientID(), "Rao v Board", "Civil");
        shadowOf(detail.get()).receiveResult(started(detail.get(), CaseFormActivity.class), Activity.RESULT_OK, null);
        // The new case is expected after the existing one in the tab.
        assertEquals(Arrays.asList("Rao v State", "Rao v Board"), rows(detail.get().findViewById(R.id.client_cases_rv_list), R.id.tvCaseItemCaseName));
    }

    @Test
    public void deleteFromTheDetailRemovesTheClientWithItsCasesSchedulesAndNotesOnly() {
        // Two clients, each with one case, one schedule and one note named after it, so the rows
        // of the deleted client can be told from those of the kept one.
        ClientModel gone = addClient(app, "Asha Rao", "Pune");
        ClientModel kept = addClient(app, "Ben Roy", "Goa");
        for (ClientModel client : Arrays.asList(gone, kept)) {
            addCase(app, client.getClientID(), client.getClientName() + " case", "Civil");
            addSchedule(app, client.getClientID(), 0, client.getClientName() + " meeting");
            addNote(app, client.getClientID(), 0, client.getClientName() + " note");
        }
        Intent open = new Intent(app, ClientDetailActivity.class).putExtra("client_data", gone);
        ClientDetailActivity detail = Robolectric.buildActivity(ClientDetailActivity.class, open).setup().get();
        shadowOf(detail).clickMenuItem(R.id.client_detail_menu_delete);
        assertEquals(app.getString(R.string.client_delete_warning), dialogMessage().toString());
        // Delete asks first; only the positive button carries out the delete.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Client has been deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals(1, new ClientDatabase(app).getAllClients().size());
        assertEquals("Ben Roy", new ClientDatabase(app).getAllClients().get(0).getClientName());
        for (String table : Arrays.asList("lh_case", "lh_schedule", "lh_notes")) {
            // Rows are counted straight from each table by client_id: 0 left for the deleted
            // client and 1 still there for the kept one.
            assertEquals(table, 0, count(app, table, "client_id", gone.getClientID()));
            assertEquals(table, 1, count(app, table, "client_id", kept.getClientID()));
        }
    }

    @Test
    public void sortDialogOrdersClientsSixWays() {
        ActivityController<ClientActivity> list = Robolectric.buildActivity(ClientActivity.class).setup();
        shadowOf(list.get()).clickMenuItem(R.id.main_action_sort);
        // With no clients, the sort action shows a message instead of the choices.
        assertEquals("No clients found. Tap + to add one.", dialogMessage().toString());

        // Names and cities are in different orders, so each sort gives a distinct result. The
        // first is sorted by name (Al, Bo, Cy), the third by city (Agra, Bonn, Cork gives Bo, Cy,
        // Al), the fifth in insertion order, and each even-numbered choice reverses the one before
        // it.
        addClient(app, "Bo", "Agra");
        addClient(app, "Al", "Cork");
        addClient(app, "Cy", "Bonn");
        list.pause().resume();
        String[][] orders = {
                {"Al", "Bo", "Cy"}, {"Cy", "Bo", "Al"}, {"Bo", "Cy", "Al"},
                {"Al", "Cy", "Bo"}, {"Bo", "Al", "Cy"}, {"Cy", "Al", "Bo"}};
        for (int which = 0; which < orders.length; which++) {
            shadowOf(list.get()).clickMenuItem(R.id.main_action_sort);
            // Picks the choice at index which, then checks that the dialog closed and the list
            // follows that order.
            dialog().getListView().performItemClick(null, which, which);
            idle();
            assertFalse(dialog().isShowing());
            assertEquals("order " + which, Arrays.asList(orders[which]),
                    rows(list.get().findViewById(R.id.client_rv_list), R.id.tvClientItemName));
        }
    }
}
