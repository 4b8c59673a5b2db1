/*
 * Lists the sections of one act and lets the user search them from the options menu. The act id
 * travels through newInstance and the arguments Bundle and is read again in onCreate. The host
 * activity, kept in onAttach, provides handbookDatabase both for the initial list in onCreateView
 * and for the search on submit. A search that throws is reported in a dialog, and the list already
 * shown stays on screen.
 */
package com.lantadex.fragments.handbook;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lantadex.R;
import com.lantadex.activities.handbook.HandbookActActivity;
import com.lantadex.adapters.SectionAdapter;
import com.lantadex.models.SectionModel;

import java.util.ArrayList;

public class HandbookSectionFragment extends Fragment {
    /**
     * Set in onAttach; the cast ties this fragment to HandbookActActivity, and attaching it to any
     * other host throws ClassCastException.
     */
    private HandbookActActivity activity;
    private View rootView;
    private RecyclerView recyclerView;

    /**
     * Act whose sections are listed and searched; restored from the arguments in onCreate.
     */
    private int actId;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, since getArguments() is null when no arguments
        // were set.
        actId = getArguments().getInt("actId");
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        activity = (HandbookActActivity) context;
    }

    /**
     * actId is kept in a field and also in the arguments Bundle, so an instance that the system
     * recreates reads it back in onCreate.
     */
    public static HandbookSectionFragment newInstance(final int actId) {
        final HandbookSectionFragment handbookSectionFragment = new HandbookSectionFragment();
        handbookSectionFragment.actId = actId;
        final Bundle args = new Bundle();
        args.putInt("actId", actId);
        handbookSectionFragment.setArguments(args);
        return handbookSectionFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_handbook_act_section, container, false);
        findViews(rootView);
        // Needed so that onCreateOptionsMenu is called and the search item is added.
        setHasOptionsMenu(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Uses the activity captured in onAttach, which has always run by the time onCreateView is
        // called.
        final ArrayList<SectionModel> sectionModels = activity.handbookDatabase.getSectionsByAct(actId);
        final SectionAdapter sectionAdapter = new SectionAdapter(activity, sectionModels);
        recyclerView.setAdapter(sectionAdapter);
        return rootView;
    }

    private void findViews(final View rootView) {
        recyclerView = rootView.findViewById(R.id.handbook_act_section_rv_list);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
        final MenuItem searchItem = menu.findItem(R.id.menu_search_action);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.type_to_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                // Any exception from searchSections or from building the adapter lands in the
                // catch below; the adapter is then not replaced, so the previous list stays
                // visible.
                try {
                    final ArrayList<SectionModel> sectionModels = activity.handbookDatabase.searchSections(actId, query);
                    final SectionAdapter sectionAdapter = new SectionAdapter(activity, sectionModels);
                    recyclerView.setAdapter(sectionAdapter);
                } catch (final Exception e) {
                    // OK has no listener, so pressing it only closes the dialog.
                    new AlertDialog.Builder(activity)
                            .setMessage(R.string.no_sections_found)
                            .setPositiveButton(R.string.ok, null)
                            .create()
                            .show();
                }
                // False keeps the SearchView's default submit behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Typing alone never changes the list; only a submitted query does.
                return false;
            }
        });
    }
}
