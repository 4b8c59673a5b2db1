package com.lantadex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.lantadex.Host;
import com.lantadex.R;
import com.lantadex.activities.core.MainActivity;
import com.lantadex.activities.core.SplashActivity;
import com.lantadex.controller.AppController;
import com.onesignal.OneSignal;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.start();
    }

    @Test
    public void appStartsAndSkipOpensTheDashboard() throws Exception {
        assertTrue(app instanceof AppController);
        Field field = OneSignal.class.getDeclaredField("mInitBuilder");
        field.setAccessible(true);
        OneSignal.Builder builder = (OneSignal.Builder) field.get(null);
        for (String handler : new String[]{"mNotificationOpenedHandler", "mNotificationReceivedHandler"}) {
            Field registered = OneSignal.Builder.class.getDeclaredField(handler);
            registered.setAccessible(true);
            assertEquals(AppController.class, registered.get(builder).getClass().getEnclosingClass());
        }
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("ScheduleChannel"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(splash.findViewById(R.id.splash_signInButton).isShown());
        View skip = splash.findViewById(R.id.splash_skipButton);
        assertTrue(skip.isShown());

        skip.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void googleSignInFailsPolitely() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog noPlayServices = ShadowDialog.getLatestDialog();
        noPlayServices.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("There may be issue with your mobile internet connection!", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) splash.findViewById(R.id.splash_signInButton)).getChildAt(0).performClick();
        Intent signIn = shadowOf(splash).getNextStartedActivityForResult().intent;
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        ShadowActivity.IntentForResult playServices = shadowOf(hub).getNextStartedActivityForResult();
        shadowOf(hub).receiveResult(playServices.intent, Activity.RESULT_CANCELED, null);
        assertTrue(hub.isFinishing());

        shadowOf(splash).receiveResult(signIn, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Account Not Selected!", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        assertFalse(splash.isFinishing());
        assertTrue(splash.findViewById(R.id.splash_skipButton).isShown());
    }
}
