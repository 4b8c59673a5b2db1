/*
 * Sets up app-wide services when the process starts: the ad network, OneSignal push handling and a
 * notification channel for schedules. Once OneSignal reports the device's ids, they are stored in
 * the Prefs_LawyerDiary preferences. Two inner handlers react to pushes: one only logs received
 * payloads, and the other picks what to open when a notification is tapped, preferring a launch
 * URL, then a class named in the payload, then SplashActivity.
 */
package com.lantadex.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;
import com.lantadex.activities.core.SplashActivity;
import com.lantadex.util.NotificationHelper;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class AppController extends android.support.multidex.MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize Facebook Audience Network
        AudienceNetworkAds.initialize(this);


        // Declared final because the anonymous ids handler below reads it after onCreate returns.
        final SharedPreferences sharedPreferences = this.getSharedPreferences("Prefs_LawyerDiary", Context.MODE_PRIVATE);

        // OneSignal Initialization
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // Create a Channel for Scheduled Notifications
        NotificationHelper.createScheduleChannel(getApplicationContext());

        // The user id is written on every callback as given, but the registration id only when
        // non-null, so an earlier stored registration id survives a callback that lacks one.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {

            @Override
            public void idsAvailable(String userId, String registrationId) {
                Log.d("debugOneSingal", "User:" + userId);
                sharedPreferences.edit().putString("Prefs_OneSignalUserId", userId).apply();

                if (registrationId != null) {
                    Log.d("debugOneSignal", "registrationId:" + registrationId);
                    sharedPreferences.edit().putString("Prefs_OneSignalRegId", registrationId).apply();
                }
            }
        });
    }

    /**
     * Only logs the notification id and any customkey value; it does not alter the notification.
     */
    private class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

        @Override
        public void notificationReceived(OSNotification notification) {
            JSONObject data = notification.payload.additionalData;
            String strTitle = notification.payload.title;
            String strMessage = notification.payload.body;

            Log.i("OneSignalExample", "NotificationID received: " + notification.payload.notificationID);

            if (data != null) {
                String customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }
        }
    }

    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            Class<?> toLaunch = SplashActivity.class;

            JSONObject data = result.notification.payload.additionalData;
            String customKey;
            String openURL = result.notification.payload.launchURL;

            Intent intent = null;

            try {
                // A launch URL wins: it is opened with an ACTION_VIEW intent and the method
                // returns, so any activityToLaunch in the payload is ignored.
                if (openURL != null) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is needed because startActivity is called from the application,
                    // outside any activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.setData(Uri.parse(openURL));
                    startActivity(intent);
                    return;
                } else if (data != null) {
                    // The value must be a fully qualified class name; if Class.forName cannot load
                    // it, SplashActivity is used instead.
                    customKey = data.optString("activityToLaunch", null);
                    if (customKey != null) {
                        Log.i("OneSignalExample", "activityToLaunch for value: " + customKey);
                        try {
                            toLaunch = Class.forName(customKey);
                        } catch (Exception e) {
                            toLaunch = SplashActivity.class;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                toLaunch = SplashActivity.class;
            }

            // Launch the chosen activity, SplashActivity by default
            intent = new Intent(getApplicationContext(), toLaunch);
            // REORDER_TO_FRONT brings an existing instance of the target activity forward instead
            // of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }
}
