/*
 * Lists the schedules stored for one day, chosen by the year, month and day extras sent by the
 * calendar screen. onCreate reads the extras, sets a vertical layout manager and then loads the
 * list once from the schedule database into a ScheduleAdapter. The add button opens the schedule
 * form, and both Back and the home button finish the screen.
 */
package com.lantadex.activities.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.lantadex.R;
import com.lantadex.activities.schedule.ScheduleFormActivity;
import com.lantadex.adapters.ScheduleAdapter;
import com.lantadex.database.ScheduleDbHelper;
import com.lantadex.models.ScheduleModel;

import java.util.ArrayList;

public class CalendarDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView scheduleList;
    private ArrayList<ScheduleModel> schedules;
    private ScheduleAdapter adapter;
    private FloatingActionButton addButton;
    private int year;
    private int month;
    private int day;
    private LinearLayoutManager layoutManager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_day_schedule_list);
        setTitle("Schedules");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
        Intent intent = getIntent();
        // A missing extra reads as 0, and the three values go to the database query as received.
        this.year = intent.getIntExtra("year", 0);
        this.month = intent.getIntExtra("month", 0);
        this.day = intent.getIntExtra("day", 0);
        Log.i("CalendarDetailActivity", this.year + "-" + this.month + "-" + this.day);
        this.layoutManager = new LinearLayoutManager(this);
        this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.scheduleList.setLayoutManager(this.layoutManager);
        // Runs after initViews and after the layout manager is set, since it needs the
        // RecyclerView and attaches the adapter to it.
        loadSchedules();
    }

    /**
     * Called only from onCreate, so the list shows the day as it was stored when the screen
     * opened. On any exception the adapter is cleared and the list is hidden instead.
     */
    private void loadSchedules() {
        this.scheduleList.setVisibility(View.VISIBLE);
        try {
            this.schedules = new ScheduleDbHelper(this).getSchedulesOnDate(this.year, this.month, this.day);
            this.adapter = new ScheduleAdapter(this, this.schedules);
            this.scheduleList.setAdapter(this.adapter);
        } catch (Exception e) {
            this.scheduleList.setAdapter(null);
            this.scheduleList.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        this.scheduleList = (RecyclerView) findViewById(R.id.calendar_schedule_rv_list);
        this.addButton = (FloatingActionButton) findViewById(R.id.calendar_schedule_fab_add);
        this.addButton.setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.calendar_schedule_fab_add) {
            // The form is opened without the day's date in the intent.
            startActivity(new Intent(this, ScheduleFormActivity.class));
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
