/*
 * Lists only the schedules that getTodaySchedules returns, using the same adapter as the full list
 * but without sorting or adding. onCreate sets a vertical layout manager before the first load.
 * onResume loads again, so edits or deletions made from an opened item show on return.
 */
package com.lantadex.activities.schedule;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.lantadex.R;
import com.lantadex.adapters.ScheduleAdapter;
import com.lantadex.database.ScheduleDbHelper;
import com.lantadex.models.ScheduleModel;
import com.lantadex.util.AppUtils;

import java.util.ArrayList;

public class SchedulesTodayActivity extends AppCompatActivity {

    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_schedules_today);
        AppUtils.trackScreen(this, getClass().getSimpleName());
        setTitle(getString(R.string.schedules_today));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        loadSchedules();
    }

    private void loadSchedules() {
        recyclerView.setVisibility(View.VISIBLE);
        try {
            ArrayList<ScheduleModel> todaySchedules = new ScheduleDbHelper(this).getTodaySchedules();
            // An empty result hides the list. Any failure, including a null list making size()
            // throw, detaches the adapter and hides the list too.
            if (todaySchedules.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                ScheduleAdapter adapter = new ScheduleAdapter(this, todaySchedules);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            recyclerView.setAdapter(null);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate on first start as well, so the first display loads twice.
        loadSchedules();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up closes this screen directly instead of going through onBackPressed.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.schedule_today_rv_list);
    }
}
