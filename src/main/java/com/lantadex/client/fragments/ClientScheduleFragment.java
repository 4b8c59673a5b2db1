/*
 * Shows one client's schedules in a vertical RecyclerView. onCreateView binds the list and sets a
 * layout manager, then loadSchedules reads the schedules for clientId from ScheduleDbHelper and
 * installs a ScheduleAdapter over them. A failure while loading hides the list instead of reaching
 * the caller.
 */
package com.lantadex.client.fragments;

import android.app.Activity;
import android.content.Context;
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
import com.lantadex.models.ScheduleModel;

import java.util.ArrayList;

/**
 * Lists the schedules of one client. newInstance sets clientId and puts it in the arguments, from
 * which onCreate reads it back, so an instance the system recreates lists the same client's
 * schedules.
 */
public class ClientScheduleFragment extends Fragment {
    private int clientId;

    private RecyclerView schedulesList;
    private Activity activity;
    private View root;

    public ClientScheduleFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments from newInstance. If the key is absent, getInt returns 0 and the
        // query uses client 0.
        clientId = getArguments().getInt("clientId");
    }

    public static ClientScheduleFragment newInstance(int clientId) {
        ClientScheduleFragment clientScheduleFragment = new ClientScheduleFragment();
        clientScheduleFragment.clientId = clientId;
        Bundle args = new Bundle();
        args.putInt("clientId", clientId);
        clientScheduleFragment.setArguments(args);
        return clientScheduleFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity or this cast throws.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_client_schedules, container, false);
        bindViews(root);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is attached before loadSchedules, so the adapter it sets can lay out
        // rows at once.
        schedulesList.setLayoutManager(layoutManager);
        loadSchedules();
        return root;
    }

    /**
     * Public so it can be called again. Each call opens a new ScheduleDbHelper and replaces the
     * adapter with a fresh one.
     */
    public void loadSchedules() {
        try {
            ScheduleDbHelper db = new ScheduleDbHelper(getContext());
            ArrayList<ScheduleModel> schedules = db.getSchedulesByClient(clientId);
            ScheduleAdapter adapter = new ScheduleAdapter(getContext(), schedules);
            schedulesList.setAdapter(adapter);
        } catch (Exception ex) {
            schedulesList.setAdapter(null);
            schedulesList.setVisibility(View.GONE);
        }
    }

    private void bindViews(View root) {
        // The cast expects this ID in fragment_client_schedules to be a RecyclerView.
        schedulesList = (RecyclerView) root.findViewById(R.id.client_schedules_rv_list);
    }
}
