/*
 * Lists every stored note and lets the user re-sort the list or open the form to add a note.
 * loadNotes reads all notes from the database into the notes field and shows the list only when
 * there is at least one note. It runs on create and again on every resume, so changes made in the
 * form or detail screens appear on return, and the list goes back to the order getAllNotes gives.
 * The sort menu sorts that same notes list in place with one of the NoteModel comparators and then
 * rebuilds the adapter.
 */
package com.lantadex.activities.notes;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lantadex.R;
import com.lantadex.activities.core.SplashActivity;
import com.lantadex.adapters.NoteAdapter;
import com.lantadex.database.NoteStore;
import com.lantadex.models.NoteModel;

import java.util.ArrayList;
import java.util.Collections;

public class NotesActivity extends AppCompatActivity implements View.OnClickListener {

    //floatingActionButton
    private FloatingActionButton addFab;

    //RecyclerView
    private RecyclerView notesList;
    /**
     * Kept as a field so the sort handler can attach the same manager again.
     */
    private LinearLayoutManager layoutManager;

    //DialogBox
    private AlertDialog sortDialog;

    //Others
    private ArrayList<NoteModel> notes;
    private NoteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_notes);
        initViews();
        setTitle(getString(R.string.notes));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        notesList.setLayoutManager(layoutManager);
        loadNotes();
    }

    private void loadNotes() {
        // The list starts visible and is hidden below when there are no notes or the read fails.
        notesList.setVisibility(View.VISIBLE);
        try {
            NoteStore noteDatabase = new NoteStore(this);
            notes = noteDatabase.getAllNotes();
            if (notes.size() > 0) {
                notesList.setVisibility(View.VISIBLE);
                adapter = new NoteAdapter(this, notes);
                notesList.setAdapter(adapter);
            } else {
                notesList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            notesList.setAdapter(null);
            notesList.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemID = item.getItemId();
        if(itemID == R.id.main_action_sort){
            // The label order matches the switch cases in the listener, from index 0 for A to Z
            // through index 6 for last added.
            CharSequence[] sortOptions
                    = {
                    getString(R.string.title_a_to_z),
                    getString(R.string.title_z_to_a),
                    getString(R.string.type_schedule_type),
                    getString(R.string.time_ascending),
                    getString(R.string.time_descending),
                    getString(R.string.first_added),
                    getString(R.string.last_added)
            };
            AlertDialog.Builder sortBuilder
                    = new AlertDialog.Builder(this);
            sortBuilder.setTitle(getString(R.string.select_sorting_type));
            // -1 means no option starts checked, so every pick, the first one included, reaches
            // onClick.
            sortBuilder.setSingleChoiceItems(sortOptions, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case 0 :
                            // A to Z
                            Collections.sort(notes, NoteModel.TitleSorterAtoZ);
                            break;
                        case 1 :
                            // Z to A
                            Collections.sort(notes, NoteModel.TitleSorterZtoA);
                            break;
                        case 2 :
                            // type
                            Collections.sort(notes, NoteModel.TypeSorter);
                            break;
                        case 3 :
                            // time ascending
                            Collections.sort(notes, NoteModel.TimeSorterAsc);
                            break;
                        case 4 :
                            // time descending
                            Collections.sort(notes, NoteModel.TimeSorterDesc);
                            break;
                        case 5 :
                            // first added
                            Collections.sort(notes, NoteModel.FirstAddedSorter);
                            break;
                        case 6 :
                            // last added
                            Collections.sort(notes, NoteModel.LastAddedSorter);
                            break;
                        default:
                            break;
                    }
                    // A new adapter is built over the sorted list instead of notifying the old
                    // one, and the layout manager is set again before it is attached.
                    adapter = new NoteAdapter(NotesActivity.this, notes);
                    notesList.setLayoutManager(layoutManager);
                    notesList.setAdapter(adapter);
                    sortDialog.dismiss();
                }
            });
            sortDialog = sortBuilder.create();
            // When there are no notes, or notes was never loaded, a plain message is shown and the
            // sort dialog just built is never shown.
            if (notes != null && notes.size() > 0) {
                sortDialog.show();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.no_notes_found))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.ok), null)
                        .create().show();
            }
        }else if(itemID == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        SplashActivity.showDetailInterstitial();
        // This runs on every resume, including right after onCreate, so on first launch the notes
        // are read twice.
        loadNotes();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.notes_fab_add){
            // The form is opened without note_data, which puts NoteFormActivity in add mode.
            startActivity(new Intent(this, NoteFormActivity.class));
        }
    }

    private void initViews(){
        notesList = (RecyclerView) findViewById(R.id.notes_rv_list);
        addFab = (FloatingActionButton) findViewById(R.id.notes_fab_add);
        addFab.setOnClickListener(this);
    }
}
