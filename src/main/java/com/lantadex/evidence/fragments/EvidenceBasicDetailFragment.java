/*
 * Shows one evidence record, passed in through the fragment arguments, in six text input layouts.
 * onAttach keeps the host activity, and onCreate reads the record back from the arguments.
 * onCreateView then binds the layouts, fills their edit texts from the record and hands the host
 * and all six layouts to AppUtils.setupDetailFields.
 */
package com.lantadex.evidence.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantadex.R;
import com.lantadex.util.AppUtils;
import com.lantadex.models.EvidenceModel;

public class EvidenceBasicDetailFragment extends Fragment {

    private Activity hostActivity;

    private View rootView;
    private TextInputLayout caseNameLayout;
    private TextInputLayout evidenceTypeLayout;
    private TextInputLayout evidenceNameLayout;
    private TextInputLayout descriptionLayout;
    private TextInputLayout dateTimeLayout;
    private EvidenceModel evidence;
    private TextInputLayout remarksLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The record is read from the arguments rather than relying on the field set in
        // newInstance, because a fragment rebuilt by the framework through its no-argument
        // constructor keeps only its arguments.
        evidence = (EvidenceModel) getArguments().getSerializable("evidence");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }

    public static EvidenceBasicDetailFragment newInstance(EvidenceModel evidence) {
        EvidenceBasicDetailFragment evidenceBasicDetailFragment = new EvidenceBasicDetailFragment();
        // The field is set directly and also stored under the "evidence" key, and onCreate reads
        // it back from that key.
        evidenceBasicDetailFragment.evidence = evidence;
        Bundle args = new Bundle();
        args.putSerializable("evidence", evidence);
        evidenceBasicDetailFragment.setArguments(args);
        return evidenceBasicDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_evidence_basic_detail, container,
                false);
        // bindViews has to run first, since the setText calls below dereference the layout fields
        // it assigns.
        bindViews(rootView);
        evidenceTypeLayout.getEditText().setText(evidence.getEvidenceType());
        // The record must carry a case detail here, because a null one throws when the case name
        // is read.
        caseNameLayout.getEditText().setText(evidence.getCaseDetail().getCaseName());
        evidenceNameLayout.getEditText().setText(evidence.getEvidenceName());
        descriptionLayout.getEditText().setText(evidence.getEvidenceDescription());
        dateTimeLayout.getEditText().setText(AppUtils.formatDisplayDateTime(evidence.getEvidenceDate()));
        remarksLayout.getEditText().setText(evidence.getRemarks());
        // Runs after all the text is set, so setupDetailFields receives layouts that are already
        // filled.
        AppUtils.setupDetailFields(hostActivity, evidenceTypeLayout, caseNameLayout, evidenceNameLayout, descriptionLayout, dateTimeLayout, remarksLayout);
        return rootView;
    }

    private void bindViews(View view) {
        evidenceTypeLayout = view.findViewById(R.id.tilEvidenceType);
        caseNameLayout = view.findViewById(R.id.tilEvidenceCaseName);
        evidenceNameLayout = view.findViewById(R.id.tilEvidenceName);
        descriptionLayout = view.findViewById(R.id.tilEvidenceDescription);
        dateTimeLayout = view.findViewById(R.id.tilEvidenceDateTime);
        remarksLayout = view.findViewById(R.id.tilEvidenceRemarks);
    }
}
