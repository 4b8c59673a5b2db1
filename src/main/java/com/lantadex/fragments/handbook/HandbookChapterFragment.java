/*
 * Shows the chapters of one act in a vertical list and lets the user narrow them with a search box
 * in the options menu. The act id enters through newInstance and is read back from the arguments
 * in onCreate. The host activity is kept in onAttach, and its handbookDatabase supplies both the
 * full list in onCreateView and the search results on submit. A submitted query swaps a new
 * ChapterAdapter into the same RecyclerView.
 */
package com.lantadex.fragments.handbook;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.lantadex.adapters.ChapterAdapter;
import com.lantadex.models.ChapterModel;

import java.util.ArrayList;

public class HandbookChapterFragment extends Fragment {
    /**
     * Set in onAttach; the cast means this fragment can only be attached to a HandbookActActivity,
     * and any other host throws ClassCastException there.
     */
    private HandbookActActivity activity;
    private View rootView;
    private RecyclerView recyclerView;

    /**
     * Id of the act whose chapters are shown; used for the first load and for every search.
     */
    private int actId;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be made through newInstance: without arguments getArguments() returns
        // null and this line throws.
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
    public static HandbookChapterFragment newInstance(final int actId) {
        final HandbookChapterFragment handbookChapterFragment = new HandbookChapterFragment();
        handbookChapterFragment.actId = actId;
        final Bundle args = new Bundle();
        args.putInt("actId", actId);
        handbookChapterFragment.setArguments(args);
        return handbookChapterFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_handbook_act_chapter, container, false);
        findViews(rootView);
        // Without this flag onCreateOptionsMenu is never called and no search box appears.
        setHasOptionsMenu(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // activity is already set here because onAttach runs before onCreateView in the fragment
        // lifecycle.
        final ArrayList<ChapterModel> chapterModels = activity.handbookDatabase.getChaptersByAct(actId);
        final ChapterAdapter chapterAdapter = new ChapterAdapter(activity, chapterModels);
        recyclerView.setAdapter(chapterAdapter);
        return rootView;
    }

    private void findViews(final View rootView) {
        recyclerView = rootView.findViewById(R.id.handbook_act_chapter_rv_list);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
        final MenuItem searchItem = menu.findItem(R.id.menu_search_action);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.type_to_search));
        // The list changes only on submit: typing does nothing, and clearing the box keeps the
        // last results until another query is submitted.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                final ArrayList<ChapterModel> chapterModels = activity.handbookDatabase.searchChapters(actId, query);
                final ChapterAdapter chapterAdapter = new ChapterAdapter(activity, chapterModels);
                recyclerView.setAdapter(chapterAdapter);
                // Returning false leaves the SearchView's own default submit handling in place
                // after the list is replaced.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                return false;
            }
        });
    }
}
