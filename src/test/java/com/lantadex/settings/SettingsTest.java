/*
 * Exercises backup export and import on the settings screen. export clicks the export row and
 * returns the single .lhd file written to the backup folder on external storage. pick returns a
 * Uri as the result of the ACTION_GET_CONTENT chooser, and pickAndImport checks the preview
 * dialog's counts, confirms it and polls until a new toast appears. Tests then compare the counts
 * of clients, cases, schedules and notes, and read the toast, to see what an import added or
 * refused.
 */
package com.lantadex.settings;

import static com.lantadex.DiaryDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import com.lantadex.Host;
import com.lantadex.R;
import com.lantadex.activities.cases.CaseActivity;
import com.lantadex.activities.core.SettingsActivity;
import com.lantadex.constants.AppConstants;
import com.lantadex.database.CaseDatabase;
import com.lantadex.database.ClientDatabase;
import com.lantadex.database.NoteStore;
import com.lantadex.database.ScheduleDbHelper;
import com.lantadex.models.NoteModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * This is the backup folder, named by AppConstants.backupFileName. export expects exactly one
     * .lhd file in it, and a zip of it lies beside it at the same path plus ".zip".
     */
    private final File backups = new File(Environment.getExternalStorageDirectory(), AppConstants.backupFileName);

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void exportCopiesTheDatabaseAndOffersToShareIt() throws Exception {
        client("Asha Rao");
        SettingsActivity settings = start(SettingsActivity.class);
        assertEquals("3.1.0", text(settings, R.id.tv_app_version));
        File backup = export(settings);
        // The dialog names the file as the folder name, a slash and the file name.
        assertTrue(message(dialog()).contains(AppConstants.backupFileName + "/" + backup.getName()));
        // The backup opens as an SQLite database, so export writes a database copy. Reading
        // lh_client proves the client row made it into the copy.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals("Asha Rao", DatabaseUtils.stringForQuery(copy, "SELECT client_name FROM lh_client", null));
        copy.close();

        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming starts a chooser, whose wrapped EXTRA_INTENT is the ACTION_SEND share.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is a content Uri under the app's provider that ends in the backup's
        // file name.
        assertEquals(Uri.parse("content://com.lantadex.provider/backup/" + backup.getName()),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The backup folder is also zipped beside it
        ZipFile zip = new ZipFile(backups.getPath() + ".zip");
        assertNotNull(zip.getEntry(backup.getName()));
        zip.close();
    }

    @Test
    public void importAddsWhatIsMissingAndASecondImportAddsNothing() throws Exception {
        int client = client("Asha Rao");
        int lawCase = lawCase(client, "Land dispute");
        int hearing = schedule("Case Hearing", "First hearing", "2030-05-06 09:15:00", client, lawCase);
        NoteModel note = new NoteModel();
        note.setNoteType("Other");
        note.setNoteName("Witness list");
        note.setNoteDateTime("2030-05-01 10:00:00");
        NoteStore notes = new NoteStore(app());
        notes.insertNote(note);
        SettingsActivity settings = start(SettingsActivity.class);
        File backup = export(settings);
        // Declines the share offer so that the test can go on with the data changes.
        answer(DialogInterface.BUTTON_NEGATIVE);
        new ScheduleDbHelper(app()).deleteSchedule(hearing);
        notes.deleteNote(notes.getAllNotes().get(0).getNoteID());
        // Titles that only contain the backup's titles don't stand for them
        schedule("Case Hearing", "First hearing adjourned", "2030-05-07 09:15:00", client, lawCase);
        note.setNoteName("Witness list, second");
        notes.insertNote(note);

        // The preview expects one of each kind. Afterwards the counts are 1 client, 1 case, 2
        // schedules and 2 notes, and the restored rows come second in each list.
        importBackup(settings, backup, 1);
        assertEquals(Arrays.asList(1, 1, 2, 2), counts());
        assertEquals("First hearing", new ScheduleDbHelper(app()).getAllSchedules().get(1).getScheduleTitle());
        assertEquals("Witness list", notes.getAllNotes().get(1).getNoteName());
        // The preview still counts the backup's rows, but a second import of the same file adds
        // nothing, so the counts stay the same.
        importBackup(settings, backup, 1);
        assertEquals(Arrays.asList(1, 1, 2, 2), counts());

        // The client comes back under a new id, its case with the old one: not listed, no crash.
        // Its schedule names the old id, can't be read and is reported.
        new ClientDatabase(app()).deleteClient(client);
        // The last argument, 0, is the schedule count the preview must show, because the
        // schedule's client is gone.
        pickAndImport(settings, backup, 1, 0);
        assertEquals("Some Data Could Not Be Imported", ShadowToast.getTextOfLatestToast());
        // The case list is empty after this import.
        assertEquals(Arrays.asList(), texts(start(CaseActivity.class), R.id.case_rv_list, R.id.tvCaseItemCaseName));
    }

    @Test
    public void importOnAFreshInstallRestoresLinkedRowsAndReportsSuccess() throws Exception {
        int client = client("Asha Rao");
        schedule("Case Hearing", "First hearing", "2030-05-06 09:15:00", client, lawCase(client, "Land dispute"));
        NoteModel note = new NoteModel();
        note.setNoteType("Other");
        note.setNoteName("Witness list");
        new NoteStore(app()).insertNote(note);
        File backup = export(start(SettingsActivity.class));
        answer(DialogInterface.BUTTON_NEGATIVE);
        Host.start();
        // assertTrue requires that the core database file existed. Deleting it leaves the import
        // to run against an empty database.
        assertTrue(app().deleteDatabase("LawyersHandbookCoreDBv1.db"));

        // The dialog can't read the schedule before its client is restored; the copy can.
        pickAndImport(start(SettingsActivity.class), backup, 1, 0);
        // Each kind comes back exactly once.
        assertEquals(Arrays.asList(1, 1, 1, 1), counts());
        assertEquals("Data Imported Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importOfAFileThatIsNoBackupDoesNotReportSuccess() throws Exception {
        File notABackup = new File(app().getCacheDir(), "notes.lhd");
        // The file has the .lhd ending but holds plain text. Its preview shows 0 of every kind,
        // and the import adds nothing yet does not report success.
        Files.write(notABackup.toPath(), "not a backup".getBytes());
        pickAndImport(start(SettingsActivity.class), notABackup, 0, 0);
        assertEquals("Some Data Could Not Be Imported", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(0, 0, 0, 0), counts());
    }

    @Test
    public void importOfAStreamThatFailsMidwayShowsTheErrorAndOffersNoImport() throws Exception {
        client("Asha Rao");
        SettingsActivity settings = start(SettingsActivity.class);
        // Only the first 4096 bytes of a real backup are served, after which the stream throws, so
        // reading fails partway through.
        byte[] head = Arrays.copyOf(Files.readAllBytes(export(settings).toPath()), 4096);
        answer(DialogInterface.BUTTON_NEGATIVE);
        Uri picked = Uri.parse("content://com.example.files/backup.lhd");
        // The picked content Uri is served by the resolver shadow from this stream, not from a
        // file.
        shadowOf(app().getContentResolver()).registerInputStream(picked, new SequenceInputStream(new ByteArrayInputStream(head),
                new InputStream() {
                    @Override
                    public int read() throws IOException {
                        throw new IOException("connection lost");
                    }
                }));
        pick(settings, picked);
        // The toast shows a fixed prefix followed by the exception's toString, and no preview
        // dialog is left showing.
        assertEquals("Error while importing backup : java.io.IOException: connection lost", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().isShowing());
    }

    private File export(SettingsActivity settings) {
        settings.findViewById(R.id.ll_export).performClick();
        idle();
        assertEquals("Export Completed", title(dialog()));
        // Files not ending in .lhd are skipped, and exactly one backup must be in the folder.
        File[] files = backups.listFiles((dir, name) -> name.endsWith(".lhd"));
        assertEquals(1, files.length);
        return files[0];
    }

    /**
     * Same as pickAndImport with one row of each kind, plus a check for the success toast.
     */
    private void importBackup(SettingsActivity settings, File backup, int schedules) throws InterruptedException {
        pickAndImport(settings, backup, 1, schedules);
        assertEquals("Data Imported Successfully", ShadowToast.getTextOfLatestToast());
    }

    private void pickAndImport(SettingsActivity settings, File backup, int rows, int schedules) throws InterruptedException {
        pick(settings, Uri.fromFile(backup));
        // Example: rows 1 and schedules 0 expect "1 clients", "1 cases", "0 schedules" and "1
        // notes", each on its own line, then the evidence note. The wording is compared exactly.
        assertEquals(rows + " clients will be add\n" + rows + " cases will be add\n" + schedules + " schedules will be add\n"
                + rows + " notes will be add\n" + "Note : Evidences will not be imported", message(dialog()));
        // The count of toasts taken before confirming lets the loop notice the import's own toast.
        int toasts = ShadowToast.shownToastCount();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Waits at most 500 rounds of 10 ms, about 5 seconds, idling the main looper each round.
        // If no toast comes, the loop just ends and the caller's toast assertion fails.
        for (int wait = 0; ShadowToast.shownToastCount() == toasts && wait < 500; wait++) {
            Thread.sleep(10);
            idle();
        }
    }

    private static void pick(SettingsActivity settings, Uri picked) {
        settings.findViewById(R.id.ll_import).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Returns the picked Uri as an OK result, the way a file picker answers the chooser.
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
    }

    /**
     * The order is clients, cases, schedules, notes, and every list the tests compare follows it.
     * Evidence is not counted, in line with the dialog's note that evidences will not be imported.
     */
    private static List<Integer> counts() {
        return Arrays.asList(new ClientDatabase(app()).getAllClients().size(), new CaseDatabase(app()).getAllCases().size(),
                new ScheduleDbHelper(app()).getAllSchedules().size(), new NoteStore(app()).getAllNotes().size());
    }
}
