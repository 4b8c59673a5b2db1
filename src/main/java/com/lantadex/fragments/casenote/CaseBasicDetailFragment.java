/*
 * Shows one case's client, name, number, date, remarks and court fields, read from a CaseModel.
 * newInstance stores the model in the arguments Bundle, and onCreate reads it back. onCreateView
 * then inflates the layout, binds the eight input layouts, fills them and passes them to
 * AppUtils.setupDetailFields. onAttach must run before onCreateView so that the activity is set
 * when that call is made.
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

public class CaseBasicDetailFragment extends Fragment {
    private View rootView;
    private Activity activity;
    /**
     * Set in onCreate from the arguments, so it is present even when the fragment was recreated
     * without newInstance.
     */
    private CaseModel caseModel;

    private TextInputLayout clientNameLayout;
    private TextInputLayout caseNameLayout;
    private TextInputLayout caseNumberLayout;
    private TextInputLayout caseDateLayout;
    private TextInputLayout remarksLayout;

    private TextInputLayout courtNameLayout;
    private TextInputLayout courtCityLayout;
    private TextInputLayout judgeNameLayout;


    /**
     * The empty public constructor lets the system recreate the fragment; the model then comes
     * only from the arguments.
     */
    public CaseBasicDetailFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for AppUtils.setupDetailFields below. onAttach runs before onCreateView, so it is set
        // when the fields are filled.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when the fragment was built with the bare constructor, and
        // this line then throws.
        caseModel = (CaseModel) getArguments().getSerializable("caseModel");

    }

    /**
     * The model is also put in the arguments Bundle, so a fragment that the system recreates
     * through the empty constructor reads it back in onCreate.
     */
    public static CaseBasicDetailFragment newInstance(CaseModel caseModel) {
        CaseBasicDetailFragment instanceFrag = new CaseBasicDetailFragment();
        instanceFrag.caseModel = caseModel;
        Bundle args = new Bundle();
        args.putSerializable("caseModel", caseModel);
        instanceFrag.setArguments(args);
        return instanceFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_case_detail_basic, container, false);
        bindViews(rootView);

        // Any exception while filling, such as a null model or a layout without an EditText, is
        // printed and swallowed. The view is still returned, with only the fields set before the
        // failure filled.
        try {
            this.clientNameLayout.getEditText().setText(caseModel.getClientName());
            this.caseNameLayout.getEditText().setText(caseModel.getCaseName());
            this.caseNumberLayout.getEditText().setText(caseModel.getCaseNumber());
            // The stored date text is shown after AppUtils.formatDateForDisplay converts it, not
            // as saved.
            this.caseDateLayout.getEditText().setText(AppUtils.formatDateForDisplay(caseModel.getCaseDate()));
            this.remarksLayout.getEditText().setText(caseModel.getRemarks());
            this.courtNameLayout.getEditText().setText(caseModel.getCourtName());
            this.courtCityLayout.getEditText().setText(caseModel.getCourtCity());
            this.judgeNameLayout.getEditText().setText(caseModel.getJudgeName());
            // Called last, once every field already holds its text.
            AppUtils.setupDetailFields(activity, clientNameLayout, caseNameLayout, caseNumberLayout, caseDateLayout, remarksLayout, courtNameLayout, courtCityLayout, judgeNameLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Looks up the eight layouts by id. A missing id leaves that field null, and the try block in
     * onCreateView then catches the failure.
     */
    private void bindViews(View rootView) {
        this.clientNameLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseClientName);
        this.caseNameLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseName);
        this.caseNumberLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseNumber);
        this.caseDateLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseDate);
        this.remarksLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseRemarks);

        this.courtNameLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseCourtName);
        this.courtCityLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseCourtCity);
        this.judgeNameLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseCourtJudgeName);
    }
}
