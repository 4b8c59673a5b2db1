/*
 * Shows one case's type, charges, parties, description and fee, and its opponent's name, lawyer
 * and contact, read from a CaseModel. newInstance stores the model in the arguments Bundle, and
 * onCreate reads it back. onCreateView inflates the layout, binds the nine input layouts, fills
 * them and passes them to AppUtils.setupDetailFields. The filling has no try block, so any failure
 * there propagates out of onCreateView.
 */
package com.lantadex.fragments.casenote;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantadex.R;
import com.lantadex.models.CaseModel;
import com.lantadex.util.AppUtils;

public class CaseDetailCaseFragment extends Fragment{
    private View rootView;
    private Activity activity;
    /**
     * Read from the arguments in onCreate, so it survives the system recreating the fragment
     * through the empty constructor.
     */
    private CaseModel caseModel;

    private TextInputLayout caseTypeLayout;
    private TextInputLayout chargesLayout;
    private TextInputLayout petitionerLayout;
    private TextInputLayout responderLayout;
    private TextInputLayout descriptionLayout;
    private TextInputLayout feesLayout;

    private TextInputLayout opponentNameLayout;
    private TextInputLayout opponentLawyerLayout;
    private TextInputLayout opponentContactLayout;


    /**
     * Required for system recreation; all data arrives through the arguments Bundle.
     */
    public CaseDetailCaseFragment() {

    }

    @Override
    public void onAttach(Context context) {
        // onAttach runs before onCreateView, so activity is set by the time setupDetailFields
        // receives it.
        super.onAttach(context);
        // The host must be an Activity. It is kept for AppUtils.setupDetailFields in onCreateView.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws when no arguments were set, for example when the fragment was made with the bare
        // constructor.
        caseModel = (CaseModel) getArguments().getSerializable("caseModel");

    }

    /**
     * The model is also put in the arguments Bundle, so a fragment that the system recreates
     * through the empty constructor reads it back in onCreate.
     */
    public static CaseDetailCaseFragment newInstance(CaseModel caseModel) {
        CaseDetailCaseFragment instanceFrag = new CaseDetailCaseFragment();
        instanceFrag.caseModel = caseModel;
        Bundle args = new Bundle();
        args.putSerializable("caseModel", caseModel);
        instanceFrag.setArguments(args);
        return instanceFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_case_detail_case, container, false);
        bindViews(rootView);

        // Nothing here is guarded. A null model, or a layout whose TextInputLayout has no
        // EditText, throws out of onCreateView.
        caseTypeLayout.getEditText().setText(caseModel.getCaseType());
        chargesLayout.getEditText().setText(caseModel.getCaseCharges());
        petitionerLayout.getEditText().setText(caseModel.getCasePetitioner());
        responderLayout.getEditText().setText(caseModel.getCaseResponder());
        descriptionLayout.getEditText().setText(caseModel.getCaseDescription());
        // The fee is numeric, so String.valueOf turns it into text with no currency sign or
        // grouping. Unlike the form step, a zero fee is shown here too.
        feesLayout.getEditText().setText(String.valueOf(caseModel.getCaseFees()));

        opponentNameLayout.getEditText().setText(caseModel.getOpponentName());
        opponentLawyerLayout.getEditText().setText(caseModel.getOpponentLawyer());
        opponentContactLayout.getEditText().setText(caseModel.getOpponentContact());


        // Runs only after all nine fields hold their text.
        AppUtils.setupDetailFields(activity, caseTypeLayout, chargesLayout, petitionerLayout, responderLayout, descriptionLayout, feesLayout, opponentNameLayout, opponentLawyerLayout, opponentContactLayout);

        return rootView;
    }

    /**
     * Binds the nine layouts by id. Each must exist in fragment_case_detail_case, or the calls in
     * onCreateView throw.
     */
    private void bindViews(View rootView) {
        this.caseTypeLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseType);
        this.chargesLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseCharges);
        this.petitionerLayout = (TextInputLayout) rootView.findViewById(R.id.tilCasePetitioner);
        this.responderLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseResponder);
        this.descriptionLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseDescription);
        this.feesLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseFees);

        opponentNameLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseOpponentName);
        opponentLawyerLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseOpponentLawyer);
        opponentContactLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseOpponentContactNo);
    }
}
