/*
 * Boots the app under Robolectric from its manifest, as a launcher would, and prints the
 * dashboard's toolbar title and four counters. Host.start resets process-wide state first. The
 * launch intent comes from the package manager, so the splash class is whatever the manifest
 * names. Each screen opened by a click is built by hand from the intent Robolectric records,
 * because Robolectric does not launch it.
 */
package com.lantadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app with Robolectric as its host: the Application from the manifest, the manifest's
 * launcher activity, Skip, then the dashboard, whose title and four counts it prints.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application application = Host.start();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // setup() takes the activity through create, start and resume, so its views and the Skip
        // button's click handler exist before the button is looked up.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + application.getClass().getSimpleName() + ", then " + splash.getClass().getSimpleName());

        splash.findViewById(R.id.splash_skipButton).performClick();
        // Takes the intent the Skip click queued; it is null if the click started nothing.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity dashboard = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs work posted to the main looper, so the counters are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        System.out.println(dashboard.getClass().getSimpleName() + ": " + toolbar.getTitle() + " - " + toolbar.getSubtitle());
        System.out.println("  Open cases:        " + text(dashboard, R.id.tvMainOpenCases));
        System.out.println("  Total cases:       " + text(dashboard, R.id.tvMainTotalCases));
        System.out.println("  Today's schedules: " + text(dashboard, R.id.tvMainTodaySchedule));
        System.out.println("  Clients:           " + text(dashboard, R.id.tvMainClients));
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
