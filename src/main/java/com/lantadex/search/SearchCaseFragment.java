/*
 * Lists case search results in a vertical RecyclerView. onCreateView inflates the layout, binds
 * the list, gives it a layout manager and runs one search with an empty query. Each search opens a
 * new CaseDatabase, wraps the returned list in a fresh CaseAdapter, and hides the list if anything
 * fails.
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
import com.lantadex.adapters.CaseAdapter;
import com.lantadex.database.CaseDatabase;
import com.lantadex.models.CaseModel;

import java.util.ArrayList;

public class SearchCaseFragment extends Fragment {
    private View rootView;

    private RecyclerView resultsList;

    public SearchCaseFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_case, container, false);

        bindViews(rootView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultsList.setLayoutManager(layoutManager);

        // Must come after bindViews, because search uses resultsList before its try block.
        search("");

        return rootView;
    }

    public void search(String query){
        // Made visible first so that a list hidden by an earlier failed search shows again.
        resultsList.setVisibility(View.VISIBLE);
        try {
            CaseDatabase database = new CaseDatabase(getContext());
            ArrayList<CaseModel> cases = database.searchCases(query);
            CaseAdapter adapter = new CaseAdapter(getContext(), cases);
            resultsList.setAdapter(adapter);
        }catch (Exception e){
            resultsList.setAdapter(null);
            resultsList.setVisibility(View.GONE);
        }
    }

    private void bindViews(View view){
        resultsList = (RecyclerView) view.findViewById(R.id.search_case_rv_list);
    }

}
