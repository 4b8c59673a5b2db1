/*
 * Shows one client's cases in a vertical RecyclerView. onCreateView binds the list and gives it a
 * layout manager, then loadCases reads the cases for clientId from CaseDatabase and installs a
 * CaseAdapter over them. A failure while loading hides the list instead of reaching the caller.
 */
package com.lantadex.client.fragments;

import android.app.Activity;
import android.content.Context;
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

/**
 * Lists the cases of one client. newInstance sets clientId and puts it in the arguments, from
 * which onCreate reads it back, so an instance the system recreates lists the same client's cases.
 */
public class ClientCasesFragment extends Fragment {
    private int clientId;

    private RecyclerView casesList;
    private Activity activity;
    private View root;

    public ClientCasesFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments from newInstance. If the key is absent, getInt returns 0 and the
        // query uses client 0.
        clientId = getArguments().getInt("clientId");
    }

    public static ClientCasesFragment newInstance(int clientId) {
        ClientCasesFragment clientCasesFragment = new ClientCasesFragment();
        clientCasesFragment.clientId = clientId;
        Bundle args = new Bundle();
        args.putInt("clientId", clientId);
        clientCasesFragment.setArguments(args);
        return clientCasesFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity or this cast throws.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_client_cases, container, false);
        bindViews(root);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is attached before loadCases, so the adapter it sets can lay out rows
        // at once.
        casesList.setLayoutManager(layoutManager);
        loadCases();
        return root;
    }

    /**
     * Public so it can be called again. Each call opens a new CaseDatabase and replaces the
     * adapter with a fresh one.
     */
    public void loadCases() {
        try {
            CaseDatabase db = new CaseDatabase(getContext());
            ArrayList<CaseModel> caseList = db.getCasesByClient(clientId);
            CaseAdapter adapter = new CaseAdapter(getContext(), caseList);
            casesList.setAdapter(adapter);
        } catch (Exception ex) {
            casesList.setAdapter(null);
            casesList.setVisibility(View.GONE);
        }
    }

    private void bindViews(View root) {
        casesList = (RecyclerView) root.findViewById(R.id.client_cases_rv_list);
    }
}
