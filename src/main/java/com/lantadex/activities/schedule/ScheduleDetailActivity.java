/*
 * Shows one schedule passed in the "schedule_data" intent extra: a header with its title, type,
 * date and time, tabs of detail pages, and actions to share, edit or delete it. onCreate must read
 * the schedule before setupViewPager runs, and the share handler uses it too; both branch on its
 * type and on its client or case detail. Edit hands the same object to ScheduleFormActivity and
 * closes this screen. Delete removes the row by ID after confirmation and also closes it. Nothing
 * is reloaded from the database here, so the header shows the object exactly as it arrived in the
 * intent.
 */
package com.lantadex.activities.schedule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lantadex.R;
import com.lantadex.adapters.TabsPagerAdapter;
import com.lantadex.database.ScheduleDbHelper;
import com.lantadex.fragments.casenote.CaseBasicDetailFragment;
import com.lantadex.fragments.casenote.CaseDetailCaseFragment;
import com.lantadex.client.fragments.ClientBasicDetailFragment;
import com.lantadex.schedule.ui.ScheduleDetailFragment;
import com.lantadex.models.ScheduleModel;
import com.lantadex.util.AppUtils;

public class ScheduleDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView nameText, typeText, dateText, timeText;
    private ScheduleDbHelper dbHelper;
    private ScheduleModel schedule;
    private Bundle extras;
    private FloatingActionButton shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_schedule_detail);
        AppUtils.trackScreen(this, getClass().getSimpleName());
        initViews();
        setTitle(getString(R.string.schedule_detail));

        extras = new Bundle();
        dbHelper = new ScheduleDbHelper(this);
        // Precondition: the extra must be present. A missing extra yields null, and the header
        // lines below then throw.
        schedule = (ScheduleModel) getIntent().getSerializableExtra("schedule_data");
        extras.putSerializable("schedule_data", schedule);
        nameText.setText(schedule.getScheduleTitle());
        typeText.setText(schedule.getScheduleType());
        // splitDateTime returns a Bundle whose "date" and "time" entries fill the two header
        // fields.
        Bundle dateTimeBundle = AppUtils.splitDateTime(schedule.getScheduleDateTime());
        dateText.setText(dateTimeBundle.getString("date"));
        timeText.setText(dateTimeBundle.getString("time"));

        // The pager needs its adapter before setupWithViewPager, so the tabs take their titles
        // from the added pages.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Tabs depend on the type. "Meeting with Client" adds a client tab, while "Case Discussion"
     * and "Case Hearing" add two case tabs, when the schedule has that detail. Any other type, or
     * a typed type that only reads like one of these, gets only the basic tab. Matching
     * ignores case, and the same literals drive the share text in onClick, so change both
     * together.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        // The basic tab is always first, so the pager ends up with 1, 2 or 3 pages.
        adapter.addFragment(ScheduleDetailFragment.newInstance(schedule), getString(R.string.basic_details));
        if (schedule.getScheduleType().equalsIgnoreCase("Meeting with Client") && schedule.getClientDetail() != null) {
            adapter.addFragment(ClientBasicDetailFragment.newInstance(schedule.getClientDetail()), getString(R.string.client_details));
        } else if ((schedule.getScheduleType().equalsIgnoreCase("Case Discussion") ||
                schedule.getScheduleType().equalsIgnoreCase("Case Hearing")) && schedule.getCaseDetail() != null) {
            adapter.addFragment(CaseBasicDetailFragment.newInstance(schedule.getCaseDetail()), getString(R.string.case_));
            adapter.addFragment(CaseDetailCaseFragment.newInstance(schedule.getCaseDetail()), getString(R.string.case_detail));
        }
        // Keeps every page alive. For a case hearing with case detail, getCount() is 3, so
        // switching tabs never rebuilds the case fragments.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
    }

    private void initViews() {
        toolbar = findViewById(R.id.schedule_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameText = findViewById(R.id.schedule_detail_tv_scheduleName);
        typeText = findViewById(R.id.schedule_detail_tv_scheduleType);
        dateText = findViewById(R.id.schedule_detail_tv_date);
        timeText = findViewById(R.id.schedule_detail_tv_time);
        tabLayout = findViewById(R.id.schedule_detail_tablayout);
        viewPager = findViewById(R.id.schedule_detail_viewpager);
        shareButton = findViewById(R.id.schedule_fab_share);
        shareButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.schedule_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.schedule_detail_menu_edit) {
            // Passing the schedule puts the form in edit mode. Finishing here sends the user back
            // to the list rather than to this detail, which would show the old values.
            Intent editScheduleIntent = new Intent(this, ScheduleFormActivity.class);
            editScheduleIntent.putExtra("schedule_data", schedule);
            startActivity(editScheduleIntent);
            finish();
        } else if (id == R.id.schedule_detail_menu_delete) {
            // Nothing is deleted until the positive button is pressed. The cancel button has a
            // null listener and only closes the dialog.
            new AlertDialog.Builder(this).setMessage(R.string.are_you_sure_you_want_to_delete_this_schedule).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dbHelper.deleteSchedule(schedule.getScheduleID());
                    Toast.makeText(ScheduleDetailActivity.this, R.string.schedule_has_been_deleted, Toast.LENGTH_SHORT).show();
                    // Closing right after the delete lets the list screen's onResume reload
                    // without this row.
                    finish();
                }
            }).setNegativeButton(R.string.cancel, null).create().show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.schedule_fab_share) {
            String msg = AppUtils.getScheduleShareText(schedule);
            // Uses the same type test as setupViewPager, so the shared text carries the same
            // client or case block as the tabs on screen.
            if (schedule.getScheduleType().equalsIgnoreCase("Meeting with Client") && schedule.getClientDetail() != null) {
                msg += AppUtils.getClientShareText(schedule.getClientDetail());
            } else if ((schedule.getScheduleType().equalsIgnoreCase("Case Discussion") ||
                    schedule.getScheduleType().equalsIgnoreCase("Case Hearing")) && schedule.getCaseDetail() != null) {
                msg += AppUtils.getCaseShareText(schedule.getCaseDetail());
            }

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The footer adds the app name and a store address built from getPackageName(), after
            // a newline that follows the schedule text.
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg + "\n" + getString(R.string.shared_from) + " " + getString(R.string.app_name) + " App for Android\nDownload : http://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(sendIntent);
        }
    }
}
