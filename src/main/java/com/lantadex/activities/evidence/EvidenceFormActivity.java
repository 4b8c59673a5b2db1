/*
 * Hosts a one-step stepper that either adds a new evidence record or edits an existing one. The
 * "evidence_data" extra decides the mode twice. At creation it picks the record (the one passed
 * in, or an empty EvidenceModel) and the title. On completion it picks updateEvidence over
 * insertEvidence. Completion saves whatever the evidence field holds at that point, shows a toast
 * for success or failure, and closes the form either way.
 */
package com.lantadex.activities.evidence;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.lantadex.R;
import com.lantadex.adapters.StepperAdapter;
import com.lantadex.database.CoreDatabaseHelper;
import com.lantadex.evidence.fragments.EvidenceFormFragment;
import com.lantadex.models.EvidenceModel;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

public class EvidenceFormActivity extends AppCompatActivity {

    private StepperLayout stepper;
    /**
     * Public, so code outside this class can reach the helper and the record being built; evidence
     * is the object written to the database on completion.
     */
    public CoreDatabaseHelper database;
    public EvidenceModel evidence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_evidence_form);
        findViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        database = new CoreDatabaseHelper(this);

        if (getIntent().hasExtra("evidence_data")) {
            evidence = (EvidenceModel) getIntent().getSerializableExtra("evidence_data");
            setTitle(getString(R.string.edit_evidence));
        } else {
            evidence = new EvidenceModel();
            setTitle(getString(R.string.add_evidence));
        }

        StepperAdapter adapter = new StepperAdapter(getSupportFragmentManager(), this);
        // The adapter holds only this step, so completing it leads straight to onCompleted.
        adapter.addStep(EvidenceFormFragment.newInstance(), getString(R.string.evidence_details));
        stepper.setAdapter(adapter);
        stepper.setListener(new StepperLayout.StepperListener() {

            // Only onCompleted does any work; return, error and step-change events are ignored.
            @Override
            public void onReturn() {}

            @Override
            public void onError(VerificationError verificationError) {}

            @Override
            public void onStepSelected(int newStepPosition) {}

            @Override
            public void onCompleted(View view) {
                // Re-checks the launching intent rather than a stored flag, which gives the same
                // mode that onCreate chose.
                if (EvidenceFormActivity.this.getIntent().hasExtra("evidence_data")) {
                    if (EvidenceFormActivity.this.database.updateEvidence(evidence)) {
                        Toast.makeText(EvidenceFormActivity.this,
                                R.string.evidence_updated, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EvidenceFormActivity.this,
                                R.string.error_in_updating_evidence, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (EvidenceFormActivity.this.database.insertEvidence(evidence)) {
                        Toast.makeText(EvidenceFormActivity.this,
                                R.string.evidence_added, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EvidenceFormActivity.this,
                                R.string.error_in_adding_evidence, Toast.LENGTH_SHORT).show();
                    }
                }
                // Closes on both success and failure; the toast is the only report of the outcome.
                finish();
            }

        });
    }

    private void findViews() {
        stepper = (StepperLayout) findViewById(R.id.stepperLayoutEvidence);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
