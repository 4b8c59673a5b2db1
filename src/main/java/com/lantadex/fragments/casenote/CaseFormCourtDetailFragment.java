/*
 * Step of the case form for court name, city and judge name. It works on the caseModel of the host
 * CaseFormActivity, which the other form steps also fill. onCreateView copies the three values
 * from the model into the fields. verifyStep requires a court name and city, then copies all three
 * back, leaving the model unchanged when a check fails.
 */
package com.lantadex.fragments.casenote;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantadex.R;
import com.lantadex.activities.cases.CaseFormActivity;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

public class CaseFormCourtDetailFragment extends Fragment implements Step {
    private View rootView;
    /**
     * Set in onAttach, which runs before onCreateView; the cast throws for any other host type.
     */
    private CaseFormActivity activity;

    private TextInputLayout courtNameLayout;
    private TextInputLayout courtCityLayout;
    private TextInputLayout judgeNameLayout;

    public CaseFormCourtDetailFragment() {

    }

    /**
     * No arguments; the data lives in the host activity's caseModel.
     */
    public static CaseFormCourtDetailFragment newInstance() {
        CaseFormCourtDetailFragment instanceFrag = new CaseFormCourtDetailFragment();
        return instanceFrag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (CaseFormActivity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_case_form_court_detail, container, false);
        bindViews(rootView);

        courtNameLayout.getEditText().setText(activity.caseModel.getCourtName());
        courtCityLayout.getEditText().setText(activity.caseModel.getCourtCity());
        judgeNameLayout.getEditText().setText(activity.caseModel.getJudgeName());

        return rootView;
    }


    /**
     * Both required checks run before deciding, so both field errors can show at once. The judge
     * name is optional.
     */
    @Override
    public VerificationError verifyStep() {
        boolean error = false;
        if (courtNameLayout.getEditText().getText().toString().isEmpty()) {
            courtNameLayout.setErrorEnabled(true);
            courtNameLayout.setError(getString(R.string.enter_court_name));
            error = true;
        } else courtNameLayout.setErrorEnabled(false);

        if (courtCityLayout.getEditText().getText().toString().isEmpty()) {
            courtCityLayout.setErrorEnabled(true);
            courtCityLayout.setError(getString(R.string.enter_court_city));
            error = true;
        } else courtCityLayout.setErrorEnabled(false);


        // Reached only when both required fields have text; the judge name is saved as typed,
        // blank included.
        if (!error) {
            activity.caseModel.setCourtName(courtNameLayout.getEditText().getText().toString());
            activity.caseModel.setCourtCity(courtCityLayout.getEditText().getText().toString());
            activity.caseModel.setJudgeName(judgeNameLayout.getEditText().getText().toString());
            return null;
        } else return new VerificationError(getString(R.string.please_check_fields));
    }

    /**
     * Shows the VerificationError message in a dialog with one OK button that only dismisses it.
     */
    @Override
    public void onError(VerificationError error) {
        new AlertDialog.Builder(activity).setTitle(R.string.incomplete_incorrect_fields).setMessage(error.getErrorMessage())
                .setPositiveButton(R.string.ok, null).create().show();
    }

    /**
     * Nothing to do on selection; the fields were filled in onCreateView.
     */
    @Override
    public void onSelected() {

    }

    /**
     * Binds the three layouts by id from fragment_case_form_court_detail.
     */
    private void bindViews(View rootView) {
        this.courtNameLayout = (TextInputLayout) rootView.findViewById(R.id.tilCourtName);
        this.courtCityLayout = (TextInputLayout) rootView.findViewById(R.id.tilCourtCity);
        this.judgeNameLayout = (TextInputLayout) rootView.findViewById(R.id.tilCourtJudgeName);

    }

}
