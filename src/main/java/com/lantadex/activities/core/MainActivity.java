/*
 * Runs the app's dashboard screen. onCreate binds the tiles and counters, asks for storage access
 * when it is missing, wires up the navigation drawer, and shows a banner ad unless the stored ad
 * setting turns it off. It then asks ApiClient for version info, keeps the reply in
 * latestVersionInfo, and may show an update dialog; the remove-ads tile later reads that same
 * field. onResume refreshes the four counters from StatsHelper each time the screen returns. Most
 * drawer items forward to the matching tile through performClick, so onClick holds most of the
 * navigation targets.
 */
package com.lantadex.activities.core;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.lantadex.R;
import com.lantadex.activities.calendar.CalendarActivity;
import com.lantadex.activities.cases.CaseActivity;
import com.lantadex.activities.cases.OnlineCaseStatusActivity;
import com.lantadex.activities.client.ClientActivity;
import com.lantadex.activities.evidence.EvidenceActivity;
import com.lantadex.activities.handbook.HandbookActivity;
import com.lantadex.activities.notes.NotesActivity;
import com.lantadex.activities.schedule.ScheduleActivity;
import com.lantadex.activities.schedule.SchedulesTodayActivity;
import com.lantadex.api.ApiClient;
import com.lantadex.database.StatsHelper;
import com.lantadex.models.api.response.AppVersionUpdateResponseModel;
import com.lantadex.util.AppUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Defines main screen of this app
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Ties the storage permission request to onRequestPermissionsResult; results carrying any
     * other request code are ignored there.
     */
    private static final int REQUEST_CODE_STORAGE = 901;
    /**
     * Opened in onCreate after initViews and before the drawer setup and the analytics properties,
     * both of which read the user name, email and FCM flags from it, so that order must hold.
     */
    private SharedPreferences prefs;
    private LinearLayout handbookButton;
    private LinearLayout clientsButton;
    private LinearLayout casesButton;
    private LinearLayout scheduleButton;
    private LinearLayout evidenceButton;
    private LinearLayout notesButton;
    private LinearLayout calendarButton;
    private LinearLayout settingsButton;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private LinearLayout openCasesButton;
    private TextView openCasesCountView;
    private TextView todayScheduleCountView;
    private TextView clientsCountView;
    private TextView totalCasesCountView;
    private LinearLayout todayScheduleButton;
    private LinearLayout totalCasesButton;
    private LinearLayout clientsAddedButton;
    private LinearLayout caseStatusButton;
    private LinearLayout removeAdsButton;
    private LinearLayout customAppButton;
    private LinearLayout aboutUsButton;
    private LinearLayout bannerContainer;
    /**
     * Created only when ads are shown, so it stays null when they are off, and onDestroy checks
     * for that.
     */
    private com.facebook.ads.AdView adView;
    /**
     * Built once in onCreate and read on every onResume for the counters; onResume always follows
     * onCreate, so it is set by then.
     */
    private StatsHelper dashboardStats;
    /**
     * Stays true for 2000 ms after a first back press with the drawer closed; a second press
     * within that window leaves the screen.
     */
    private boolean backPressedOnce = false;
    /**
     * Body of the last successful version-check response, null until one arrives; while it is null
     * the remove-ads tile falls back to an email request.
     */
    private AppVersionUpdateResponseModel latestVersionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initViews must run first, because the toolbar, bannerContainer and counter views it
        // binds are used by the lines below and by onResume.
        initViews();
        AppUtils.trackScreen(this, getClass().getSimpleName());
        prefs = getSharedPreferences("Prefs_LawyerDiary", Context.MODE_PRIVATE);
        toolbar.setSubtitle(R.string.dashboard);
        // Requests both storage permissions when either one is missing; the user's answer arrives
        // later in onRequestPermissionsResult, not here.
        if (!hasStoragePermissions())
            requestStoragePermissions();
        setupNavigationDrawer(toolbar);
        AppUtils.initAnalytics(this);
        setAnalyticsUserProperties();
        dashboardStats = new StatsHelper(this);

        //Loading ads if it is enabled
        if (!prefs.getBoolean("Prefs_UserProfileAdSetting", false)) {
            bannerContainer.setVisibility(View.VISIBLE);
            adView = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(adView);
            adView.loadAd();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
        // App update checking code here
        ApiClient.fetchAppVersion(this, new retrofit2.Callback
                <AppVersionUpdateResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<AppVersionUpdateResponseModel>
                                           call, @NonNull Response<AppVersionUpdateResponseModel> response) {
                // Responses outside the 2xx range are skipped, which leaves latestVersionInfo as
                // it was.
                if (response.isSuccessful()) {
                    latestVersionInfo = response.body();
                    // The dialog appears only when AppUtils.compareVersions returns a negative
                    // value for the hard-coded "3.1.0" against the server's latest version string.
                    if (AppUtils.compareVersions("3.1.0", latestVersionInfo.getLatestVersion()) < 0) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this)
                                .setTitle(getString(R.string.update_app_to) + " v" + latestVersionInfo.getLatestVersion())
                                .setMessage(R.string.update_dialog_msg)
                                .setPositiveButton(getString(R.string.update_app), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Builds a market: URI from this app's package name so a
                                        // store app can open its listing.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                                        startActivity(intent);

                                    }
                                });
                        // A mandatory update swaps Cancel for Exit, which finishes this activity,
                        // and turns off dismissal by back press or outside touch. The user can
                        // then only update or leave. An optional update gets a plain Cancel and
                        // can be dismissed.
                        if (latestVersionInfo.isMandatoryUpdate()) {
                            dialogBuilder.setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.this.finish();
                                }
                            });
                            dialogBuilder.setCancelable(false);
                        } else {
                            dialogBuilder.setNegativeButton(getString(R.string.cancel), null);
                            dialogBuilder.setCancelable(true);
                        }

                        dialogBuilder.create().show();

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call
                                          <AppVersionUpdateResponseModel> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Copies the stored name and email into Firebase Analytics user properties. When nothing is
     * stored it uses the app name plus " User" and a fixed fallback email, the same fallbacks the
     * drawer header uses.
     */
    private void setAnalyticsUserProperties() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setUserProperty("user_name", prefs.getString("Prefs_UserName",
                getString(R.string.app_name) + " User"));
        firebaseAnalytics.setUserProperty("user_email", prefs.getString("Prefs_UserEmail",
                "support@devstudio.example"));
    }

    /**
     * Connects the toolbar's drawer toggle to the DrawerLayout and makes this activity handle
     * drawer menu items. It also adds a header showing the stored user name and email.
     */
    private void setupNavigationDrawer(Toolbar toolbar) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState, called after the listener is set, makes the toolbar icon match the drawer's
        // current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //Logged in user details
        View headerView = LayoutInflater.from(this).inflate(R.layout.nav_header_main, null);
        navigationView.addHeaderView(headerView);

        TextView userNameView = (TextView) headerView.findViewById(R.id
                .navd_tv_name);
        TextView userEmailView = (TextView) headerView.findViewById(R.id
                .navd_tv_email);
        userNameView.setText(prefs.getString("Prefs_UserName", getString(R.string.app_name) +
                " User"));
        userEmailView.setText(prefs.getString("Prefs_UserEmail",
                "support@devstudio.example"));

        // Sends the stored FCM token, or an empty string when none is stored, whenever the
        // isSentToServer flag is false or missing.
        if (!prefs.getBoolean("isSentToServer", false)) {
            AppUtils.sendFcmToken(MainActivity.this, prefs.getString("fcmToken", ""));
        }
        //End Logged in user details
    }

    /**
     * An open drawer takes the press and just closes. Otherwise the first press only sets
     * backPressedOnce and shows a snackbar, and a second press within 2000 ms runs the default
     * back handling. Example: presses at 0 ms and 1500 ms exit. Presses at 0 ms and 2500 ms each
     * only show the snackbar, because the posted Runnable cleared the flag at 2000 ms.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }
            backPressedOnce = true;
            Snackbar.make(drawerLayout, R.string.press_beck_again_to_exit, Snackbar.LENGTH_SHORT).show();

            // The Handler is created on the main thread, so the reset runs on the same thread that
            // reads the flag.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any exception from SplashActivity.showInterstitial is printed and swallowed, so the
            // counter refresh below still runs.
            SplashActivity.showInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counts are read again on every resume, so records added or removed in other screens show
        // up on return; each count is shown as a plain decimal string.
        openCasesCountView.setText(String.valueOf(dashboardStats.countOpenCases()));
        totalCasesCountView.setText(String.valueOf(dashboardStats.countCases()));
        todayScheduleCountView.setText(String.valueOf(dashboardStats.countTodaySchedules()));
        clientsCountView.setText(String.valueOf(dashboardStats.countClients()));
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (id == R.id.nav_handbook) {
            handbookButton.performClick();
        } else if (id == R.id.nav_clients) {
            clientsButton.performClick();
        } else if (id == R.id.nav_cases) {
            casesButton.performClick();
        } else if (id == R.id.nav_schedule) {
            scheduleButton.performClick();
        } else if (id == R.id.nav_evidence) {
            evidenceButton.performClick();
        } else if (id == R.id.nav_notes) {
            notesButton.performClick();
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.nav_share) {
            AppUtils.shareApp(this);
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_logout) {
            // Logout stores the string "true" under resetLogin and signs out of Firebase. It then
            // starts SplashActivity and finishes this screen, so back does not return to the
            // dashboard.
            prefs.edit().putString("resetLogin", "true").apply();
            FirebaseAuth.getInstance().signOut();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Looks up every tile and counter and sets this activity as the click listener for each tile,
     * so all tile taps go through onClick; the banner container gets no listener.
     * setSupportActionBar runs first so the toolbar acts as the action bar.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        openCasesCountView = (TextView) findViewById(R.id.tvMainOpenCases);
        todayScheduleCountView = (TextView) findViewById(R.id.tvMainTodaySchedule);
        handbookButton = (LinearLayout) findViewById(R.id.llMainHandbook);
        handbookButton.setOnClickListener(this);
        clientsButton = (LinearLayout) findViewById(R.id.llMainClients);
        clientsButton.setOnClickListener(this);
        casesButton = (LinearLayout) findViewById(R.id.llMainCases);
        casesButton.setOnClickListener(this);
        scheduleButton = (LinearLayout) findViewById(R.id.llMainSchedule);
        scheduleButton.setOnClickListener(this);
        evidenceButton = (LinearLayout) findViewById(R.id.llMainEvidence);
        evidenceButton.setOnClickListener(this);
        notesButton = (LinearLayout) findViewById(R.id.llMainNotes);
        notesButton.setOnClickListener(this);
        openCasesButton = (LinearLayout) findViewById(R.id.llMainOpenCases);
        openCasesButton.setOnClickListener(this);
        todayScheduleButton = (LinearLayout) findViewById(R.id.llMainTodaySchedule);
        todayScheduleButton.setOnClickListener(this);
        calendarButton = (LinearLayout) findViewById(R.id.llMainCalendar);
        calendarButton.setOnClickListener(this);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        settingsButton = (LinearLayout) findViewById(R.id.llMainSettings);
        settingsButton.setOnClickListener(this);
        clientsCountView = (TextView) findViewById(R.id.tvMainClients);
        totalCasesCountView = (TextView) findViewById(R.id.tvMainTotalCases);
        totalCasesButton = (LinearLayout) findViewById(R.id.llMainTotalCases);
        totalCasesButton.setOnClickListener(this);
        clientsAddedButton = (LinearLayout) findViewById(R.id.llMainClientsAdded);
        clientsAddedButton.setOnClickListener(this);
        caseStatusButton = (LinearLayout) findViewById(R.id.llMainCaseStatus);
        caseStatusButton.setOnClickListener(this);
        removeAdsButton = (LinearLayout) findViewById(R.id.llMainRemoveAds);
        removeAdsButton.setOnClickListener(this);
        customAppButton = (LinearLayout) findViewById(R.id.llMainCustomApp);
        customAppButton.setOnClickListener(this);
        aboutUsButton = (LinearLayout) findViewById(R.id.llMainAboutUs);
        aboutUsButton.setOnClickListener(this);
        bannerContainer = (LinearLayout) findViewById(R.id.adViewMainBanner);
    }

    @Override
    protected void onDestroy() {
        // adView is null when ads were turned off in onCreate; otherwise the banner is released
        // before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Dispatches on view id. The Clients Added and Total Cases tiles open the same screens as the
     * Clients and Cases tiles. A view id not listed here does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llMainHandbook) {
            startActivity(new Intent(this, HandbookActivity.class));
        } else if (v.getId() == R.id.llMainClients) {
            startActivity(new Intent(this, ClientActivity.class));
        } else if (v.getId() == R.id.llMainCases) {
            startActivity(new Intent(this, CaseActivity.class));
        } else if (v.getId() == R.id.llMainSchedule) {
            startActivity(new Intent(this, ScheduleActivity.class));
        } else if (v.getId() == R.id.llMainEvidence) {
            startActivity(new Intent(this, EvidenceActivity.class));
        } else if (v.getId() == R.id.llMainNotes) {
            startActivity(new Intent(this, NotesActivity.class));
        } else if (v.getId() == R.id.llMainOpenCases) {
            startActivity(new Intent(this, OpenCasesActivity.class));
        } else if (v.getId() == R.id.llMainTodaySchedule) {
            startActivity(new Intent(this, SchedulesTodayActivity.class));
        } else if (v.getId() == R.id.llMainCaseStatus) {
            startActivity(new Intent(this, OnlineCaseStatusActivity.class));
        } else if (v.getId() == R.id.llMainCalendar) {
            startActivity(new Intent(this, CalendarActivity.class));
        } else if (v.getId() == R.id.llMainSettings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (v.getId() == R.id.llMainCustomApp) {
            // Builds a mailto intent with a fixed recipient and a subject containing the app name,
            // then shows it through a chooser so the user picks the mail app.
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "developer@devstudio.example", null));
            i.putExtra(Intent.EXTRA_SUBJECT, "Custom App for " + getString(R.string.app_name));
            startActivity(Intent.createChooser(i, "Send Custom app request Email to Example Labs"));
        } else if (v.getId() == R.id.llMainRemoveAds) {
            // Uses the payment link from the version check when it has arrived and is non-empty.
            // Before the check returns, after it fails, or when the link is empty, it falls back
            // to a prefilled email request.
            if (latestVersionInfo != null && !TextUtils.isEmpty(latestVersionInfo.getProVersionPaymentLink())) {
                AppUtils.openLink(this, latestVersionInfo.getProVersionPaymentLink());
            } else {
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "developer@devstudio.example", null));
                i.putExtra(Intent.EXTRA_SUBJECT, "Remove Ads from " + getString(R.string.app_name));
                startActivity(Intent.createChooser(i, "Send remove ads request Email to Example Labs"));
            }
        } else if (v.getId() == R.id.llMainClientsAdded) {
            startActivity(new Intent(this, ClientActivity.class));
        } else if (v.getId() == R.id.llMainTotalCases) {
            startActivity(new Intent(this, CaseActivity.class));
        } else if (v.getId() == R.id.llMainAboutUs) {
            startActivity(new Intent(this, AboutActivity.class));
        }
    }

    /**
     * Returns true only when both write and read external storage are granted, so a single missing
     * permission makes onCreate request both.
     */
    private boolean hasStoragePermissions() {
        int writePermissionResult = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermissionResult = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return writePermissionResult == PackageManager.PERMISSION_GRANTED &&
                readPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The request is asynchronous; the user's choice comes back through onRequestPermissionsResult
     * tagged with REQUEST_CODE_STORAGE.
     */
    private void requestStoragePermissions() {
        final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                .READ_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(
                this,
                PERMISSIONS_STORAGE,
                REQUEST_CODE_STORAGE
        );
    }

    /**
     * The toast reflects grantResults[0], the entry for write access, which was the first
     * permission requested. An empty results array counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_STORAGE) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }
}
