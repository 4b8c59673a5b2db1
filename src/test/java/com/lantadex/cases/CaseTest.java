/*
 * Drives the case screens end to end: the four-step form in add and edit mode, and the checks each
 * step makes before moving on. It also covers the detail screen's tabs, add buttons, share, edit
 * and delete, a rebuilt detail screen, and the list's sort dialog. Each test gets fresh databases
 * from Host.start and seeds clients, cases, schedules, evidence and notes through the Ui helpers.
 * It then acts on activities and reads back rows, dialog messages, field errors, toasts and stored
 * rows. A click that opens a screen only records an intent, so the next screen is built from the
 * intent started() returns for the expected class.
 */
package com.lantadex.cases;

import static com.lantadex.client.Ui.addCase;
import static com.lantadex.client.Ui.addClient;
import static com.lantadex.client.Ui.addEvidence;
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

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lantadex.Host;
import com.lantadex.R;
import com.lantadex.activities.cases.CaseActivity;
import com.lantadex.activities.cases.CaseDetailActivity;
import com.lantadex.activities.cases.CaseFormActivity;
import com.lantadex.activities.core.OpenCasesActivity;
import com.lantadex.activities.evidence.EvidenceFormActivity;
import com.lantadex.activities.notes.NoteFormActivity;
import com.lantadex.activities.schedule.ScheduleFormActivity;
import com.lantadex.database.CaseDatabase;
import com.lantadex.database.ClientDatabase;
import com.lantadex.database.StatsHelper;
import com.lantadex.models.CaseModel;
import com.lantadex.models.ClientModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaseTest {

    /**
     * The Application that Host.start returns for each test; it is the Context for the database
     * helpers and the seeding calls.
     */
    private Application app;

    @Before
    public void setUp() {
        app = Host.start();
    }

    @Test
    public void caseAddedThroughTheFourStepsShowsInTheListsTheDetailAndTheCounts() {
        // Seeds one client with a case, then closes that case through updateCase. The list later
        // shows one closed and one open case, and the open count differs from the total.
        CaseModel closed = addCase(app, addClient(app, "Asha Rao", "Pune").getClientID(), "Old matter", "Civil");
        closed.setCaseIsClosed(1);
        new CaseDatabase(app).updateCase(closed);
        // The list's controller is kept so it can be paused and resumed after the form saves,
        // which brings the new case into its rows.
        ActivityController<CaseActivity> list = Robolectric.buildActivity(CaseActivity.class).setup();
        list.get().findViewById(R.id.case_fab_add).performClick();
        // Built from the intent the add button recorded; the title shows it opened in add mode.
        CaseFormActivity form = Robolectric.buildActivity(CaseFormActivity.class, started(list.get(), CaseFormActivity.class)).setup().get();
        assertEquals("Add Case", form.getTitle().toString());
        ((Spinner) form.findViewById(R.id.spCaseClient)).setSelection(1);
        // Position 1 of the client spinner set above is the only client; the next test shows
        // position 0 counts as no client chosen.
        type(form, R.id.tilCaseName, "Rao v State");
        type(form, R.id.tilCaseNumber, "CS 12/2024");
        ((TextInputLayout) form.findViewById(R.id.tilCaseDate)).getEditText().performClick();
        // Clicking the date field shows a date picker, taken as the latest dialog. updateDate's
        // month is zero-based, so 2 is stored as month 03, which the row check below expects.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Each Next moves on one of the four steps, whose fields exist only once that step is
        // shown; Complete on the last step saves.
        press(form, "Next");
        type(form, R.id.tilCaseType, "Civil");
        type(form, R.id.tilCaseFees, "1500");
        press(form, "Next");
        type(form, R.id.tilCourtName, "District Court");
        type(form, R.id.tilCourtCity, "Nashik");
        press(form, "Next");
        type(form, R.id.tilOpponentName, "State of X");
        press(form, "Complete");

        // The toast and the form finishing show the save went through and the form closed itself.
        assertEquals("Case has been added", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        list.pause().resume();
        RecyclerView cases = list.get().findViewById(R.id.case_rv_list);
        // Rows come in stored order: the seeded case first and the new one second, which the
        // per-row checks below index by.
        assertEquals(Arrays.asList("Old matter", "Rao v State"), rows(cases, R.id.tvCaseItemCaseName));
        assertEquals("Opp: State of X", rows(cases, R.id.tvCaseItemCaseOpp).get(1));
        assertEquals("2024-03-05", rows(cases, R.id.tvCaseItemCaseDate).get(1));
        // The status text follows the closed flag set at the top.
        assertEquals(Arrays.asList("Closed", "Open"), rows(cases, R.id.tvCaseItemCaseStatus));

        cases.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The row tap records an intent for the detail screen; building from it passes the tapped
        // case, and idling lets the tabs fill.
        CaseDetailActivity detail = Robolectric.buildActivity(CaseDetailActivity.class, started(list.get(), CaseDetailActivity.class)).setup().get();
        idle();
        assertEquals("Rao v State", ((TextView) detail.findViewById(R.id.tvCaseDetailName)).getText().toString());
        assertEquals("Asha Rao", ((TextView) detail.findViewById(R.id.tvCaseDetailClient)).getText().toString());
        assertEquals("District Court", field(detail, R.id.tilCaseCourtName));
        assertEquals("Civil", field(detail, R.id.tilCaseType));
        // The fees typed as 1500 come back as a double, hence 1500.0.
        assertEquals("1500.0", field(detail, R.id.tilCaseFees));

        // Only the open case is listed, and the counts see one open case, two cases and one
        // client.
        OpenCasesActivity openCases = Robolectric.buildActivity(OpenCasesActivity.class).setup().get();
        assertEquals(Arrays.asList("Rao v State"), rows(openCases.findViewById(R.id.case_open_cases_rv_list), R.id.tvCaseItemCaseName));
        StatsHelper stats = new StatsHelper(app);
        assertEquals(1, stats.countOpenCases());
        assertEquals(2, stats.countCases());
        assertEquals(1, stats.countClients());
    }

    @Test
    public void eachStepChecksItsRequiredFields() {
        // One client exists, so the spinner has a choice at position 1.
        addClient(app, "Asha Rao", "Pune");
        // Built with no intent, so the form starts empty on its first step.
        CaseFormActivity form = Robolectric.buildActivity(CaseFormActivity.class).setup().get();
        type(form, R.id.tilCaseName, "Rao v State");
        // With a name but no client, Next shows a dialog and stays on step one; tilCaseType being
        // absent shows step two was not reached.
        press(form, "Next");
        assertEquals("Please select a client.", dialogMessage().toString());
        assertNull(form.findViewById(R.id.tilCaseType));

        ((Spinner) form.findViewById(R.id.spCaseClient)).setSelection(1);
        // Clearing the name and date with a client chosen gives the general dialog plus an error
        // on each empty field.
        type(form, R.id.tilCaseName, "");
        type(form, R.id.tilCaseDate, "");
        press(form, "Next");
        assertEquals("Please check the highlighted fields.", dialogMessage().toString());
        assertEquals("Enter the case name", error(form, R.id.tilCaseName));
        assertEquals("Select the case date", error(form, R.id.tilCaseDate));
        assertNull(form.findViewById(R.id.tilCaseType));
        type(form, R.id.tilCaseName, "Rao v State");
        type(form, R.id.tilCaseDate, "2024-03-05");
        press(form, "Next");

        // A field the step does not require, filled alone, still leaves errors on type and fees.
        type(form, R.id.tilCaseCharges, "Trespass");
        press(form, "Next");
        assertEquals("Enter the case type", error(form, R.id.tilCaseType));
        assertEquals("Enter the case fees", error(form, R.id.tilCaseFees));
        assertNull(form.findViewById(R.id.tilCourtName));
        type(form, R.id.tilCaseType, "Civil");
        // A lone dot is non-empty text yet is rejected as fees the same way as empty, and the form
        // stays on step two.
        type(form, R.id.tilCaseFees, ".");
        press(form, "Next");
        assertEquals("Please check the highlighted fields.", dialogMessage().toString());
        assertEquals("Enter the case fees", error(form, R.id.tilCaseFees));
        assertNull(form.findViewById(R.id.tilCourtName));
        type(form, R.id.tilCaseType, "Civil");
        type(form, R.id.tilCaseFees, "1500");
        press(form, "Next");

        // The judge's name alone does not satisfy step three, which requires the court name and
        // city.
        type(form, R.id.tilCourtJudgeName, "J. Iyer");
        press(form, "Next");
        assertEquals("Enter the court name", error(form, R.id.tilCourtName));
        assertEquals("Enter the court city", error(form, R.id.tilCourtCity));
        assertNull(form.findViewById(R.id.tilOpponentName));
        type(form, R.id.tilCourtName, "District Court");
        type(form, R.id.tilCourtCity, "Nashik");
        press(form, "Next");

        // On the last step, Complete without an opponent name shows the field error, keeps the
        // form open and stores no case at all.
        type(form, R.id.tilOpponentLawyer, "K. Das");
        press(form, "Complete");
        assertEquals("Enter the opponent's name", error(form, R.id.tilOpponentName));
        assertFalse(form.isFinishing());
        assertTrue(new CaseDatabase(app).getAllCases().isEmpty());
    }

    @Test
    public void detailShowsItsTabsOpensTheFormsForThisCaseSharesAndEdits() {
        // Seeds a case with one schedule, one evidence item and one note, each linked by the case
        // id, so each tab has exactly one row.
        ClientModel client = addClient(app, "Asha Rao", "Pune");
        CaseModel stored = addCase(app, client.getClientID(), "Rao v State", "Civil");
        addSchedule(app, 0, stored.getCaseID(), "First hearing");
        addEvidence(app, stored.getCaseID(), "Lease deed");
        addNote(app, 0, stored.getCaseID(), "Witness list");
        CaseActivity list = Robolectric.buildActivity(CaseActivity.class).setup().get();
        RecyclerView cases = list.findViewById(R.id.case_rv_list);
        // The returned texts are discarded. findViewHolderForAdapterPosition returns null for a
        // position with no bound holder, so the list must be laid out before the click.
        rows(cases, R.id.tvCaseItemCaseName);
        cases.findViewHolderForAdapterPosition(0).itemView.performClick();
        CaseDetailActivity detail = Robolectric.buildActivity(CaseDetailActivity.class, started(list, CaseDetailActivity.class)).setup().get();
        idle();

        // Five tabs in this order; the row checks below read each list from its tab page.
        assertEquals(Arrays.asList("Basic Details", "Case Detail", "Schedules", "Evidences", "Notes"),
                tabs(detail, R.id.tabLayoutCaseDetail));
        // The number field shows the value addCase stored, which the share text below also
        // carries.
        assertEquals("No Rao v State", field(detail, R.id.tilCaseNumber));
        assertEquals(Arrays.asList("First hearing"), rows(detail.findViewById(R.id.case_schedule_rv_list), R.id.tvScheduleItemTitle));
        assertEquals(Arrays.asList("Lease deed"), rows(detail.findViewById(R.id.case_evidence_rv_list), R.id.tvEvidenceItemEvidenceName));
        assertEquals(Arrays.asList("Witness list"), rows(detail.findViewById(R.id.case_notes_rv_list), R.id.tvNoteItemTitle));

        // Each add button's intent carries the case name, each under a different extra key.
        detail.findViewById(R.id.fabCaseDetailAddSchedule).performClick();
        Intent next = started(detail, ScheduleFormActivity.class);
        assertEquals("Rao v State", next.getStringExtra("schedule_case"));
        detail.findViewById(R.id.fabCaseDetailAddEvidence).performClick();
        next = started(detail, EvidenceFormActivity.class);
        assertEquals("Rao v State", next.getStringExtra("evidence_from"));
        detail.findViewById(R.id.fabCaseDetailAddNote).performClick();
        next = started(detail, NoteFormActivity.class);
        assertEquals("Rao v State", next.getStringExtra("note_case"));

        // Share starts an ACTION_SEND intent whose text lists the case fields one per line as
        // label, colon, value.
        shadowOf(detail).clickMenuItem(R.id.case_detail_menu_share);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Case Name : Rao v State\nCase Number : No Rao v State\n"));

        // Edit closes the detail and opens the form, which must show edit mode with the case's
        // client preselected in the spinner.
        shadowOf(detail).clickMenuItem(R.id.case_detail_menu_edit);
        assertTrue(detail.isFinishing());
        CaseFormActivity form = Robolectric.buildActivity(CaseFormActivity.class, started(detail, CaseFormActivity.class)).setup().get();
        assertEquals("Edit Case", form.getTitle().toString());
        assertEquals("Asha Rao", ((Spinner) form.findViewById(R.id.spCaseClient)).getSelectedItem());
        type(form, R.id.tilCaseName, "Rao v Union");
        // Three Next presses and Complete pass every step without touching the other fields, so
        // the update must keep them.
        press(form, "Next");
        press(form, "Next");
        press(form, "Next");
        press(form, "Complete");
        assertEquals("Case has been updated", ShadowToast.getTextOfLatestToast());
        // The date, court and client were never retyped, so they must still hold what addCase
        // stored and the client it was linked to.
        CaseModel edited = new CaseDatabase(app).getCaseById(stored.getCaseID());
        assertEquals("Rao v Union", edited.getCaseName());
        assertEquals("2020-05-01", edited.getCaseDate());
        assertEquals("High Court", edited.getCourtName());
        assertEquals(client.getClientID(), edited.getClientID());
    }

    @Test
    public void detailTabsStillShowTheCaseWhenTheScreenIsRecreated() {
        CaseModel stored = addCase(app, addClient(app, "Asha Rao", "Pune").getClientID(), "Rao v State", "Civil");
        addSchedule(app, 0, stored.getCaseID(), "First hearing");
        addEvidence(app, stored.getCaseID(), "Lease deed");
        addNote(app, 0, stored.getCaseID(), "Witness list");
        // The detail is started directly, with the stored case in the case_data extra.
        ActivityController<CaseDetailActivity> controller = Robolectric.buildActivity(CaseDetailActivity.class,
                new Intent(app, CaseDetailActivity.class).putExtra("case_data", stored)).setup();
        // recreate destroys and rebuilds the activity as a configuration change does; every tab
        // must still show the same case and its rows.
        controller.recreate();
        idle();
        CaseDetailActivity detail = controller.get();
        assertEquals("No Rao v State", field(detail, R.id.tilCaseNumber));
        assertEquals("High Court", field(detail, R.id.tilCaseCourtName));
        assertEquals("Civil", field(detail, R.id.tilCaseType));
        assertEquals(Arrays.asList("First hearing"), rows(detail.findViewById(R.id.case_schedule_rv_list), R.id.tvScheduleItemTitle));
        assertEquals(Arrays.asList("Lease deed"), rows(detail.findViewById(R.id.case_evidence_rv_list), R.id.tvEvidenceItemEvidenceName));
        assertEquals(Arrays.asList("Witness list"), rows(detail.findViewById(R.id.case_notes_rv_list), R.id.tvNoteItemTitle));
    }

    @Test
    public void deleteFromTheDetailRemovesTheCaseWithItsSchedulesEvidenceAndNotesOnly() {
        ClientModel client = addClient(app, "Asha Rao", "Pune");
        // Two cases of one client, each with one schedule, evidence item and note, so deleting one
        // shows whether only its own rows go.
        CaseModel gone = addCase(app, client.getClientID(), "Rao v State", "Civil");
        CaseModel kept = addCase(app, client.getClientID(), "Rao v Union", "Civil");
        for (CaseModel model : Arrays.asList(gone, kept)) {
            addSchedule(app, 0, model.getCaseID(), model.getCaseName() + " hearing");
            addEvidence(app, model.getCaseID(), model.getCaseName() + " deed");
            addNote(app, 0, model.getCaseID(), model.getCaseName() + " note");
        }
        CaseDetailActivity detail = Robolectric.buildActivity(CaseDetailActivity.class,
                new Intent(app, CaseDetailActivity.class).putExtra("case_data", gone)).setup().get();
        // Delete asks first; the dialog's message is the case_delete_warning string, and its
        // positive button confirms.
        shadowOf(detail).clickMenuItem(R.id.case_detail_menu_delete);
        assertEquals(app.getString(R.string.case_delete_warning), dialogMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Case has been deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // Exactly one case and the one client remain.
        List<CaseModel> left = new CaseDatabase(app).getAllCases();
        assertEquals(1, left.size());
        assertEquals("Rao v Union", left.get(0).getCaseName());
        assertEquals(1, new ClientDatabase(app).getAllClients().size());
        // For each table, no row is left for the deleted case's id, and the kept case still has
        // its one row.
        for (String table : Arrays.asList("lh_schedule", "lh_evidence", "lh_notes")) {
            assertEquals(table, 0, count(app, table, "case_id", gone.getCaseID()));
            assertEquals(table, 1, count(app, table, "case_id", kept.getCaseID()));
        }
    }

    @Test
    public void sortDialogOrdersCasesByEachSorter() {
        // Before any case exists, the sort menu shows a No cases found message instead of the
        // choices.
        ActivityController<CaseActivity> list = Robolectric.buildActivity(CaseActivity.class).setup();
        shadowOf(list.get()).clickMenuItem(R.id.main_action_sort);
        assertEquals("No cases found", dialogMessage().toString());

        // Clients K0 to K3 are linked out of name order, and case names, types and insertion order
        // also differ, so each sorter yields its own order.
        int[] clients = new int[4];
        for (int i = 0; i < 4; i++) {
            clients[i] = addClient(app, "K" + i, "Pune").getClientID();
        }
        addCase(app, clients[2], "Beta", "Appeal");
        addCase(app, clients[0], "Alpha", "Civil");
        addCase(app, clients[3], "Delta", "Bail");
        addCase(app, clients[1], "Charlie", "Divorce");
        list.pause().resume();
        // Expected orders per dialog entry, worked from the seeds. Entry 2 is ascending type
        // (Appeal, Bail, Civil, Divorce) and entry 6 descending type. Entries 3 and 4 follow
        // client name up and down (K0 to K3), and entry 5 is insertion order.
        String[][] orders = {
                {"Alpha", "Beta", "Charlie", "Delta"}, {"Delta", "Charlie", "Beta", "Alpha"},
                {"Beta", "Delta", "Alpha", "Charlie"}, {"Alpha", "Charlie", "Beta", "Delta"},
                {"Delta", "Beta", "Charlie", "Alpha"}, {"Beta", "Alpha", "Delta", "Charlie"},
                {"Charlie", "Delta", "Alpha", "Beta"}};
        for (int which = 0; which < orders.length; which++) {
            shadowOf(list.get()).clickMenuItem(R.id.main_action_sort);
            // The menu must offer exactly seven sorters each time it opens, one per row of orders.
            assertEquals(7, dialog().getListView().getCount());
            // Position and id are both the index, picking the sorter at that place in the dialog's
            // list.
            dialog().getListView().performItemClick(null, which, which);
            idle();
            assertEquals("order " + which, Arrays.asList(orders[which]),
                    rows(list.get().findViewById(R.id.case_rv_list), R.id.tvCaseItemCaseName));
        }
    }
}
