/*
 * Lists schedule search results in a vertical RecyclerView. onCreateView binds the list from the
 * inflated layout, gives it a vertical LinearLayoutManager and fills it with an empty-query
 * search. Each search uses a new ScheduleDbHelper to fetch matching schedules, shows them through
 * a fresh ScheduleAdapter, and hides the list when that throws.
 */
package com.lantadex.search;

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

public class SearchScheduleFragment extends Fragment {
    private View rootView;

    private RecyclerView resultsList;

    public SearchScheduleFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_schedule, container, false);

        bindViews(rootView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultsList.setLayoutManager(layoutManager);

        // Comes after bindViews and the layout manager so that resultsList is set and able to lay
        // out the first results.
        search("");

        return rootView;
    }

    public void search(String query){
        // Restored to visible before each attempt, since a failed search leaves the list GONE.
        resultsList.setVisibility(View.VISIBLE);
        try {
            ScheduleDbHelper dbHelper = new ScheduleDbHelper(getContext());
            ArrayList<ScheduleModel> schedules = dbHelper.searchSchedules(query);
            ScheduleAdapter adapter = new ScheduleAdapter(getContext(), schedules);
            resultsList.setAdapter(adapter);
        }catch (Exception e){
            // Any exception from the helper or the adapter drops the adapter and hides the list
            // instead of propagating.
            resultsList.setAdapter(null);
            resultsList.setVisibility(View.GONE);
        }
    }

    private void bindViews(View view){
        resultsList = (RecyclerView) view.findViewById(R.id.search_schedule_rv_list);
    }

}
