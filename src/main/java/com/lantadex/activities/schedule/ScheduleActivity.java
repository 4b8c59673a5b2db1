/*
 * Shows every stored schedule in a vertical list, lets the user reorder it from a sort dialog, and
 * opens the form to add a new one. loadSchedules reads the list from ScheduleDbHelper into the
 * schedules field. The sort dialog then sorts that same list in place and binds a fresh adapter
 * over it. onCreate sets the layout manager before the first load, and onResume loads again, so
 * the list shows schedules added, edited or deleted in other screens once the user comes back.
 */
package com.lantadex.activities.schedule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lantadex.R;
import com.lantadex.activities.core.SplashActivity;
import com.lantadex.adapters.ScheduleAdapter;
import com.lantadex.database.ScheduleDbHelper;
import com.lantadex.models.ScheduleModel;

import java.util.ArrayList;
import java.util.Collections;

public class ScheduleActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ScheduleAdapter adapter;
    private FloatingActionButton addButton;
    /**
     * Shared by loadSchedules and the sort dialog. It stays null if the helper returned null,
     * because size() then throws inside the try before any adapter is made.
     */
    private ArrayList<ScheduleModel> schedules;
    /**
     * Kept in a field because the item listener is created before the dialog exists, and the
     * listener must close the dialog after a choice.
     */
    private AlertDialog sortDialog;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_schedule);
        initViews();
        setTitle(getString(R.string.schedules));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        loadSchedules();
    }

    private void loadSchedules() {
        recyclerView.setVisibility(View.VISIBLE);
        try {
            schedules = new ScheduleDbHelper(this).getAllSchedules();
            if (schedules.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new ScheduleAdapter(this, schedules);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while reading, including a null list, detaches the adapter and hides the
            // list.
            recyclerView.setAdapter(null);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.main_action_sort) {
            // The label order must match the switch below, so index 0 sorts A to Z and index 6
            // sorts by last added. Reordering one without the other sorts by the wrong rule.
            CharSequence[] sortList = new CharSequence[]{getString(R.string.title_a_to_z), getString(R.string.title_z_to_a), getString(R.string.type_schedule_type), getString(R.string.time_ascending), getString(R.string.time_descending), getString(R.string.first_added), getString(R.string.last_added)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.select_sorting_type));
            // A checked index of -1 means no option starts selected.
            builder.setSingleChoiceItems(sortList, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            Collections.sort(schedules, ScheduleModel.TitleSorterAtoZ);
                            break;
                        case 1:
                            Collections.sort(schedules, ScheduleModel.TitleSorterZtoA);
                            break;
                        case 2:
                            Collections.sort(schedules, ScheduleModel.TypeSorter);
                            break;
                        case 3:
                            Collections.sort(schedules, ScheduleModel.TimeSorterAsc);
                            break;
                        case 4:
                            Collections.sort(schedules, ScheduleModel.TimeSorterDesc);
                            break;
                        case 5:
                            Collections.sort(schedules, ScheduleModel.FirstAddedSorter);
                            break;
                        case 6:
                            Collections.sort(schedules, ScheduleModel.LastAddedSorter);
                            break;
                    }
                    // The sort changed the list in place, so a new adapter over the same list is
                    // bound to redraw it in the new order.
                    adapter = new ScheduleAdapter(ScheduleActivity.this, schedules);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                    sortDialog.dismiss();
                }
            });

            // The dialog is built either way but shown only when there is something to sort.
            // Otherwise a non-cancelable message appears whose OK button just closes it.
            sortDialog = builder.create();
            if (schedules != null && schedules.size() > 0) {
                sortDialog.show();
            } else {
                new AlertDialog.Builder(this).setMessage(getString(R.string.no_schedules_found)).setCancelable(false).setPositiveButton(getString(R.string.ok), null)
                        .create().show();
            }
        } else if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        SplashActivity.showDetailInterstitial();
        // Reloads on every return, which also repeats the load onCreate has just done on first
        // start.
        loadSchedules();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.schedule_fab_add) {
            // No "schedule_data" extra is passed, so the form opens in add mode.
            startActivity(new Intent(this, ScheduleFormActivity.class));
        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.schedule_rv_list);
        addButton = findViewById(R.id.schedule_fab_add);
        addButton.setOnClickListener(this);
    }
}
