/*
 * Checks the OneSignal handlers the app registers. Notifications are opened through
 * OneSignal.handleNotificationOpen with a JSON payload shaped like a delivered one. Each open must
 * start exactly one activity on the Application: the launch URL if present, else the activity
 * named by activityToLaunch, else SplashActivity. The received handler is read from the SDK's
 * private builder by reflection and fed a hand-built payload, and it must start nothing.
 */
package com.lantadex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lantadex.Host;
import com.lantadex.activities.core.AboutActivity;
import com.lantadex.activities.core.SplashActivity;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.start();
    }

    /** Through the SDK's own open path, as a tap on a notification runs it: one screen each. */
    @Test
    public void openedNotificationOpensItsUrlOrNamedActivityElseSplash() throws Exception {
        // A launch URL takes precedence over activityToLaunch. It is opened as a VIEW intent with
        // FLAG_ACTIVITY_NEW_TASK, as a start from an Application context needs.
        open("n-1", "https://news.example.org/ruling", new JSONObject().put("activityToLaunch", AboutActivity.class.getName()));
        Intent view = onlyStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://news.example.org/ruling", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        open("n-2", null, new JSONObject().put("activityToLaunch", AboutActivity.class.getName()));
        assertEquals(AboutActivity.class.getName(), onlyStarted().getComponent().getClassName());
        // A class name that does not exist falls back to SplashActivity, as does a notification
        // with no data at all.
        open("n-3", null, new JSONObject().put("activityToLaunch", "com.lantadex.NoSuchScreen"));
        assertEquals(SplashActivity.class.getName(), onlyStarted().getComponent().getClassName());
        open("n-4", null, null);
        assertEquals(SplashActivity.class.getName(), onlyStarted().getComponent().getClassName());
    }

    @Test
    public void receivedNotificationIsOnlyLogged() throws Exception {
        OneSignal.NotificationReceivedHandler handler = registered("mNotificationReceivedHandler");
        handler.notificationReceived(opened(null, new JSONObject().put("customkey", "hearing")).notification);
        handler.notificationReceived(opened(null, null).notification);
        // Neither call, with or without additional data, may start an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static <T> T registered(String handler) throws Exception {
        // mInitBuilder is a static field of OneSignal, so it is read with get(null). The handler
        // is then a private field of that builder.
        Field builder = OneSignal.class.getDeclaredField("mInitBuilder");
        builder.setAccessible(true);
        Field field = OneSignal.Builder.class.getDeclaredField(handler);
        field.setAccessible(true);
        return (T) field.get(builder.get(null));
    }

    /**
     * Builds an open result around a payload. The received test uses only its notification.
     */
    private static OSNotificationOpenResult opened(String url, JSONObject data) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.notificationID = "n-1";
        payload.title = "Lawyer Diary";
        payload.body = "News";
        payload.launchURL = url;
        payload.additionalData = data;
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = payload;
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        return result;
    }

    private void open(String id, String url, JSONObject data) throws Exception {
        // putOpt skips null values, so the u and a keys are absent when url or data is null. The
        // custom object goes into the notification as a string, not as a nested object.
        JSONObject custom = new JSONObject().put("i", id).putOpt("u", url).putOpt("a", data);
        JSONObject notification = new JSONObject().put("title", "Lawyer Diary").put("alert", "News")
                .put("custom", custom.toString());
        OneSignal.handleNotificationOpen(app, new JSONArray().put(notification), false);
        // Runs the activity starts that the open path posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A second pop must be empty, which shows the open started exactly one activity.
     */
    private Intent onlyStarted() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
        return started;
    }
}
