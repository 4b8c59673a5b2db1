/*
 * Shows one schedule read-only. newInstance stores the model in the fragment arguments, and
 * onCreate reads it back from them. onCreateView copies the model's title, type, client, case,
 * date-time, detail and remarks into text input layouts, then hands those layouts to
 * AppUtils.setupDetailFields. The host context is kept in onAttach and passed to that call.
 */
package com.lantadex.schedule.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantadex.R;
import com.lantadex.util.AppUtils;
import com.lantadex.models.ScheduleModel;

public class ScheduleDetailFragment extends Fragment {
	private Activity activity;
	private View rootView;
	private ScheduleModel scheduleModel;
	private TextInputLayout scheduleTypeLayout, clientNameLayout, caseNameLayout, titleLayout, dateTimeLayout, detailLayout, remarksLayout;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The model is read from the arguments rather than from the field set in newInstance. When
		// the system recreates the fragment, the arguments bundle is restored but that field is
		// not, so this keeps the model available.
		scheduleModel = (ScheduleModel) getArguments().getSerializable("scheduleModel");
	}

	public static ScheduleDetailFragment newInstance(ScheduleModel scheduleModel) {
		ScheduleDetailFragment fragment = new ScheduleDetailFragment();
		fragment.scheduleModel = scheduleModel;
		Bundle args = new Bundle();
		args.putSerializable("scheduleModel", scheduleModel);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_schedule_detail_basic, container, false);
		bindViews(rootView);

		//SET ALL DATA
		titleLayout.getEditText().setText(scheduleModel.getScheduleTitle());
		scheduleTypeLayout.getEditText().setText(scheduleModel.getScheduleType());

		// LOAD CLIENT
		try {
			clientNameLayout.getEditText().setText(scheduleModel.getClientDetail().getClientName());
		} catch (Exception ex) {
			clientNameLayout.setVisibility(View.GONE);
		}

		// LOAD CASE
		try {
			caseNameLayout.getEditText().setText(scheduleModel.getCaseDetail().getCaseName());
		} catch (Exception ex) {
			caseNameLayout.setVisibility(View.GONE);
		}

		dateTimeLayout.getEditText().setText(AppUtils.formatDisplayDateTime(scheduleModel.getScheduleDateTime()));
		detailLayout.getEditText().setText(scheduleModel.getScheduleDetail());
		remarksLayout.getEditText().setText(scheduleModel.getScheduleRemarks());

		// This runs after every field is filled, and after the client and case fields may have
		// been hidden.
		AppUtils.setupDetailFields(activity, scheduleTypeLayout, clientNameLayout, caseNameLayout, titleLayout, dateTimeLayout, detailLayout, remarksLayout);
		return rootView;
	}

	private void bindViews(View view) {
		scheduleTypeLayout = (TextInputLayout) view.findViewById(R.id.tilScheduleType);
		clientNameLayout = (TextInputLayout) view.findViewById(R.id.tilScheduleClientName);
		caseNameLayout = (TextInputLayout) view.findViewById(R.id.tilScheduleCaseName);
		titleLayout = (TextInputLayout) view.findViewById(R.id.tilScheduleTitle);
		dateTimeLayout = (TextInputLayout) view.findViewById(R.id.tilScheduleDateTime);
		detailLayout = (TextInputLayout) view.findViewById(R.id.tilScheduleDetail);
		remarksLayout = (TextInputLayout) view.findViewById(R.id.tilCaseRemarks);
	}
}
