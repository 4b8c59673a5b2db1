/*
 * Drives MainActivity under Robolectric. The counters are read from the client, case and schedule
 * databases, and each tile and drawer item must start its screen. Also covered: back-to-exit
 * timing, the storage permission request, the ad banner preference, the version-check dialogs fed
 * by BackendStandIn, the email, share and logout actions, and AppUtils.compareVersions. setUp
 * starts the app and the default server, and tests that need other version data call Backend.serve
 * again, which replaces that server. Started intents are popped one at a time off the activity
 * shadow by assertStarted and chosen, so each click is checked before the next one.
 */
package com.lantadex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantadex.Host;
import com.lantadex.R;
import com.lantadex.activities.calendar.CalendarActivity;
import com.lantadex.activities.cases.CaseActivity;
import com.lantadex.activities.cases.OnlineCaseStatusActivity;
import com.lantadex.activities.client.ClientActivity;
import com.lantadex.activities.core.AboutActivity;
import com.lantadex.activities.core.MainActivity;
import com.lantadex.activities.core.OpenCasesActivity;
import com.lantadex.activities.core.SearchActivity;
import com.lantadex.activities.core.SettingsActivity;
import com.lantadex.activities.core.SplashActivity;
import com.lantadex.activities.evidence.EvidenceActivity;
import com.lantadex.activities.handbook.HandbookActivity;
import com.lantadex.activities.notes.NotesActivity;
import com.lantadex.activities.schedule.ScheduleActivity;
import com.lantadex.activities.schedule.SchedulesTodayActivity;
import com.lantadex.database.CaseDatabase;
import com.lantadex.database.ClientDatabase;
import com.lantadex.database.ScheduleDbHelper;
import com.lantadex.models.CaseModel;
import com.lantadex.models.ClientModel;
import com.lantadex.models.ScheduleModel;
import com.lantadex.util.AppUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.start();
        Backend.serve(Backend.DEFAULT_DATA);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void countsShowTheDatabaseAndRefreshOnResume() {
        // Expected counts come from this data. One client, two cases of which only the first is
        // open (closed flag 0), and two schedules at 10:30, today and tomorrow. That gives open 1,
        // total 2, today 1, clients 1.
        addClient("Asha Rao");
        CaseDatabase cases = new CaseDatabase(app);
        cases.insertCase(newCase("Rao v. State", 0));
        cases.insertCase(newCase("Rao v. Bank", 1));
        Calendar day = Calendar.getInstance();
        addSchedule(AppUtils.formatDate(day) + " 10:30:00");
        // Moving the date one day ahead keeps the second schedule out of today's count.
        day.add(Calendar.DAY_OF_MONTH, 1);
        addSchedule(AppUtils.formatDate(day) + " 10:30:00");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("1", text(main, R.id.tvMainOpenCases));
        assertEquals("2", text(main, R.id.tvMainTotalCases));
        assertEquals("1", text(main, R.id.tvMainTodaySchedule));
        assertEquals("1", text(main, R.id.tvMainClients));

        addClient("Vikram Sen");
        // The client is added after the screen exists. Only the pause and resume make the counter
        // go from 1 to 2, which shows the counts are reloaded on resume.
        controller.pause().resume();
        assertEquals("2", text(main, R.id.tvMainClients));
    }

    @Test
    public void tilesAndDrawerItemsOpenTheirSections() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row pairs a view id with the activity it must start. Two tiles share a target with
        // another tile: clients-added and total-cases.
        Object[][] tiles = {
                {R.id.llMainHandbook, HandbookActivity.class}, {R.id.llMainClients, ClientActivity.class},
                {R.id.llMainCases, CaseActivity.class}, {R.id.llMainSchedule, ScheduleActivity.class},
                {R.id.llMainEvidence, EvidenceActivity.class}, {R.id.llMainNotes, NotesActivity.class},
                {R.id.llMainOpenCases, OpenCasesActivity.class}, {R.id.llMainTodaySchedule, SchedulesTodayActivity.class},
                {R.id.llMainCaseStatus, OnlineCaseStatusActivity.class}, {R.id.llMainCalendar, CalendarActivity.class},
                {R.id.llMainSettings, SettingsActivity.class}, {R.id.llMainClientsAdded, ClientActivity.class},
                {R.id.llMainTotalCases, CaseActivity.class},
        };
        // assertStarted pops one started intent per click. A click that starts nothing fails here
        // instead of matching an earlier intent.
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            assertStarted(main, (Class<?>) tile[1]);
        }
        Object[][] drawer = {
                {R.id.nav_search, SearchActivity.class}, {R.id.nav_handbook, HandbookActivity.class},
                {R.id.nav_clients, ClientActivity.class}, {R.id.nav_cases, CaseActivity.class},
                {R.id.nav_schedule, ScheduleActivity.class}, {R.id.nav_evidence, EvidenceActivity.class},
                {R.id.nav_notes, NotesActivity.class}, {R.id.nav_settings, SettingsActivity.class},
        };
        for (Object[] item : drawer) {
            // navigate calls onNavigationItemSelected directly with the menu item, without opening
            // the drawer.
            navigate(main, (Integer) item[0]);
            assertStarted(main, (Class<?>) item[1]);
        }
    }

    @Test
    public void aboutFromDrawerAndTileShowsNameAndVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        navigate(main, R.id.nav_about);
        assertStarted(main, AboutActivity.class);
        main.findViewById(R.id.llMainAboutUs).performClick();
        // The intent started by the tile is reused to build the About screen that is checked
        // below.
        Intent about = assertStarted(main, AboutActivity.class);

        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Lawyer Diary", text(screen, R.id.tvAboutAppName));
        assertEquals("Version 3.1.0", text(screen, R.id.tvAboutVersion));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // With the drawer open, the first back press must only close it and show no exit prompt.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The prompt is searched for among the shown views of the window, through showsText.
        assertFalse(showsText(main.getWindow().getDecorView(), "Press back again to exit"));
        drawer.closeDrawer(GravityCompat.START, false);

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(main.getWindow().getDecorView(), "Press back again to exit"));
        assertFalse(main.isFinishing());

        // Advancing the clock 2100 ms closes the two-second window, so the next press counts as a
        // first press again. Only the press after that finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void storagePermissionIsRequestedAndAnswered() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 901 is the request code the activity uses for the storage permission.
        assertEquals(901, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        // One granted result gives the granted toast. The empty arrays on the next call give the
        // denied toast.
        main.onRequestPermissionsResult(901, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(901, new String[0], new int[0]);
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());

        // Once both permissions are held, a freshly created activity must ask for nothing.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void bannerShowsWhileAdsAreOnOnly() {
        MainActivity withAds = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup banner = withAds.findViewById(R.id.adViewMainBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // While ads are on, the banner container holds the Facebook AdView as its first child.
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);

        // commit writes synchronously, so the next activity reads the ad setting as true and hides
        // the banner.
        app.getSharedPreferences("Prefs_LawyerDiary", 0).edit().putBoolean("Prefs_UserProfileAdSetting", true).commit();
        MainActivity paid = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, paid.findViewById(R.id.adViewMainBanner).getVisibility());
    }

    @Test
    public void mandatoryUpdateLeavesUpdateOrExit() throws Exception {
        // Replaces the default server from setUp with data that demands an update.
        Backend.serve("src/test/resources/backend-update-mandatory.properties");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The version check answers asynchronously; waitFor pumps the looper until its dialog
        // exists.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // "3.10" outranks the installed "3.1.0" because version parts compare as numbers (10 > 1).
        assertEquals("Update to v3.10", title(dialog));
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The dialog is not cancelable, so only Update or Exit can leave it.
        assertFalse(shadowOf(dialog).isCancelable());

        // With this data, the remove-ads tile opens an email chooser; with the default data it
        // opens a web link (see the same-version test).
        main.findViewById(R.id.llMainRemoveAds).performClick();
        Intent email = chosen(main);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("developer@devstudio.example", email.getData().getSchemeSpecificPart());
        assertEquals("Remove Ads from Lawyer Diary", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // Exit finishes the activity, and only after the posted click work runs.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void optionalUpdateIsCancelableAndUpdateOpensTheStore() throws Exception {
        Backend.serve("src/test/resources/backend-update-optional.properties");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update to v3.1.1", title(dialog));
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // For an optional update, the positive button opens the store page for the app's package
        // and leaves the dashboard running.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.lantadex", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void sameVersionShowsNoDialogAndRemoveAdsOpensPaymentLink() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Intent[] opened = new Intent[1];
        // The click is repeated while the looper is pumped, because the tile may start some other
        // intent before the backend's answer arrives. The loop ends at the first ACTION_VIEW.
        Backend.waitFor(() -> {
            main.findViewById(R.id.llMainRemoveAds).performClick();
            opened[0] = shadowOf(main).getNextStartedActivity();
            return Intent.ACTION_VIEW.equals(opened[0].getAction());
        });
        assertEquals("https://pay.example.com/lawyer-diary/pro", opened[0].getDataString());
        // The default data gives no update dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void customAppShareAndLogout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llMainCustomApp).performClick();
        Intent email = chosen(main);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("developer@devstudio.example", email.getData().getSchemeSpecificPart());
        assertEquals("Custom App for Lawyer Diary", email.getStringExtra(Intent.EXTRA_SUBJECT));

        navigate(main, R.id.nav_share);
        Intent share = chosen(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.lantadex"));

        // Logout restarts SplashActivity, finishes the dashboard, and stores resetLogin as the
        // string "true".
        navigate(main, R.id.nav_logout);
        assertStarted(main, SplashActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("true", app.getSharedPreferences("Prefs_LawyerDiary", 0).getString("resetLogin", null));
    }

    @Test
    public void compareVersionsByNumericParts() {
        // "3.1.0" against "3.10" compares the second parts 1 against 10, so it is smaller. "3.1"
        // equals "3.1.0" because the absent third part matches 0.
        assertTrue(AppUtils.compareVersions("3.1.0", "3.10") < 0);
        assertEquals(0, AppUtils.compareVersions("3.1", "3.1.0"));
        assertTrue(AppUtils.compareVersions("3.2.0", "3.1.9") > 0);
        assertTrue(AppUtils.compareVersions("3.10", "3.9") > 0);
        assertEquals(0, AppUtils.compareVersions("3.1.0", "3.1.0"));
    }

    private void addClient(String name) {
        ClientModel client = new ClientModel();
        client.setClientName(name);
        client.setClientCity("Pune");
        new ClientDatabase(app).insertClient(client);
    }

    /**
     * closed is stored as the case's closed flag; 0 counts as open on the dashboard.
     */
    private static CaseModel newCase(String name, int closed) {
        CaseModel model = new CaseModel();
        model.setClientID(1);
        model.setCaseName(name);
        model.setCaseIsClosed(closed);
        return model;
    }

    private void addSchedule(String dateTime) {
        ScheduleModel schedule = new ScheduleModel();
        schedule.setScheduleType("Hearing");
        schedule.setClientID(1);
        schedule.setScheduleTitle("Hearing at " + dateTime);
        schedule.setScheduleDateTime(dateTime);
        new ScheduleDbHelper(app).insertSchedule(schedule);
    }

    private static void navigate(MainActivity main, int itemId) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(itemId));
    }

    /**
     * Pops the next intent the activity started. It fails with the target's simple name if nothing
     * was started, or if a different class was.
     */
    private static Intent assertStarted(Activity activity, Class<?> target) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started for " + target.getSimpleName(), next);
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Share and email actions are wrapped in a chooser; this checks the wrapper and returns the
     * intent inside EXTRA_INTENT.
     */
    private static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search. A matching TextView counts only if it is shown, and a hidden match does
     * not stop the search of its siblings.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
