/*
 * Checks the online case status screen against BackendStandIn. Court-link data fills the
 * RecyclerView, a row tap opens that court's link, and rebinding a row for a court with no icon
 * clears the old image. A refused connection and a non-JSON error page must both show the same
 * connection error dialog, whose OK finishes the screen. setUp only starts the app; each test
 * chooses its own server, and tearDown stops it.
 */
package com.lantadex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantadex.Host;
import com.lantadex.R;
import com.lantadex.activities.cases.OnlineCaseStatusActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OnlineCaseStatusTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void courtLinksAreListedAndATapOpensTheLink() throws Exception {
        Backend.serve("src/test/resources/backend-court-links.properties");
        OnlineCaseStatusActivity screen = Robolectric.buildActivity(OnlineCaseStatusActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.online_case_status_rv_list);
        // The adapter is only set once the backend's answer has been delivered.
        Backend.waitFor(() -> list.getAdapter() != null);
        // An explicit measure and layout at 480 by 800 pixels makes the list create rows, so view
        // holders exist for positions 0 and 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.online_case_status_progress).getVisibility());
        // Position 1 is the second court in the data file.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Harbour District Court", text(row, R.id.tvOnlineCaseStatusListTitle));
        assertEquals("Sampleland", text(row, R.id.tvOnlineCaseStatusListSubTitle));

        // The tap must open that row's status link as an ACTION_VIEW intent.
        row.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://courts.example.org/harbour/status", opened.getDataString());

        // The first row, once its icon is shown, recycled for the court with no icon
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        ImageView icon = first.itemView.findViewById(R.id.ivOnlineCaseStatusListIcon);
        // Waits until the first row's icon has loaded, so the rebind below starts from a row that
        // really shows an image.
        Backend.waitFor(() -> {
            // Picasso hands over its finished loads after a short delay on the paused clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return icon.getDrawable() != null;
        });
        // Binding holder 0 to position 1, a court with no icon, must leave no drawable. That
        // catches an image left over from the row's earlier binding.
        list.getAdapter().bindViewHolder(first, 1);
        assertNull(icon.getDrawable());
    }

    @Test
    public void failedRequestShowsTheErrorDialogAndOkCloses() throws Exception {
        // Requests go to a port with nothing listening, so they fail before any HTTP answer.
        Backend.refuse();
        errorDialogAndOkCloses();
    }

    @Test
    public void errorAnswerThatIsNotJsonShowsTheErrorDialogAndOkCloses() throws Exception {
        // The server has nothing under the app's path: its 404 page is HTML
        Backend.serve(Backend.DEFAULT_DATA, "/elsewhere/");
        errorDialogAndOkCloses();
    }

    /**
     * Both failure kinds must give the same message and hide the progress view, whatever caused
     * the error.
     */
    private static void errorDialogAndOkCloses() throws Exception {
        OnlineCaseStatusActivity screen = Robolectric.buildActivity(OnlineCaseStatusActivity.class).setup().get();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("There may be an issue with your internet connection. Please check it and try again later.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.online_case_status_progress).getVisibility());

        // OK finishes the screen, once the posted click work has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
