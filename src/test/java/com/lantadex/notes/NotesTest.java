/*
 * Robolectric tests for the notes list, form and detail screens, covering client and case notes.
 * Notes are seeded straight into NoteStore by the note helper, or entered through the form by
 * picking spinner positions, typing and completing the stepper. The checks read toasts, dialog
 * messages, detail tabs, share text and NoteStore rows. The type spinner's positions drive the
 * form: 0 is no type, 1 needs a client, 2 needs a case, and 3 needs the typed type in
 * tilNoteTypeOther.
 */
package com.lantadex.notes;

import static com.lantadex.DiaryDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.Spinner;

import com.lantadex.Host;
import com.lantadex.R;
import com.lantadex.activities.client.ClientDetailActivity;
import com.lantadex.activities.notes.NoteDetailActivity;
import com.lantadex.activities.notes.NoteFormActivity;
import com.lantadex.activities.notes.NotesActivity;
import com.lantadex.database.ClientDatabase;
import com.lantadex.database.NoteStore;
import com.lantadex.models.NoteModel;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void clientNoteAddedThroughTheFormIsListedShownAndShared() {
        client("Asha Rao");
        NotesActivity list = start(NotesActivity.class);
        list.findViewById(R.id.notes_fab_add).performClick();
        NoteFormActivity form = follow(list, NoteFormActivity.class);
        ((Spinner) form.findViewById(R.id.spNoteType)).setSelection(1);
        // The type choice changes what the form asks for, so its handlers must run before the
        // client spinner is set.
        idle();
        ((Spinner) form.findViewById(R.id.spNoteClient)).setSelection(1);
        type(form, R.id.tilNoteTitle, "Fee terms");
        type(form, R.id.tilNoteDetail, "Half now, half after judgment");
        complete(form, R.id.stepperLayoutNotes);
        assertEquals(form.getString(R.string.note_has_been_added), ShadowToast.getTextOfLatestToast());

        list = start(NotesActivity.class);
        // The list's type column shows the label Client Note for the new row.
        assertEquals(Arrays.asList("Client Note"), texts(list, R.id.notes_rv_list, R.id.tvNoteItemType));
        tapRow(list, R.id.notes_rv_list, 0);
        NoteDetailActivity detail = follow(list, NoteDetailActivity.class);
        assertEquals("Fee terms", text(detail, R.id.note_detail_tv_noteName));
        // A client note gets a client tab in place of the case tabs.
        assertEquals(Arrays.asList("Basic Details", "Client Details"), tabs(detail, R.id.note_detail_tablayout));
        detail.findViewById(R.id.note_fab_share).performClick();
        String text = shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the message, so a failure shows what was shared.
        assertTrue(text, text.contains("Fee terms") && text.contains("Asha Rao"));
    }

    @Test
    public void caseNoteDetailEditsAndDeletes() {
        int client = client("Asha Rao");
        // A case note linked to both the client and the case.
        note("Case Note", "Witness list", "2024-03-05 16:30:00", client, lawCase(client, "Land dispute"));
        NotesActivity list = start(NotesActivity.class);
        tapRow(list, R.id.notes_rv_list, 0);
        NoteDetailActivity detail = follow(list, NoteDetailActivity.class);
        assertEquals(Arrays.asList("Basic Details", "Case", "Case Detail"), tabs(detail, R.id.note_detail_tablayout));
        // 16:30 is shown in 12-hour form as 04:30 PM.
        assertEquals("04:30 PM", text(detail, R.id.note_detail_tv_time));

        shadowOf(detail).clickMenuItem(R.id.note_detail_menu_edit);
        NoteFormActivity edit = follow(detail, NoteFormActivity.class);
        type(edit, R.id.tilNoteTitle, "Witness list v2");
        complete(edit, R.id.stepperLayoutNotes);
        assertEquals(edit.getString(R.string.note_has_been_edited), ShadowToast.getTextOfLatestToast());
        List<NoteModel> notes = new NoteStore(app()).getAllNotes();
        assertEquals(1, notes.size());
        assertEquals("Witness list v2", notes.get(0).getNoteName());
        // Editing the title keeps the case link and the stored date and time.
        assertEquals("Land dispute", notes.get(0).getCaseDetail().getCaseName());
        assertEquals("2024-03-05 16:30:00", notes.get(0).getNoteDateTime());
        // Opened from its client's notes tab, the case note still shows its case
        ClientDetailActivity clientDetail = start(ClientDetailActivity.class, new Intent(app(), ClientDetailActivity.class)
                .putExtra("client_data", new ClientDatabase(app()).getClientById(client)));
        tapRow(clientDetail, R.id.client_notes_rv_list, 0);
        TextInputLayout caseName = follow(clientDetail, NoteDetailActivity.class).findViewById(R.id.tilCaseName);
        assertEquals("Land dispute", caseName.getEditText().getText().toString());

        // The list is started again to pick up the edited row before deleting it.
        list = start(NotesActivity.class);
        tapRow(list, R.id.notes_rv_list, 0);
        detail = follow(list, NoteDetailActivity.class);
        shadowOf(detail).clickMenuItem(R.id.note_detail_menu_delete);
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(detail.getString(R.string.note_has_been_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(rows(start(NotesActivity.class), R.id.notes_rv_list).isEmpty());
    }

    @Test
    public void caseNoteDetailStillShowsTheNoteWhenTheScreenIsRecreated() {
        int client = client("Asha Rao");
        note("Case Note", "Witness list", "2024-03-05 16:30:00", client, lawCase(client, "Land dispute"));
        // The note_data extra carries the stored note, case link included.
        Intent intent = new Intent(app(), NoteDetailActivity.class).putExtra("note_data", new NoteStore(app()).getAllNotes().get(0));
        ActivityController<NoteDetailActivity> controller = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup();
        controller.recreate();
        idle();
        assertEquals("Witness list", ((TextInputLayout) controller.get().findViewById(R.id.tilNoteTitle)).getEditText().getText().toString());
        assertEquals("Land dispute", ((TextInputLayout) controller.get().findViewById(R.id.tilCaseName)).getEditText().getText().toString());
    }

    @Test
    public void editedNoteKeepsOnlyTheLinksOfItsType() {
        int client = client("Asha Rao");
        // Ids of 0 mean no client and no case, so only the Basic Details tab appears.
        note("Client Note", "Call back", "2024-03-05 16:30:00", 0, 0);
        note("Client Note", "Fee terms", "2024-03-05 16:30:00", client, 0);
        List<NoteModel> notes = new NoteStore(app()).getAllNotes();
        NoteDetailActivity detail = start(NoteDetailActivity.class, new Intent(app(), NoteDetailActivity.class).putExtra("note_data", notes.get(0)));
        assertEquals(Arrays.asList("Basic Details"), tabs(detail, R.id.note_detail_tablayout));
        detail.findViewById(R.id.note_fab_share).performClick();
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("Call back"));
        // A form opened with note_data is prefilled from that note.
        NoteFormActivity typed = start(NoteFormActivity.class, new Intent(app(), NoteFormActivity.class).putExtra("note_data", notes.get(0)));
        assertEquals("Call back", ((TextInputLayout) typed.findViewById(R.id.tilNoteTitle)).getEditText().getText().toString());

        NoteFormActivity edit = start(NoteFormActivity.class, new Intent(app(), NoteFormActivity.class).putExtra("note_data", notes.get(1)));
        ((Spinner) edit.findViewById(R.id.spNoteType)).setSelection(3);
        idle();
        type(edit, R.id.tilNoteTypeOther, "Research");
        complete(edit, R.id.stepperLayoutNotes);
        assertEquals(edit.getString(R.string.note_has_been_edited), ShadowToast.getTextOfLatestToast());
        assertTrue(new NoteStore(app()).getNotesByClient(client).isEmpty());
    }

    @Test
    public void formRefusesMissingTypeClientCaseAndFields() {
        // No client exists yet, so choosing a client note raises please_add_client_first.
        NoteFormActivity empty = start(NoteFormActivity.class);
        ((Spinner) empty.findViewById(R.id.spNoteType)).setSelection(1);
        idle();
        assertEquals(empty.getString(R.string.please_add_client_first), message(dialog()));
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Declining the prompt moves the type spinner to position 3 rather than leaving it on
        // client note.
        assertEquals(3, ((Spinner) empty.findViewById(R.id.spNoteType)).getSelectedItemPosition());

        lawCase(client("Asha Rao"), "Land dispute");
        NoteFormActivity form = start(NoteFormActivity.class);
        // Expected message when submitting the empty form at each type position: 0 no type, 1 no
        // client, 2 no case, 3 unchecked fields.
        int[] expected = {R.string.please_select_type, R.string.please_select_client, R.string.please_select_case,
                R.string.please_check_fields};
        for (int position = 0; position < expected.length; position++) {
            ((Spinner) form.findViewById(R.id.spNoteType)).setSelection(position);
            idle();
            complete(form, R.id.stepperLayoutNotes);
            assertEquals(form.getString(expected[position]), message(dialog()));
            answer(DialogInterface.BUTTON_POSITIVE);
        }
        // After the last attempt, all three text layouts that position 3 requires show an error.
        for (int layout : new int[]{R.id.tilNoteTypeOther, R.id.tilNoteTitle, R.id.tilNoteDetail}) {
            assertNotNull(((TextInputLayout) form.findViewById(layout)).getError());
        }
        assertTrue(new NoteStore(app()).getAllNotes().isEmpty());
    }

    @Test
    public void sortMenuOrdersTheList() {
        // Dates 1 to 4 belong to Charlie, Bravo, Delta, Alpha, so date order gives CBDA and its
        // reverse ADBC, both expected. Each letter is a title's first letter.
        note("Client Note", "Delta", "2030-01-03 08:00:00", 0, 0);
        note("Research", "Alpha", "2030-01-04 08:00:00", 0, 0);
        note("Other", "Charlie", "2030-01-01 08:00:00", 0, 0);
        note("Case Note", "Bravo", "2030-01-02 08:00:00", 0, 0);
        assertSortOrders(start(NotesActivity.class), R.id.notes_rv_list, R.id.tvNoteItemTitle,
                "ABCD", "DCBA", "BDCA", "CBDA", "ADBC", "DACB", "BCAD");
    }

    /**
     * Inserts straight into NoteStore. The added-on time equals dateTime, the description is the
     * title plus detail, and 0 ids leave the note unlinked.
     */
    private static void note(String type, String title, String dateTime, int clientId, int caseId) {
        NoteModel note = new NoteModel();
        note.setNoteType(type);
        note.setNoteName(title);
        note.setNoteDateTime(dateTime);
        note.setNoteAddedOn(dateTime);
        note.setNoteDescription(title + " detail");
        note.setRemarks("");
        note.setClientID(clientId);
        note.setCaseID(caseId);
        new NoteStore(app()).insertNote(note);
    }
}
