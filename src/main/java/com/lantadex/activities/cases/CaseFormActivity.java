/*
 * Hosts a StepperLayout of four fragment steps that work on the public caseModel and caseDatabase
 * fields of this activity. When the last step completes, the presence of "case_data" decides
 * between updateCase and insertCase, a toast reports whether it succeeded, and the screen closes.
 * A new case gets its added-on time stamped just before the insert, while an edited case keeps the
 * one it already has.
 */
package com.lantadex.activities.cases;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.lantadex.R;
import com.lantadex.adapters.StepperAdapter;
import com.lantadex.database.CaseDatabase;
import com.lantadex.fragments.casenote.CaseFormBasicDetailFragment;
import com.lantadex.fragments.casenote.CaseFormCaseDetailFragment;
import com.lantadex.fragments.casenote.CaseFormCourtDetailFragment;
import com.lantadex.fragments.casenote.CaseFormOpponentDetailFragment;
import com.lantadex.models.CaseModel;
import com.lantadex.util.AppUtils;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.util.Calendar;

/**
 * Adds or edits a case through four steps: basic, case, court and opponent details. Each step
 * writes into caseModel; "case_data" selects edit mode. A "case_client" extra (the client's name,
 * from the client detail screen) is read by the basic step to preselect the client.
 */
public class CaseFormActivity extends AppCompatActivity {

    private StepperLayout stepperLayout;
    public CaseDatabase caseDatabase;
    /**
     * Either the case from the intent or a new empty one; it is set before the steps are created,
     * so it already exists when they first use it.
     */
    public CaseModel caseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_form);
        bindViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        caseDatabase = new CaseDatabase(this);

        // This extra decides both the title here and the save path in onCompleted.
        if (getIntent().hasExtra("case_data")) {
            caseModel = (CaseModel) getIntent().getSerializableExtra("case_data");
            setTitle(getString(R.string.edit_case));
        } else {
            caseModel = new CaseModel();
            setTitle(getString(R.string.add_case));
        }

        // Steps run in the order they are added.
        StepperAdapter adapter = new StepperAdapter(getSupportFragmentManager(), this);
        adapter.addStep(CaseFormBasicDetailFragment.newInstance(), getString(R.string.basic_details));
        adapter.addStep(CaseFormCaseDetailFragment.newInstance(), getString(R.string.case_detail));
        adapter.addStep(CaseFormCourtDetailFragment.newInstance(), getString(R.string.court_details));
        adapter.addStep(CaseFormOpponentDetailFragment.newInstance(), getString(R.string.opponent_details));
        stepperLayout.setAdapter(adapter);
        stepperLayout.setListener(new StepperLayout.StepperListener() {
            @Override
            public void onCompleted(View completeButton) {
                // The same check as in onCreate, so the save path always matches the title that
                // was chosen.
                if (getIntent().hasExtra("case_data")) {
                    if (caseDatabase.updateCase(caseModel)) {
                        Toast.makeText(CaseFormActivity.this, R.string.case_has_been_updated, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CaseFormActivity.this, R.string.error_in_updating_case, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Stamped in the stored form yyyy-MM-dd HH:mm:ss, for example "2024-03-05
                    // 16:30:00".
                    caseModel.setCaseAddedOn(AppUtils.formatDateTime(Calendar.getInstance()));
                    if (caseDatabase.insertCase(caseModel)) {
                        Toast.makeText(CaseFormActivity.this, R.string.case_has_been_added, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CaseFormActivity.this, R.string.error_in_adding_case, Toast.LENGTH_SHORT).show();
                    }
                }
                // The lists and the client detail reload on return, so no result is set.
                finish();
            }

            @Override
            public void onError(VerificationError verificationError) {
            }

            @Override
            public void onStepSelected(int newStepPosition) {
            }

            @Override
            public void onReturn() {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts as Back, so the case is only saved through onCompleted.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void bindViews() {
        stepperLayout = (StepperLayout) findViewById(R.id.stepperLayoutCase);
    }
}
