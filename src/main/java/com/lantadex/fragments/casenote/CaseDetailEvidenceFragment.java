package com.lantadex.fragments.casenote;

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
import com.lantadex.models.CaseModel;
import com.lantadex.models.EvidenceModel;

import java.util.ArrayList;

/**
 * Lists the evidence records of one case. The list is reloaded on every resume, so changes made on
 * other screens show on return.
 */
public class CaseDetailEvidenceFragment extends Fragment {
    private View rootView;
    private CaseModel caseModel;
    private RecyclerView evidenceList;

    public CaseDetailEvidenceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        caseModel = (CaseModel) getArguments().getSerializable("caseModel");

    }

    /**
     * The model is also put in the arguments Bundle, so a fragment that the system recreates
     * through the empty constructor reads it back in onCreate.
     */
    public static CaseDetailEvidenceFragment newInstance(CaseModel caseModel) {
        CaseDetailEvidenceFragment instanceFrag = new CaseDetailEvidenceFragment();
        instanceFrag.caseModel = caseModel;
        Bundle args = new Bundle();
        args.putSerializable("caseModel", caseModel);
        instanceFrag.setArguments(args);
        return instanceFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_case_detail_evidence, container, false);
        bindViews(rootView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is set once here. loadEvidence only replaces the adapter.
        evidenceList.setLayoutManager(linearLayoutManager);
        loadEvidence();
        return rootView;
    }

    /**
     * Builds a new helper and adapter on every call. If the query or adapter throws, the list is
     * cleared and set to GONE. A later successful load sets it back to VISIBLE.
     */
    public void loadEvidence() {
        try {
            ArrayList<EvidenceModel> evidenceArray = new CoreDatabaseHelper(getContext()).getEvidenceByCase(caseModel.getCaseID());

            // adapter
            EvidenceAdapter evidenceAdapter = new EvidenceAdapter(getContext(), evidenceArray);
            evidenceList.setAdapter(evidenceAdapter);
            evidenceList.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            evidenceList.setAdapter(null);
            evidenceList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreateView, so the list is loaded twice when the fragment
        // first appears.
        loadEvidence();

    }

    private void bindViews(View rootView) {
        evidenceList = (RecyclerView) rootView.findViewById(R.id.case_evidence_rv_list);
    }
}
