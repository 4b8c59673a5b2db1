/*
 * Step of the case form for the opponent's name, lawyer and contact. It reads and writes the
 * caseModel held by the host CaseFormActivity, which all the form steps share. onCreateView fills
 * the three fields from the model. verifyStep requires only the opponent name and, once that is
 * present, copies all three fields back into the model.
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

public class CaseFormOpponentDetailFragment extends Fragment implements Step {
    private View rootView;
    /**
     * Set in onAttach; the cast throws ClassCastException when the host is another activity type.
     */
    private CaseFormActivity activity;

    private TextInputLayout opponentNameLayout;
    private TextInputLayout opponentLawyerLayout;
    private TextInputLayout opponentContactLayout;

    public CaseFormOpponentDetailFragment() {

    }

    /**
     * No arguments; every value comes from the host activity's caseModel.
     */
    public static CaseFormOpponentDetailFragment newInstance() {
        CaseFormOpponentDetailFragment instanceFrag = new CaseFormOpponentDetailFragment();
        return instanceFrag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (CaseFormActivity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_case_form_opponent_detail, container, false);
        bindViews(rootView);

        opponentNameLayout.getEditText().setText(activity.caseModel.getOpponentName());
        opponentLawyerLayout.getEditText().setText(activity.caseModel.getOpponentLawyer());
        opponentContactLayout.getEditText().setText(activity.caseModel.getOpponentContact());

        return rootView;
    }


    /**
     * Only the opponent name is checked. On a blank name, the field shows its error and nothing is
     * written to the model.
     */
    @Override
    public VerificationError verifyStep() {
        boolean error = false;
        if (opponentNameLayout.getEditText().getText().toString().isEmpty()) {
            opponentNameLayout.setErrorEnabled(true);
            opponentNameLayout.setError(getString(R.string.enter_opponent_name));
            error = true;
        } else opponentNameLayout.setErrorEnabled(false);


        // Lawyer and contact are saved as typed, blank included, with no format check on the
        // contact.
        if (!error) {
            activity.caseModel.setOpponentName(opponentNameLayout.getEditText().getText().toString());
            activity.caseModel.setOpponentLawyer(opponentLawyerLayout.getEditText().getText().toString());
            activity.caseModel.setOpponentContact(opponentContactLayout.getEditText().getText().toString());
            return null;
        } else return new VerificationError(getString(R.string.please_check_fields));
    }

    /**
     * Shows the VerificationError message in a dialog whose OK button only closes it.
     */
    @Override
    public void onError(VerificationError error) {
        new AlertDialog.Builder(activity).setTitle(R.string.incomplete_incorrect_fields).setMessage(error.getErrorMessage())
                .setPositiveButton(R.string.ok, null).create().show();
    }

    /**
     * No work on selection; the fields were filled in onCreateView.
     */
    @Override
    public void onSelected() {

    }

    /**
     * Binds the three layouts by id from fragment_case_form_opponent_detail.
     */
    private void bindViews(View rootView) {
        this.opponentNameLayout = (TextInputLayout) rootView.findViewById(R.id.tilOpponentName);
        this.opponentLawyerLayout = (TextInputLayout) rootView.findViewById(R.id.tilOpponentLawyer);
        this.opponentContactLayout = (TextInputLayout) rootView.findViewById(R.id.tilOpponentContactNo);

    }

}
