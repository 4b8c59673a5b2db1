/*
 * Lists clients whose names match a query in a vertical RecyclerView. The view is inflated and
 * bound, then given a layout manager, and an empty-query search fills it at once. Each later call
 * to search swaps in a new ClientAdapter built from ClientDatabase.searchClientsByName, or hides
 * the list when that fails.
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
import com.lantadex.adapters.ClientAdapter;
import com.lantadex.database.ClientDatabase;
import com.lantadex.models.ClientModel;

import java.util.ArrayList;

public class SearchClientFragment extends Fragment {
    private View rootView;

    private RecyclerView resultsList;

    public SearchClientFragment() {}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_client, container, false);

        bindViews(rootView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultsList.setLayoutManager(layoutManager);

        // Runs only once resultsList is bound and has its layout manager, so the first results can
        // be shown.
        search("");

        return rootView;
    }

    /**
     * Calling this before onCreateView leaves resultsList null, so its first line throws
     * NullPointerException outside the try block.
     */
    public void search(String query){
        resultsList.setVisibility(View.VISIBLE);
        try {
            ClientDatabase database = new ClientDatabase(getContext());
            ArrayList<ClientModel> clients = database.searchClientsByName(query);
            ClientAdapter adapter = new ClientAdapter(getContext(), clients);
            resultsList.setAdapter(adapter);
        }catch (Exception e){
            // On any failure the old adapter is dropped and the list is hidden, so stale results
            // are not left on screen.
            resultsList.setAdapter(null);
            resultsList.setVisibility(View.GONE);
        }
    }

    private void bindViews(View view){
        resultsList = (RecyclerView) view.findViewById(R.id.search_client_rv_list);
    }

}
