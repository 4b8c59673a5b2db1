/*
 * Robolectric tests that drive the evidence list, form and detail screens the way a user would.
 * Each test seeds rows through the DiaryDriver helpers or the private evidence helper, then starts
 * activities and clicks views. Pickers are answered by handing a result Intent to the shadow
 * activity, the job pick does for most calls. The checks read toasts, dialog messages,
 * CoreDatabaseHelper rows and files under folder. setUp runs before each test and grants write
 * access to external storage, where the pictures and copies are written.
 */
package com.lantadex.evidence;

import static com.lantadex.DiaryDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.Spinner;

import com.lantadex.Host;
import com.lantadex.R;
import com.lantadex.activities.evidence.EvidenceActivity;
import com.lantadex.activities.evidence.EvidenceDetailActivity;
import com.lantadex.activities.evidence.EvidenceFormActivity;
import com.lantadex.constants.AppConstants;
import com.lantadex.database.CoreDatabaseHelper;
import com.lantadex.models.EvidenceModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EvidenceTest {

    /**
     * Directory the form is expected to copy picked files into. Copies must have it as their
     * parent, and it must not exist at all after a failed copy, when list() returns null.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.evidenceFolder);

    @Before
    public void setUp() {
        // Write access is granted on the activity Host.start returns, before any test writes files
        // to external storage or expects the form to copy into folder.
        shadowOf(Host.start()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void pickedImageIsCopiedIntoTheEvidenceFolderAndListed() throws Exception {
        // Seeds the one client and case that the form's case spinner offers; the test picks it at
        // position 1.
        lawCase(client("Asha Rao"), "Land dispute");
        EvidenceActivity list = start(EvidenceActivity.class);
        list.findViewById(R.id.evidence_fab_image).performClick();
        EvidenceFormActivity form = follow(list, EvidenceFormActivity.class);
        ((Spinner) form.findViewById(R.id.spEvidenceCase)).setSelection(1);
        type(form, R.id.tilEvidenceName, "Site photo");
        form.findViewById(R.id.btnEvidenceFileSelect).performClick();
        idle();
        // The select button starts a chooser; the real GET_CONTENT request is wrapped in its
        // EXTRA_INTENT. Action and type are joined into one string so a failure shows both.
        Intent chooser = shadowOf(form).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        byte[] photo = {1, 2, 3, 4, 5, 6, 7, 8};
        // The picture is placed where FileProvider with the com.lantadex.provider authority can
        // serve it. getUriForFile throws IllegalArgumentException for a path outside the
        // provider's configured roots.
        File picked = new File(Environment.getExternalStorageDirectory(), AppConstants.backupFileName + "/wall.jpg");
        picked.getParentFile().mkdirs();
        new FileOutputStream(picked).write(photo);
        Uri served = FileProvider.getUriForFile(form, "com.lantadex.provider", picked);
        // Answers the chooser with RESULT_OK and the served content Uri, as the picker app would.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(served));
        idle();
        // Steps through the stepper to its final submit.
        complete(form, R.id.stepperLayoutEvidence);

        assertEquals(form.getString(R.string.evidence_added), ShadowToast.getTextOfLatestToast());
        EvidenceModel stored = new CoreDatabaseHelper(app()).getAllEvidence().get(0);
        // The type comes from the image button used to open the form, and the mime type is
        // resolved from the served uri, giving image/jpeg for wall.jpg.
        assertEquals("Image image/jpeg", stored.getEvidenceType() + " " + stored.getEvidenceMime());
        File copy = new File(stored.getEvidenceURI());
        assertEquals(folder.getAbsolutePath(), copy.getParent());
        // The copy can still be growing after the save, so this polls every 10 ms, at most 500
        // times (about 5 s), until all 8 bytes are there.
        for (int wait = 0; copy.length() < photo.length && wait < 500; wait++) {
            Thread.sleep(10);
        }
        assertArrayEquals(photo, Files.readAllBytes(copy.toPath()));
        // A freshly started list must show the new row by its name.
        assertEquals(Arrays.asList("Site photo"), texts(start(EvidenceActivity.class), R.id.evidence_rv_list, R.id.tvEvidenceItemEvidenceName));
    }

    @Test
    public void detailOpensThroughTheProviderSharesEditsAndDeletes() throws Exception {
        int lawCase = lawCase(client("Asha Rao"), "Land dispute");
        folder.mkdirs();
        // The file sits directly in folder, so the provider serves it under the evidence path
        // segment, as the expected content Uri shows.
        File file = new File(folder, "1_OTHER_deed.pdf");
        new FileOutputStream(file).write(new byte[]{9, 9});
        // Day 1 stores the date 2024-02-01 10:00:00, which must survive the later edit unchanged.
        evidence(lawCase, "Deed", "Other", "application/pdf", file.getAbsolutePath(), 1);
        EvidenceActivity list = start(EvidenceActivity.class);
        tapRow(list, R.id.evidence_rv_list, 0);
        EvidenceDetailActivity detail = follow(list, EvidenceDetailActivity.class);

        detail.findViewById(R.id.evidence_detail_btn_openEvidence).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The viewer gets the provider Uri, never the raw file path, together with the stored mime
        // type.
        assertEquals("content://com.lantadex.provider/evidence/1_OTHER_deed.pdf", open.getData().toString());
        assertEquals("application/pdf", open.getType());
        detail.findViewById(R.id.evidence_fab_share).performClick();
        // Share also goes through a chooser; its inner intent carries the name in its text and the
        // same Uri as the stream.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Deed"));
        assertEquals(open.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Masks out the single read-grant bit so that other flags on the intent don't affect the
        // check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        shadowOf(detail).clickMenuItem(R.id.evidence_detail_menu_edit);
        EvidenceFormActivity edit = follow(detail, EvidenceFormActivity.class);
        type(edit, R.id.tilEvidenceName, "Sale deed");
        complete(edit, R.id.stepperLayoutEvidence);
        assertEquals(edit.getString(R.string.evidence_updated), ShadowToast.getTextOfLatestToast());
        EvidenceModel stored = new CoreDatabaseHelper(app()).getAllEvidence().get(0);
        // Only the name changes; the date from the seed row is kept.
        assertEquals("Sale deed 2024-02-01 10:00:00", stored.getEvidenceName() + " " + stored.getEvidenceDate());

        // The list is started again so its rows are reloaded after the edit.
        list = start(EvidenceActivity.class);
        tapRow(list, R.id.evidence_rv_list, 0);
        detail = follow(list, EvidenceDetailActivity.class);
        shadowOf(detail).clickMenuItem(R.id.evidence_detail_menu_delete);
        idle();
        // Confirms the delete dialog.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(detail.getString(R.string.evidence_has_been_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(rows(start(EvidenceActivity.class), R.id.evidence_rv_list).isEmpty());
    }

    @Test
    public void formRefusesMissingCaseTypeNameAndFile() {
        // Request code 1003 with no case in the database: the form shows no_case_msg, and the
        // negative button finishes it.
        Intent other = new Intent(app(), EvidenceFormActivity.class).putExtra("requestCode", 1003);
        EvidenceFormActivity noCase = start(EvidenceFormActivity.class, other);
        assertEquals(noCase.getString(R.string.no_case_msg), message(dialog()));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(noCase.isFinishing());

        lawCase(client("Asha Rao"), "Land dispute");
        // Case seeded and named through the evidence_from extra, so the first complaint on submit
        // is about the type, not the case.
        Intent fromCase = new Intent(app(), EvidenceFormActivity.class).putExtra("evidence_from", "Land dispute");
        EvidenceFormActivity form = start(EvidenceFormActivity.class, fromCase);
        complete(form, R.id.stepperLayoutEvidence);
        assertEquals("Select evidence type", message(dialog()));
        answer(DialogInterface.BUTTON_POSITIVE);
        // The select button checks in order too: type first, then name, before any picker is
        // started.
        form.findViewById(R.id.btnEvidenceFileSelect).performClick();
        idle();
        assertEquals(form.getString(R.string.please_select_type), message(dialog()));
        answer(DialogInterface.BUTTON_POSITIVE);
        ((Spinner) form.findViewById(R.id.spEvidenceType)).setSelection(1);
        idle();
        form.findViewById(R.id.btnEvidenceFileSelect).performClick();
        idle();
        assertEquals(form.getString(R.string.please_enter_evidence_name), message(dialog()));
        answer(DialogInterface.BUTTON_POSITIVE);
        type(form, R.id.tilEvidenceName, "Site photo");
        // With type and name set but no file chosen, submit is refused and nothing is stored.
        complete(form, R.id.stepperLayoutEvidence);
        assertEquals("Please add file", message(dialog()));
        assertTrue(new CoreDatabaseHelper(app()).getAllEvidence().isEmpty());
    }

    @Test
    public void pickedFileThatCannotBeCopiedIsReportedAndANameIsRequired() throws Exception {
        lawCase(client("Asha Rao"), "Land dispute");
        EvidenceFormActivity form = start(EvidenceFormActivity.class, new Intent(app(), EvidenceFormActivity.class).putExtra("requestCode", 1001));
        ((Spinner) form.findViewById(R.id.spEvidenceCase)).setSelection(1);
        type(form, R.id.tilEvidenceName, "Site photo");
        // The provider has no gone.jpg, so opening it fails. The form shows its error toast and
        // never creates folder.
        pick(form, Uri.parse("content://com.lantadex.provider/evidence/gone.jpg"));
        assertEquals("There is some issue while saving evidence.", ShadowToast.getTextOfLatestToast());
        assertNull(folder.list());
        // The failed pick leaves no file, so submit still asks for one.
        complete(form, R.id.stepperLayoutEvidence);
        assertEquals("Please add file", message(dialog()));
        answer(DialogInterface.BUTTON_POSITIVE);

        Uri broken = Uri.parse("content://com.lantadex.provider/evidence/broken.jpg");
        // Stream that yields three bytes of 7 and then throws IOException, breaking the copy
        // partway through.
        shadowOf(form.getContentResolver()).registerInputStream(broken, new InputStream() {
            int left = 3;

            @Override
            public int read() throws IOException {
                if (left-- <= 0) {
                    throw new IOException("card removed");
                }
                return 7;
            }
        });
        pick(form, broken);
        Button select = form.findViewById(R.id.btnEvidenceFileSelect);
        // The select button's label returns to Select once the failed copy has been handled. This
        // polls up to 500 times, 10 ms apart, running idle so posted main-thread work runs.
        for (int wait = 0; !"Select".contentEquals(select.getText()) && wait < 500; wait++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("Select", select.getText().toString());
        // A half-copied file must not be saved.
        complete(form, R.id.stepperLayoutEvidence);
        assertTrue(new CoreDatabaseHelper(app()).getAllEvidence().isEmpty());
        // Dismisses the dialog that the refused submit raised.
        answer(DialogInterface.BUTTON_POSITIVE);

        File picked = new File(form.getCacheDir(), "wall.jpg");
        new FileOutputStream(picked).write(new byte[]{1, 2});
        pick(form, Uri.fromFile(picked));
        // The name is cleared after the file is chosen, so the name check on submit is the one
        // that fails.
        type(form, R.id.tilEvidenceName, "");
        complete(form, R.id.stepperLayoutEvidence);
        assertEquals(form.getString(R.string.enter_evidence_name), message(dialog()));
        assertTrue(new CoreDatabaseHelper(app()).getAllEvidence().isEmpty());
    }

    @Test
    public void detailKeepsItsEvidenceWhenTheSystemRecreatesIt() {
        // The URI /deed.pdf is never opened here; only the name is checked after recreation.
        evidence(lawCase(client("Asha Rao"), "Land dispute"), "Deed", "Other", "application/pdf", "/deed.pdf", 1);
        EvidenceModel stored = new CoreDatabaseHelper(app()).getAllEvidence().get(0);
        // setup runs the activity to resumed, and recreate destroys and rebuilds it as the system
        // would. The name field must be refilled from the evidence_data extra.
        ActivityController<EvidenceDetailActivity> host = Robolectric.buildActivity(EvidenceDetailActivity.class,
                new Intent(app(), EvidenceDetailActivity.class).putExtra("evidence_data", stored)).setup();
        host.recreate();
        idle();
        assertEquals("Deed", ((TextInputLayout) host.get().findViewById(R.id.tilEvidenceName)).getEditText().getText().toString());
    }

    /** Selects a file as the user does, the picker answering with uri. */
    private static void pick(EvidenceFormActivity form, Uri uri) {
        // Clicks select, then answers whatever activity the form started with RESULT_OK and uri.
        // idle runs on both sides so the form's handlers run.
        form.findViewById(R.id.btnEvidenceFileSelect).performClick();
        idle();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    @Test
    public void sortMenuOrdersTheList() {
        int client = client("Asha Rao");
        // Four cases, so each seed row can link to a different one and sorting by case gives its
        // own order.
        int[] cases = {lawCase(client, "Case 1"), lawCase(client, "Case 2"), lawCase(client, "Case 3"), lawCase(client, "Case 4")};
        // Each row differs in name, case, type, mime and day so each sort gives a clear order.
        // Expected strings list the names' first letters. Days 1 to 4 belong to Delta, Alpha,
        // Charlie, Bravo, so ordering by date gives DACB and its reverse BCAD, both expected.
        evidence(cases[2], "Delta", "Video", "image/png", "/d.png", 1);
        evidence(cases[1], "Alpha", "Other", "video/mp4", "/a.mp4", 2);
        evidence(cases[3], "Charlie", "Image", "application/pdf", "/c.pdf", 3);
        evidence(cases[0], "Bravo", "Image", "text/plain", "/b.txt", 4);
        assertSortOrders(start(EvidenceActivity.class), R.id.evidence_rv_list, R.id.tvEvidenceItemEvidenceName,
                "ABCD", "DCBA", "CBAD", "CDBA", "BADC", "CDAB", "DACB", "BCAD");
    }

    /**
     * Inserts a row straight through CoreDatabaseHelper, bypassing the form. The date is built as
     * 2024-02-0 plus day, so only days 1 to 9 give a well-formed date.
     */
    private static void evidence(int caseId, String name, String type, String mime, String uri, int day) {
        EvidenceModel evidence = new EvidenceModel();
        evidence.setCaseID(caseId);
        evidence.setEvidenceName(name);
        evidence.setEvidenceType(type);
        evidence.setEvidenceMime(mime);
        evidence.setEvidenceURI(uri);
        evidence.setEvidenceDate("2024-02-0" + day + " 10:00:00");
        new CoreDatabaseHelper(app()).insertEvidence(evidence);
    }
}
