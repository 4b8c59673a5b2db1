package com.lantadex.fragments.casenote;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantadex.R;
import com.lantadex.adapters.ScheduleAdapter;
import com.lantadex.database.ScheduleDbHelper;
import com.lantadex.models.CaseModel;
import com.lantadex.models.ScheduleModel;

import java.util.ArrayList;

/**
 * Lists the schedule entries of one case. The list is reloaded on every resume, so changes made on
 * other screens show on return.
 */
public class CaseDetailScheduleFragment extends Fragment {
    private View rootView;
    private CaseModel caseModel;
    private RecyclerView scheduleList;

    public CaseDetailScheduleFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        caseModel = (CaseModel) getArguments().getSerializable("caseModel");

    }

    /**
     * The model is also put in the arguments Bundle, so a fragment that the system recreates
     * through the empty constructor reads it back in onCreate.
     */
    public static CaseDetailScheduleFragment newInstance(CaseModel caseModel) {
        CaseDetailScheduleFragment instanceFrag = new CaseDetailScheduleFragment();
        instanceFrag.caseModel = caseModel;
        Bundle args = new Bundle();
        args.putSerializable("caseModel", caseModel);
        instanceFrag.setArguments(args);
        return instanceFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_case_detail_schedule, container, false);
        bindViews(rootView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is set once here. loadSchedules only replaces the adapter.
        scheduleList.setLayoutManager(linearLayoutManager);
        loadSchedules();
        return rootView;
    }

    /**
     * Builds a new helper and adapter on every call. If either throws, the list is cleared and set
     * to GONE. A later successful load sets it back to VISIBLE.
     */
    public void loadSchedules() {
        try {
            ArrayList<ScheduleModel> scheduleArray = new ScheduleDbHelper(getContext()).getSchedulesByCase(caseModel.getCaseID());

            // adapter
            ScheduleAdapter scheduleAdapter = new ScheduleAdapter(getContext(), scheduleArray);
            scheduleList.setAdapter(scheduleAdapter);
            scheduleList.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            scheduleList.setAdapter(null);
            scheduleList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreateView, so schedules load twice when the fragment first
        // appears.
        loadSchedules();

    }

    private void bindViews(View rootView) {
        scheduleList = (RecyclerView) rootView.findViewById(R.id.case_schedule_rv_list);
    }
}
