/*
 * Checks that one query typed in the search screen's toolbar SearchView fills five result tabs at
 * once: clients, cases, schedules, evidence and notes. It also checks that this still holds after
 * the activity is recreated. Rows are created through the Ui helpers, two linked sets under
 * different names. results collects the visible titles of each tab's RecyclerView in tab order, so
 * each assertion compares five lists at once.
 */
package com.lantadex.search;

import static com.lantadex.client.Ui.addCase;
import static com.lantadex.client.Ui.addClient;
import static com.lantadex.client.Ui.addEvidence;
import static com.lantadex.client.Ui.addNote;
import static com.lantadex.client.Ui.addSchedule;
import static com.lantadex.client.Ui.idle;
import static com.lantadex.client.Ui.rows;
import static com.lantadex.client.Ui.tabs;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.lantadex.Host;
import com.lantadex.R;
import com.lantadex.activities.core.SearchActivity;
import com.lantadex.models.CaseModel;
import com.lantadex.models.ClientModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * This Application comes from Host.start() and is passed to the Ui helpers that write rows.
     */
    private Application app;

    @Before
    public void setUp() {
        app = Host.start();
    }

    @Test
    public void oneQuerySearchesClientsCasesSchedulesEvidenceAndNotesInFiveTabs() {
        // Each name yields one linked set: a client, its case, a schedule for the client, and
        // evidence and a note on the case. Every tab therefore has exactly one row per name.
        for (String name : Arrays.asList("Quill", "Roy")) {
            ClientModel client = addClient(app, name + " Ames", "Pune");
            CaseModel model = addCase(app, client.getClientID(), name + " v State", "Civil");
            addSchedule(app, client.getClientID(), 0, name + " meeting");
            addEvidence(app, model.getCaseID(), name + " letter");
            addNote(app, 0, model.getCaseID(), name + " memo");
        }
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = screen.get();
        // idle lets the pager build its tabs and lists before anything is asserted.
        idle();
        assertEquals(Arrays.asList("Clients", "Cases", "Schedules", "Evidences", "Notes"), tabs(search, R.id.search_tabLayout));
        Toolbar toolbar = search.findViewById(R.id.search_toolbar);
        SearchView query = (SearchView) toolbar.getMenu().findItem(R.id.menu_search_action).getActionView();

        // The lower-case query must match titles that start with a capital, so the match ignores
        // case. Passing true submits the query rather than only typing it.
        query.setQuery("quill", true);
        idle();
        assertEquals(Arrays.asList(Arrays.asList("Quill Ames"), Arrays.asList("Quill v State"),
                Arrays.asList("Quill meeting"), Arrays.asList("Quill letter"), Arrays.asList("Quill memo")),
                results(search));

        // A query with no match must empty all five lists, not only the visible tab.
        query.setQuery("zebra", true);
        idle();
        List<String> none = Collections.emptyList();
        assertEquals(Arrays.asList(none, none, none, none, none), results(search));

        // After a rotation the query reaches the tabs the pager shows
        search = screen.recreate().get();
        idle();
        toolbar = search.findViewById(R.id.search_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search_action).getActionView()).setQuery("roy", true);
        idle();
        assertEquals(Arrays.asList(Arrays.asList("Roy Ames"), Arrays.asList("Roy v State"),
                Arrays.asList("Roy meeting"), Arrays.asList("Roy letter"), Arrays.asList("Roy memo")),
                results(search));
    }

    /**
     * The list order matches the tab order asserted above, and each inner list holds one text per
     * row.
     */
    private static List<List<String>> results(SearchActivity search) {
        return Arrays.asList(
                rows((RecyclerView) search.findViewById(R.id.search_client_rv_list), R.id.tvClientItemName),
                rows((RecyclerView) search.findViewById(R.id.search_case_rv_list), R.id.tvCaseItemCaseName),
                rows((RecyclerView) search.findViewById(R.id.search_schedule_rv_list), R.id.tvScheduleItemTitle),
                rows((RecyclerView) search.findViewById(R.id.search_evidence_rv_list), R.id.tvEvidenceItemEvidenceName),
                rows((RecyclerView) search.findViewById(R.id.search_notes_rv_list), R.id.tvNoteItemTitle));
    }
}
