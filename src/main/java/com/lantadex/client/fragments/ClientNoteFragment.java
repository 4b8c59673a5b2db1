/*
 * Shows one client's notes in a vertical RecyclerView. onCreateView binds the list and sets a
 * layout manager, then loadNotes reads the notes for clientId from NoteStore and installs a
 * NoteAdapter. A failure while loading hides the list instead of reaching the caller. The fragment
 * must be hosted by a ClientDetailActivity.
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
import com.lantadex.activities.client.ClientDetailActivity;
import com.lantadex.adapters.NoteAdapter;
import com.lantadex.database.NoteStore;
import com.lantadex.models.NoteModel;

import java.util.ArrayList;

/**
 * Lists the notes of one client. newInstance sets clientId and puts it in the arguments, from
 * which onCreate reads it back, so an instance the system recreates lists the same client's notes.
 */
public class ClientNoteFragment extends Fragment {
    private int clientId;

    private RecyclerView notesList;
    private Activity activity;
    private View root;

    public ClientNoteFragment() {
    }

    public static ClientNoteFragment newInstance(int clientId) {
        ClientNoteFragment clientNoteFragment = new ClientNoteFragment();
        clientNoteFragment.clientId = clientId;
        Bundle args = new Bundle();
        args.putInt("clientId", clientId);
        clientNoteFragment.setArguments(args);
        return clientNoteFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments from newInstance. If the key is absent, getInt returns 0 and the
        // query uses client 0.
        clientId = getArguments().getInt("clientId");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to ClientDetailActivity: any other host throws here, even
        // though the field only needs an Activity.
        activity = (ClientDetailActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_client_note, container, false);
        bindViews(root);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is attached before loadNotes, so the adapter it sets can lay out rows
        // at once.
        notesList.setLayoutManager(layoutManager);
        loadNotes();
        return root;
    }

    /**
     * Public so it can be called again. Each call opens a new NoteStore and replaces the adapter
     * with a fresh one.
     */
    public void loadNotes() {
        try {
            NoteStore db = new NoteStore(getContext());
            ArrayList<NoteModel> notes = db.getNotesByClient(clientId);
            NoteAdapter adapter = new NoteAdapter(getContext(), notes);
            notesList.setAdapter(adapter);
        } catch (Exception ex) {
            notesList.setAdapter(null);
            notesList.setVisibility(View.GONE);
        }
    }

    private void bindViews(View root) {
        notesList = (RecyclerView) root.findViewById(R.id.client_notes_rv_list);
    }
}
