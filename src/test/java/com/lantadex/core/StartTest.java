/*
 * Covers app start and Google sign-in. The Application must be AppController, which registers both
 * OneSignal handlers and a ScheduleChannel notification channel, and the launcher intent opens
 * SplashActivity, whose skip button starts MainActivity. A cancelled sign-in is driven through
 * Play services' SignInHubActivity and must leave the splash screen usable. A successful one is a
 * hand-built account result, which must sync the profile to BackendStandIn, clear the ad setting
 * and show the user in the drawer header. tearDown stops any server a test started.
 */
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
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.lantadex.Host;
import com.lantadex.R;
import com.lantadex.activities.core.MainActivity;
import com.lantadex.activities.core.SplashActivity;
import com.lantadex.api.ApiClient;
import com.lantadex.controller.AppController;
import com.lantadex.models.api.response.UserResponseModel;
import com.onesignal.OneSignal;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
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

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void appStartsAndSkipOpensTheDashboard() throws Exception {
        assertTrue(app instanceof AppController);
        // Reads the SDK's static init builder by reflection; each handler must be a class nested
        // in AppController.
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
        // The splash screen is built from the real launcher intent, and both sign-in and skip must
        // be visible.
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
        // The first dialog is the Play services availability dialog; cancelling it gives the
        // connection toast.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog noPlayServices = ShadowDialog.getLatestDialog();
        noPlayServices.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("There may be issue with your mobile internet connection!", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) splash.findViewById(R.id.splash_signInButton)).getChildAt(0).performClick();
        // Sign-in starts an activity for a result and shows a progress dialog until that result
        // returns.
        Intent signIn = shadowOf(splash).getNextStartedActivityForResult().intent;
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // SignInHubActivity is built from the sign-in intent. Its own request to Play services is
        // answered with RESULT_CANCELED, so it finishes with a result.
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        ShadowActivity.IntentForResult playServices = shadowOf(hub).getNextStartedActivityForResult();
        shadowOf(hub).receiveResult(playServices.intent, Activity.RESULT_CANCELED, null);
        assertTrue(hub.isFinishing());

        // The hub's result code and intent are handed back to the splash screen, as the platform
        // would do.
        shadowOf(splash).receiveResult(signIn, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Failure must toast, dismiss the progress dialog and keep the splash screen open with
        // skip shown.
        assertEquals("Account Not Selected!", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        assertFalse(splash.isFinishing());
        assertTrue(splash.findViewById(R.id.splash_skipButton).isShown());
    }

    /** The account picker's answer, as Play services gives it, carries a Google ID token. */
    @Test
    public void googleSignInSyncsTheProfileAndOpensTheDashboardWithTheUser() throws Exception {
        Backend.serve(Backend.DEFAULT_DATA);
        SharedPreferences prefs = app.getSharedPreferences("Prefs_LawyerDiary", 0);
        // The ad setting starts as true, so the check after sign-in shows it is reset to false.
        prefs.edit().putBoolean("Prefs_UserProfileAdSetting", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((ViewGroup) splash.findViewById(R.id.splash_signInButton)).getChildAt(0).performClick();
        Intent signIn = shadowOf(splash).getNextStartedActivityForResult().intent;
        // Clears the intents started so far, so the poll below sees only what follows the sign-in
        // result.
        shadowOf(splash).clearNextStartedActivities();

        // The ID token is three URL-safe base64 parts without padding: a header, the claims with
        // subject, name and email, and a fixed last part.
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String claims = "{\"sub\":\"g-1001\",\"name\":\"Meera Iyer\",\"email\":\"meera@law.example\"}";
        String token = base64.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".c2lnbmF0dXJl";
        // GoogleSignInAccount.zaa takes this JSON. The expiry is in seconds, one hour (3600 s)
        // from now.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", "1001").put("tokenId", token)
                .put("email", "meera@law.example").put("displayName", "Meera Iyer").put("obfuscatedIdentifier", "o-1001")
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("grantedScopes", new JSONArray().put("email")).toString());
        // The result intent carries the account and a success status under the extra keys that
        // sign-in reads.
        shadowOf(splash).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        Intent[] next = new Intent[1];
        // Polls until the splash screen starts its next activity, which it must do once the result
        // is handled.
        Backend.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(prefs.getBoolean("Prefs_UserProfileAdSetting", true));
        // An upsert with a null name and the same email returns the stored record. Its id 1 and
        // name show that sign-in created it.
        UserResponseModel profile = Backend.<UserResponseModel>await(
                c -> ApiClient.updateProfile(app, null, "meera@law.example", "", c)).body();
        assertEquals("1", profile.getId());
        assertEquals("Meera Iyer", profile.getUserName());
        // The dashboard is built from the intent the splash screen started, so the drawer header
        // shows the signed-in user's name and email.
        View header = ((NavigationView) Robolectric.buildActivity(MainActivity.class, next[0]).setup().get()
                .findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Meera Iyer", ((TextView) header.findViewById(R.id.navd_tv_name)).getText().toString());
        assertEquals("meera@law.example", ((TextView) header.findViewById(R.id.navd_tv_email)).getText().toString());
    }
}
