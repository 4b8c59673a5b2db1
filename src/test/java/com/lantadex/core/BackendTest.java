/*
 * Tests the profile upsert against BackendStandIn through ApiClient.updateProfile. Two updates
 * with the same email must keep the id and added-on time while changing the name and player id and
 * advancing the last login. An update with no email must fail, and DialogUtils must show its error
 * body in a dialog whose confirm button reports back. setUp starts the app and the default server
 * before each test, and tearDown stops the server.
 */
package com.lantadex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lantadex.Host;
import com.lantadex.activities.core.AboutActivity;
import com.lantadex.api.ApiClient;
import com.lantadex.models.api.response.UserResponseModel;
import com.lantadex.util.DialogUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {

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
    public void profileUpsertKeepsTheIdByEmailAndAMissingEmailIsShownAsError() throws Exception {
        UserResponseModel first = Backend.<UserResponseModel>await(
                c -> ApiClient.updateProfile(app, "Meera", "meera@law.example", "player-1", c)).body();
        // Sleeps until 50 ms past the next whole second, so the two last-login times fall in
        // different seconds. At 12.300 s it sleeps 1000 - 300 + 50 = 750 ms and wakes at 13.050 s.
        Thread.sleep(1000 - System.currentTimeMillis() % 1000 + 50);
        UserResponseModel again = Backend.<UserResponseModel>await(
                c -> ApiClient.updateProfile(app, "Meera Iyer", "meera@law.example", "player-2", c)).body();
        assertEquals(first.getId(), again.getId());
        assertEquals("Meera Iyer", again.getUserName());
        assertEquals("player-2", again.getPlayerId());
        assertEquals(first.getAddedOn(), again.getAddedOn());
        assertTrue(again.getLastLogin().compareTo(first.getLastLogin()) > 0);
        assertFalse(again.isAdDisabled());

        // A null email together with an empty player id is the case the server must reject.
        Response<UserResponseModel> missing = Backend.await(c -> ApiClient.updateProfile(app, "Nobody", null, "", c));
        assertFalse(missing.isSuccessful());
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AtomicReference<DialogInterface> confirmed = new AtomicReference<>();
        // confirmed::set stores the DialogInterface that the helper passes back once the dialog is
        // confirmed.
        DialogUtils.showErrorFromResponse(screen, missing.errorBody(), confirmed::set);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Email is required.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click listener's work is posted to the main looper, so it only reaches confirmed
        // after idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(confirmed.get());
    }
}
