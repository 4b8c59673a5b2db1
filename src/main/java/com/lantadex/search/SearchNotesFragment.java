/*
 * Lists note search results in a vertical RecyclerView. Creating the view binds the list, attaches
 * a vertical layout manager and runs search with an empty query. Each search builds a new
 * NoteStore on the fragment's context, gets the matching notes, shows them through a new
 * NoteAdapter, and hides the list when any step throws.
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
import com.lantadex.adapters.NoteAdapter;
import com.lantadex.database.NoteStore;
import com.lantadex.models.NoteModel;

import java.util.ArrayList;

public class SearchNotesFragment extends Fragment {
    private View rootView;

    private RecyclerView resultsList;

    public SearchNotesFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_notes, container, false);

        bindViews(rootView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultsList.setLayoutManager(layoutManager);

        // Needs resultsList bound first; search touches it before entering its try block.
        search("");

        return rootView;
    }

    public void search(String query){
        // Undoes the GONE state that an earlier failed search may have left.
        resultsList.setVisibility(View.VISIBLE);
        try {
            NoteStore noteStore = new NoteStore(getContext());
            ArrayList<NoteModel> notes = noteStore.searchNotes(query);
            NoteAdapter adapter = new NoteAdapter(getContext(), notes);
            resultsList.setAdapter(adapter);
        }catch (Exception e){
            // Any exception while reading notes or building the adapter removes the adapter and
            // hides the list, so the screen stays up with no results.
            resultsList.setAdapter(null);
            resultsList.setVisibility(View.GONE);
        }
    }

    private void bindViews(View view){
        resultsList = (RecyclerView) view.findViewById(R.id.search_notes_rv_list);
    }

}
