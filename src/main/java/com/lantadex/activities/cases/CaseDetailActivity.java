/*
 * Shows one case: a header with its name and client, a ViewPager of five fragments that are each
 * built from the same CaseModel, and three buttons that open the schedule, evidence and note
 * forms. The options menu edits the case by handing it to CaseFormActivity, deletes it after a
 * confirmation, or shares it as plain text. The case is read from the intent once, in onCreate,
 * and is not reloaded from the database here.
 */
package com.lantadex.activities.cases;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.lantadex.R;
import com.lantadex.activities.evidence.EvidenceFormActivity;
import com.lantadex.activities.notes.NoteFormActivity;
import com.lantadex.activities.schedule.ScheduleFormActivity;
import com.lantadex.adapters.TabsPagerAdapter;
import com.lantadex.database.CaseDatabase;
import com.lantadex.fragments.casenote.CaseBasicDetailFragment;
import com.lantadex.fragments.casenote.CaseDetailCaseFragment;
import com.lantadex.fragments.casenote.CaseDetailEvidenceFragment;
import com.lantadex.fragments.casenote.CaseDetailNotesFragment;
import com.lantadex.fragments.casenote.CaseDetailScheduleFragment;
import com.lantadex.models.CaseModel;
import com.lantadex.util.AppUtils;

/**
 * Shows one case passed in the "case_data" extra, with tabs for basic details, case details,
 * schedules, evidence and notes. The schedule, evidence and note tabs reload on resume, so items
 * added from the buttons show on return.
 */
public class CaseDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView nameText, clientText;
    private FloatingActionButton scheduleFab, evidenceFab, noteFab;
    /**
     * Read once from the intent; later changes in the database do not reach this copy.
     */
    private CaseModel caseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_detail);
        // Logs the screen view under the class's simple name.
        AppUtils.trackScreen(this, getClass().getSimpleName());

        // The toolbar must be found before it can become the action bar.
        bindViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.case_details);

        // Callers must pass "case_data"; without it caseModel is null and the next line throws.
        caseModel = (CaseModel) getIntent().getSerializableExtra("case_data");
        nameText.setText(caseModel.getCaseName());
        clientText.setText(caseModel.getClientName());

        // The pager needs its adapter before the TabLayout is linked, so the tabs are built from
        // the pages the adapter holds.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        scheduleFab.setOnClickListener(this);
        evidenceFab.setOnClickListener(this);
        noteFab.setOnClickListener(this);
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbarCaseDetail);
        tabLayout = (TabLayout) findViewById(R.id.tabLayoutCaseDetail);
        viewPager = (ViewPager) findViewById(R.id.viewPagerCaseDetail);
        nameText = (TextView) findViewById(R.id.tvCaseDetailName);
        clientText = (TextView) findViewById(R.id.tvCaseDetailClient);
        scheduleFab = (FloatingActionButton) findViewById(R.id.fabCaseDetailAddSchedule);
        evidenceFab = (FloatingActionButton) findViewById(R.id.fabCaseDetailAddEvidence);
        noteFab = (FloatingActionButton) findViewById(R.id.fabCaseDetailAddNote);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Tabs appear in the order the fragments are added, with basic details first and notes
        // last.
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(CaseBasicDetailFragment.newInstance(caseModel), getString(R.string.basic_details));
        adapter.addFragment(CaseDetailCaseFragment.newInstance(caseModel), getString(R.string.case_detail));
        adapter.addFragment(CaseDetailScheduleFragment.newInstance(caseModel), getString(R.string.schedules));
        adapter.addFragment(CaseDetailEvidenceFragment.newInstance(caseModel), getString(R.string.evidences));
        adapter.addFragment(CaseDetailNotesFragment.newInstance(caseModel), getString(R.string.notes));
        // A limit equal to the page count, here five, keeps every fragment alive while paging, so
        // none is destroyed and rebuilt on a swipe.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.case_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up closes this screen directly instead of going through onBackPressed.
            finish();
        } else if (id == R.id.case_detail_menu_edit) {
            Intent intent = new Intent(this, CaseFormActivity.class);
            // The form sees this extra and switches to edit mode.
            intent.putExtra("case_data", caseModel);
            startActivity(intent);
            // This screen holds the copy from before the edit, so it closes rather than show it
            // again.
            finish();
        } else if (id == R.id.case_detail_menu_delete) {
            // Nothing is deleted unless the positive button is tapped; Cancel only closes the
            // dialog.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.case_delete_warning)
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // deleteCase also removes the case's schedules, evidence and notes.
                            new CaseDatabase(CaseDetailActivity.this).deleteCase(caseModel.getCaseID());
                            Toast.makeText(CaseDetailActivity.this, R.string.case_has_been_deleted, Toast.LENGTH_SHORT).show();
                            // Closes because the shown case no longer exists.
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create().show();
        } else if (id == R.id.case_detail_menu_share) {
            // ACTION_SEND with text/plain goes to any app that accepts text; no chooser is created
            // here, unlike AppUtils.shareApp.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // getCaseShareText ends each field with a newline and then adds one more, so a blank
            // line separates the case text from the app name and the download line.
            intent.putExtra(Intent.EXTRA_TEXT, AppUtils.getCaseShareText(caseModel) +
                    getString(R.string.shared_from) + " " + getString(R.string.app_name) + " App for Android\n" +
                    "Download : http://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The forms take the case by its name, which they look up in their case spinners.
     */
    @Override
    public void onClick(View v) {
        // Each of the three forms reads its own key: schedule_case, evidence_from and note_case.
        if (v.getId() == R.id.fabCaseDetailAddSchedule) {
            Intent intent = new Intent(this, ScheduleFormActivity.class);
            intent.putExtra("schedule_case", caseModel.getCaseName());
            startActivity(intent);
        } else if (v.getId() == R.id.fabCaseDetailAddEvidence) {
            Intent intent = new Intent(this, EvidenceFormActivity.class);
            intent.putExtra("evidence_from", caseModel.getCaseName());
            startActivity(intent);
        } else if (v.getId() == R.id.fabCaseDetailAddNote) {
            Intent intent = new Intent(this, NoteFormActivity.class);
            intent.putExtra("note_case", caseModel.getCaseName());
            startActivity(intent);
        }
    }
}
