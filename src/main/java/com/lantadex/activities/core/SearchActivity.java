/*
 * Shows search results in five tabs (clients, cases, schedules, evidence and notes) inside a
 * ViewPager, and sends every change of the toolbar search text to all five fragments. onCreate
 * settles which fragment instances the pager and the query listener share, preferring any the
 * fragment manager restored. onCreateOptionsMenu installs the listener that calls them. Submitting
 * a query adds nothing; results follow typing.
 */
package com.lantadex.activities.core;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.lantadex.R;
import com.lantadex.adapters.TabsPagerAdapter;
import com.lantadex.search.SearchCaseFragment;
import com.lantadex.search.SearchClientFragment;
import com.lantadex.search.SearchEvidenceFragment;
import com.lantadex.search.SearchNotesFragment;
import com.lantadex.search.SearchScheduleFragment;
import com.lantadex.util.AppUtils;

public class SearchActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SearchView searchView;
    private SearchClientFragment clientsFragment;
    private SearchCaseFragment casesFragment;
    private SearchScheduleFragment schedulesFragment;
    private SearchEvidenceFragment evidencesFragment;
    private SearchNotesFragment notesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        AppUtils.trackScreen(this, getClass().getSimpleName());
        initViews();
        setTitle(getString(R.string.search));
        // Fresh instances serve as defaults, and the loop below replaces any type the fragment
        // manager already holds. On a first start there is nothing to restore, so the fresh ones
        // stay.
        clientsFragment = new SearchClientFragment();
        casesFragment = new SearchCaseFragment();
        schedulesFragment = new SearchScheduleFragment();
        evidencesFragment = new SearchEvidenceFragment();
        notesFragment = new SearchNotesFragment();
        // After a rotation the pager shows the fragments the system restored, so the query
        // listener must call those.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchClientFragment) clientsFragment = (SearchClientFragment) fragment;
            if (fragment instanceof SearchCaseFragment) casesFragment = (SearchCaseFragment) fragment;
            if (fragment instanceof SearchScheduleFragment) schedulesFragment = (SearchScheduleFragment) fragment;
            if (fragment instanceof SearchEvidenceFragment) evidencesFragment = (SearchEvidenceFragment) fragment;
            if (fragment instanceof SearchNotesFragment) notesFragment = (SearchNotesFragment) fragment;
        }
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Tabs appear in the order of the addFragment calls, and each tab's title is the string passed
     * with its fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        //Add fragments here
        adapter.addFragment(clientsFragment, "Clients");
        adapter.addFragment(casesFragment, "Cases");
        adapter.addFragment(schedulesFragment, "Schedules");
        adapter.addFragment(evidencesFragment, "Evidences");
        adapter.addFragment(notesFragment, "Notes");
        // The offscreen limit equals the page count of 5, so the pager keeps every tab's fragment
        // alive, and each one keeps receiving search calls while another tab is visible.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.search_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tabLayout = (TabLayout) findViewById(R.id.search_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.search_viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search_action);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.type_to_search));
        // Opens the search field at once instead of waiting for a tap on the search icon.
        searchView.onActionViewExpanded();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change is sent to all five fragments, including clearing the field to
                // an empty string.
                clientsFragment.search(newText);
                casesFragment.search(newText);
                schedulesFragment.search(newText);
                evidencesFragment.search(newText);
                notesFragment.search(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen; the call still goes on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
