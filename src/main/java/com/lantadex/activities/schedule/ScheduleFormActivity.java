/*
 * Adds a new schedule, or edits one passed as "schedule_data", through a one-step StepperLayout,
 * then saves it and queues a reminder. The presence of that extra decides the title in onCreate
 * and, again in onCompleted, whether to update or insert. After saving, the schedule ID keys a
 * WorkManager job tagged "schedule_" plus the ID. That tag lets an edit cancel the earlier
 * reminder before queuing a new one.
 */
package com.lantadex.activities.schedule;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.lantadex.R;
import com.lantadex.adapters.StepperAdapter;
import com.lantadex.database.ScheduleDbHelper;
import com.lantadex.schedule.ui.ScheduleFormFragment;
import com.lantadex.models.ScheduleModel;
import com.lantadex.service.ScheduleWorker;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ScheduleFormActivity extends AppCompatActivity {

    private StepperLayout stepper;
    /**
     * These are public so code holding this activity can reach the shared schedule and fill it.
     * reminderTime is never set here and must be set before onCompleted, which reads it.
     */
    public ScheduleDbHelper dbHelper;
    public ScheduleModel schedule;
    public Calendar reminderTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_schedule_form);
        initViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHelper = new ScheduleDbHelper(this);

        if (getIntent().hasExtra("schedule_data")) {
            schedule = (ScheduleModel) getIntent().getSerializableExtra("schedule_data");
            setTitle(getString(R.string.edit_schedule));
        } else {
            schedule = new ScheduleModel();
            setTitle(getString(R.string.add_schedule));
        }

        StepperAdapter adapter = new StepperAdapter(getSupportFragmentManager(), this);
        adapter.addStep(ScheduleFormFragment.newInstance(), getString(R.string.basic_details));
        stepper.setAdapter(adapter);
        stepper.setListener(new StepperLayout.StepperListener() {
            @Override
            public void onCompleted(View view) {
                if (getIntent().hasExtra("schedule_data")) {
                    dbHelper.updateSchedule(schedule);
                    // The reminder queued for the old date-time is dropped; one for the new one is
                    // queued below.
                    WorkManager.getInstance().cancelAllWorkByTag("schedule_" + schedule.getScheduleID());
                } else {
                    // insert returns the new row ID. Storing it on the model makes the input data
                    // and the tag below use the real ID; for example, ID 7 gives the tag
                    // "schedule_7".
                    int id = dbHelper.insertSchedule(schedule);
                    schedule.setScheduleID(id);
                }

                Data data = new Data.Builder().putInt("schedule_id", schedule.getScheduleID()).build();
                // For example, a reminder at 10:30 with the current time 10:00 gives a delay of
                // 1,800,000 ms.
                long delay = reminderTime.getTimeInMillis() - System.currentTimeMillis();
                // Only queue a reminder when the schedule time is still ahead
                if (delay > 0) {
                    OneTimeWorkRequest scheduleWork = new OneTimeWorkRequest.Builder(ScheduleWorker.class).setInputData(data).setInitialDelay(delay, TimeUnit.MILLISECONDS).addTag("schedule_" + schedule.getScheduleID()).build();
                    WorkManager.getInstance().enqueue(scheduleWork);
                    Toast.makeText(ScheduleFormActivity.this, R.string.reminder_for_this_schedule_has_been_added, Toast.LENGTH_SHORT).show();
                }
                // In edit mode with a time already past, the old reminder has been cancelled and
                // no new one is queued.
                finish();
            }

            @Override
            public void onReturn() {

            }

            @Override
            public void onStepSelected(int i) {

            }

            @Override
            public void onError(VerificationError verificationError) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        stepper = findViewById(R.id.stepperLayoutSchedule);
    }
}
