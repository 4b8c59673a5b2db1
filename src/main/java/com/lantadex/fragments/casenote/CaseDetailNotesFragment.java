package com.lantadex.fragments.casenote;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantadex.R;
import com.lantadex.adapters.NoteAdapter;
import com.lantadex.database.NoteStore;
import com.lantadex.models.CaseModel;
import com.lantadex.models.NoteModel;

import java.util.ArrayList;

/**
 * Lists the notes of one case. The list is reloaded on every resume, so changes made on other
 * screens show on return.
 */
public class CaseDetailNotesFragment extends Fragment {
    private View rootView;
    private CaseModel caseModel;
    private RecyclerView notesList;

    public CaseDetailNotesFragment() {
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
    public static CaseDetailNotesFragment newInstance(CaseModel caseModel) {
        CaseDetailNotesFragment instanceFrag = new CaseDetailNotesFragment();
        instanceFrag.caseModel = caseModel;
        Bundle args = new Bundle();
        args.putSerializable("caseModel", caseModel);
        instanceFrag.setArguments(args);
        return instanceFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_case_detail_notes, container, false);
        bindViews(rootView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is set once here. loadNotes only replaces the adapter.
        notesList.setLayoutManager(linearLayoutManager);
        loadNotes();
        return rootView;
    }

    /**
     * Builds a new store and adapter on every call. If either throws, the list is cleared and set
     * to GONE. A later successful load sets it back to VISIBLE.
     */
    public void loadNotes() {
        try {
            ArrayList<NoteModel> noteArray = new NoteStore(getContext()).getNotesByCase(caseModel.getCaseID());

            // adapter
            NoteAdapter noteAdapter = new NoteAdapter(getContext(), noteArray);
            notesList.setAdapter(noteAdapter);
            notesList.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            notesList.setAdapter(null);
            notesList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreateView, so notes load twice when the fragment first
        // appears.
        loadNotes();

    }

    private void bindViews(View rootView) {
        notesList = (RecyclerView) rootView.findViewById(R.id.case_notes_rv_list);
    }
}
