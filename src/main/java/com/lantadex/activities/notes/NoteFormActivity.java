/*
 * Adds a new note or edits an existing one through a one-step stepper form. A note_data extra
 * selects the mode: with it, the passed note is edited; without it, a fresh NoteModel is filled
 * in. The note and noteDatabase fields are public, so other classes can reach them through this
 * activity. When the stepper completes, the note is updated or inserted, a toast reports success
 * or failure, and the screen closes.
 */
package com.lantadex.activities.notes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.lantadex.R;
import com.lantadex.adapters.StepperAdapter;
import com.lantadex.database.NoteStore;
import com.lantadex.fragments.note.NoteFormFragment;
import com.lantadex.models.NoteModel;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

public class NoteFormActivity extends AppCompatActivity {

    //StepperLayout
    private StepperLayout stepper;

    //Database
    public NoteStore noteDatabase;

    //Others
    public NoteModel note;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_note_form);
        initViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        noteDatabase = new NoteStore(this);
        // onCompleted repeats the same hasExtra check, so the title, the starting note and the
        // save call agree on edit versus add.
        if (getIntent().hasExtra("note_data")) {
            setTitle(getString(R.string.edit_note));
            note = (NoteModel) getIntent().getSerializableExtra("note_data");
        } else {
            setTitle(getString(R.string.add_new_note));
            note = new NoteModel();
        }
        // Only one step is added, so completing that step completes the whole stepper.
        StepperAdapter stepperAdapter = new StepperAdapter(getSupportFragmentManager(), this);
        stepperAdapter.addStep(NoteFormFragment.newInstance(), getString(R.string.note_details));
        stepper.setAdapter(stepperAdapter);
        stepper.setListener(new StepperLayout.StepperListener() {
            @Override
            public void onCompleted(View v) {
                if (getIntent().hasExtra("note_data")) {
                    // updateNote and insertNote return a boolean that only chooses which toast to
                    // show; the screen finishes either way.
                    boolean result = noteDatabase.updateNote(note);
                    if (result)
                        Toast.makeText(NoteFormActivity.this, R.string.note_has_been_edited, Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(NoteFormActivity.this, R.string.error_in_editing_note, Toast.LENGTH_SHORT).show();
                } else {
                    boolean result = noteDatabase.insertNote(note);
                    if (result)
                        Toast.makeText(NoteFormActivity.this, R.string.note_has_been_added, Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(NoteFormActivity.this, R.string.error_adding_note, Toast.LENGTH_SHORT).show();
                }
                finish();
            }

            @Override
            public void onStepSelected(int pos) {
                //nothing to do
            }

            @Override
            public void onError(VerificationError verificationError) {
                //nothing to do
            }

            @Override
            public void onReturn() {
                //nothing to do
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts like back and leaves without saving.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    private void initViews(){
        stepper = (StepperLayout) findViewById(R.id.stepperLayoutNotes);
    }
}
