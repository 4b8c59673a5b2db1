/*
 * Lists evidence search results in a vertical RecyclerView. onCreateView inflates and binds the
 * list, sets a vertical LinearLayoutManager, then calls search with an empty string. Each search
 * creates a CoreDatabaseHelper on the fragment's context, passes the results to a new
 * EvidenceAdapter, and hides the list on any exception.
 */
package com.lantadex.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantadex.R;
import com.lantadex.adapters.EvidenceAdapter;
import com.lantadex.database.CoreDatabaseHelper;
import com.lantadex.models.EvidenceModel;

import java.util.ArrayList;

public class SearchEvidenceFragment extends Fragment {
    private View rootView;

    private RecyclerView resultsList;

    public SearchEvidenceFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_evidence, container, false);

        bindViews(rootView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultsList.setLayoutManager(layoutManager);

        // Placed after the layout manager is set because search writes to resultsList, which is
        // null until bindViews runs.
        search("");

        return rootView;
    }

    public void search(String query){
        // Reset to visible before querying so a list hidden by a previous failure returns when a
        // search succeeds.
        resultsList.setVisibility(View.VISIBLE);
        try {
            CoreDatabaseHelper database = new CoreDatabaseHelper(getContext());
            ArrayList<EvidenceModel> evidences = database.searchEvidence(query);
            EvidenceAdapter adapter = new EvidenceAdapter(getContext(), evidences);
            resultsList.setAdapter(adapter);
        }catch (Exception e){
            // Clearing the adapter together with hiding the list means a failed search shows
            // nothing rather than old matches.
            resultsList.setAdapter(null);
            resultsList.setVisibility(View.GONE);
        }
    }

    private void bindViews(View view){
        resultsList = (RecyclerView) view.findViewById(R.id.search_evidence_rv_list);
    }
}
