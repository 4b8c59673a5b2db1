/*
 * Step of the case form for case type, charges, petitioner, responder, description and fee. It
 * reads and writes the caseModel of the host CaseFormActivity, which all the form steps share.
 * onCreateView copies the model into the fields. verifyStep requires a type and a fee that parses
 * as a number, and only then stores every field back, so the model stays untouched while any check
 * fails.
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

public class CaseFormCaseDetailFragment extends Fragment implements Step {
    private View rootView;
    /**
     * Set in onAttach; a host that is not a CaseFormActivity makes the cast throw.
     */
    private CaseFormActivity activity;

    private TextInputLayout caseTypeLayout;
    private TextInputLayout chargesLayout;
    private TextInputLayout petitionerLayout;
    private TextInputLayout responderLayout;
    private TextInputLayout descriptionLayout;
    private TextInputLayout feesLayout;

    public CaseFormCaseDetailFragment() {

    }

    /**
     * No arguments; the step works only on the host activity's caseModel.
     */
    public static CaseFormCaseDetailFragment newInstance() {
        CaseFormCaseDetailFragment instanceFrag = new CaseFormCaseDetailFragment();
        return instanceFrag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (CaseFormActivity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_case_form_case_detail, container, false);
        bindViews(rootView);

        caseTypeLayout.getEditText().setText(activity.caseModel.getCaseType());
        chargesLayout.getEditText().setText(activity.caseModel.getCaseCharges());
        petitionerLayout.getEditText().setText(activity.caseModel.getCasePetitioner());
        responderLayout.getEditText().setText(activity.caseModel.getCaseResponder());
        descriptionLayout.getEditText().setText(activity.caseModel.getCaseDescription());
        // Only a fee above zero is shown. A stored fee of 0 leaves the field blank, so verifyStep
        // fails until a fee, even 0, is typed again.
        if(activity.caseModel.getCaseFees()>0) feesLayout.getEditText().setText(String.valueOf(activity.caseModel.getCaseFees()));
        return rootView;
    }


    /**
     * Every check runs before the result is chosen, so the type and fee errors can both show at
     * once.
     */
    @Override
    public VerificationError verifyStep() {
        boolean error = false;
        // Only the case type is required as text; charges, parties and description may be blank.
        if (caseTypeLayout.getEditText().getText().toString().isEmpty()) {
            caseTypeLayout.setErrorEnabled(true);
            caseTypeLayout.setError(getString(R.string.enter_case_type));
            error = true;
        } else caseTypeLayout.setErrorEnabled(false);

        // A blank fee fails the step; the parse below then fails on the same blank text.
        if (feesLayout.getEditText().getText().toString().isEmpty()) {
            feesLayout.setErrorEnabled(false);
            feesLayout.setError(getString(R.string.enter_case_fees));
            error = true;
        } else feesLayout.setErrorEnabled(false);
        // Text that parseDouble cannot read, such as a lone ".", fails the step as well.
        try {
            Double.parseDouble(feesLayout.getEditText().getText().toString());
        } catch (NumberFormatException e) {
            feesLayout.setError(getString(R.string.enter_case_fees));
            error = true;
        }

        // Reached without error only when the type is present and the fee text parsed, so the
        // parse below cannot throw.
        if (!error) {
            activity.caseModel.setCaseType(caseTypeLayout.getEditText().getText().toString());
            activity.caseModel.setCaseCharges(chargesLayout.getEditText().getText().toString());
            activity.caseModel.setCasePetitioner(petitionerLayout.getEditText().getText().toString());
            activity.caseModel.setCaseResponder(responderLayout.getEditText().getText().toString());
            activity.caseModel.setCaseDescription(descriptionLayout.getEditText().getText().toString());
            // parseDouble reads "1500" as 1500.0. Text it cannot parse failed the step above.
            activity.caseModel.setCaseFees(Double.parseDouble(feesLayout.getEditText().getText().toString()));

            return null;
        } else return new VerificationError(getString(R.string.please_check_fields));
    }

    /**
     * Shows the VerificationError message in a dialog with one OK button that only closes it.
     */
    @Override
    public void onError(VerificationError error) {
        new AlertDialog.Builder(activity).setTitle(R.string.incomplete_incorrect_fields).setMessage(error.getErrorMessage())
                .setPositiveButton(R.string.ok, null).create().show();
    }

    /**
     * No work on selection; the fields were filled when the view was created.
     */
    @Override
    public void onSelected() {

    }

    /**
     * Binds the six layouts by id; each must exist in fragment_case_form_case_detail.
     */
    private void bindViews(View rootView) {
        this.caseTypeLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseType);
        this.chargesLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseCharges);
        this.petitionerLayout = (TextInputLayout) rootView.findViewById(R.id.tilCasePetitioner);
        this.responderLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseResponder);
        this.descriptionLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseDescription);
        this.feesLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseFees);
    }


}
