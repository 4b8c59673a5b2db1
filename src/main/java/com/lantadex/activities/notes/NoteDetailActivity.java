/*
 * Shows one note passed in as a serializable extra: its name, type, date and time in header views,
 * then tabs whose number depends on the note type. The same in-memory note feeds the tabs, the
 * edit and delete menu actions and the share button. Editing hands the note to NoteFormActivity
 * and closes this screen, so finishing the edit returns to the screen below instead of to these
 * details. Deleting asks for confirmation first. Sharing builds plain text from the note plus its
 * client or case detail and sends it with ACTION_SEND.
 */
package com.lantadex.activities.notes;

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
import com.lantadex.constants.AppConstants;
import com.lantadex.database.NoteStore;
import com.lantadex.fragments.casenote.CaseBasicDetailFragment;
import com.lantadex.fragments.casenote.CaseDetailCaseFragment;
import com.lantadex.client.fragments.ClientBasicDetailFragment;
import com.lantadex.fragments.note.NoteDetailFragment;
import com.lantadex.models.NoteModel;
import com.lantadex.util.AppUtils;

public class NoteDetailActivity extends AppCompatActivity implements View.OnClickListener {

    //Toolbar
    private Toolbar toolbar;

    //FloatingActionButton
    private FloatingActionButton shareFab;

    //TextViews
    private TextView noteNameView;
    private TextView noteTypeView;
    private TextView dateView;
    private TextView timeView;

    //TabLayout and ViewPager
    private TabLayout tabLayout;
    private ViewPager viewPager;

    //Other Stuff
    private NoteModel note;
    private Bundle noteBundle;
    private NoteStore noteDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_note_detail);
        AppUtils.trackScreen(this, this.getClass().getSimpleName());
        initViews();
        setTitle(getString(R.string.note_detail));
        noteBundle = new Bundle();
        noteDatabase = new NoteStore(this);
        // The note_data extra is required: the header, tabs, menu actions and share text are all
        // read from this object.
        note = (NoteModel) getIntent().getSerializableExtra("note_data");
        noteBundle.putSerializable("note_data", note);
        noteNameView.setText(note.getNoteName());
        noteTypeView.setText(note.getNoteType());
        // The returned Bundle is read under the date and time keys, one value for each header
        // view.
        Bundle dateTime = AppUtils.splitDateTime(note.getNoteDateTime());
        dateView.setText(dateTime.getString("date"));
        timeView.setText(dateTime.getString("time"));
        // The tabs are built before setupWithViewPager, so the tab strip takes its titles from an
        // adapter that already has its pages.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        // Basic details is always the first tab; the branch below can add one or two more, giving
        // 1, 2 or 3 pages.
        adapter.addFragment(NoteDetailFragment.newInstance(note), getString(R.string.basic_details));
        // AppConstants.noteTypes[1] adds a client tab and noteTypes[2] adds two case tabs,
        // compared ignoring case, when the note has that detail. Any other type, or a typed type
        // that only reads like one of these, shows only basic details.
        if (note.getNoteType().equalsIgnoreCase(AppConstants.noteTypes[1]) && note.getClientDetail() != null) {
            adapter.addFragment(ClientBasicDetailFragment.newInstance(note.getClientDetail()), getString(R.string.client_details));
        }else if (note.getNoteType().equalsIgnoreCase(AppConstants.noteTypes[2]) && note.getCaseDetail() != null) {
            Bundle caseBundle = new Bundle();
            caseBundle.putSerializable("case_data",note.getCaseDetail());
            adapter.addFragment(CaseBasicDetailFragment.newInstance(note.getCaseDetail()),getString(R.string.case_));
            adapter.addFragment(CaseDetailCaseFragment.newInstance(note.getCaseDetail()),getString(R.string.case_detail));
        }
        // The limit equals the page count, 1 to 3, so no tab is destroyed while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.note_detail_toolbar);
        // The toolbar becomes the action bar during the view lookups, so the up arrow can be
        // enabled on the next line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //TextViews
        noteNameView    = (TextView) findViewById(R.id.note_detail_tv_noteName);
        noteTypeView    = (TextView) findViewById(R.id.note_detail_tv_noteType);
        dateView        = (TextView) findViewById(R.id.note_detail_tv_date);
        timeView        = (TextView) findViewById(R.id.note_detail_tv_time);

        //TabLayout and ViewPager
        tabLayout   = (TabLayout) findViewById(R.id.note_detail_tablayout);
        viewPager   = (ViewPager) findViewById(R.id.note_detail_viewpager);

        //FloatingActionButton
        shareFab = (FloatingActionButton) findViewById(R.id.note_fab_share);
        shareFab.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This adds the edit and delete items that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.note_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id_item = item.getItemId();
        if (id_item == android.R.id.home) {
            finish();
        } else if (id_item == R.id.note_detail_menu_edit) {
            // The form gets the same note under note_data, and NoteFormActivity checks for that
            // extra to update rather than insert; this screen then closes.
            Intent i = new Intent(this, NoteFormActivity.class);
            i.putExtra("note_data", note);
            startActivity(i);
            finish();
        } else if (id_item == R.id.note_detail_menu_delete) {
            // The note is deleted only from the positive button; the negative button has no
            // listener, so it just dismisses the dialog.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(R.string.are_you_sure_you_want_to_delete_this_note)
                    .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the note by its id, then shows a toast and closes, because
                            // the screen has nothing left to show.
                            noteDatabase.deleteNote(note.getNoteID());
                            Toast.makeText(NoteDetailActivity.this, R.string.note_has_been_deleted, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create().show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.note_fab_share) {
            // The base text covers the note itself; client or case text is appended only when the
            // type matches that string resource, ignoring case, and the detail is present.
            String sharingText = AppUtils.getNoteShareText(note);
            if (note.getNoteType().equalsIgnoreCase(getString(R.string.client_note)) && note.getClientDetail() != null) {
                sharingText += AppUtils.getClientShareText(note.getClientDetail());
            }else if (note.getNoteType().equalsIgnoreCase(getString(R.string.case_note)) && note.getCaseDetail() != null) {
                sharingText += AppUtils.getCaseShareText(note.getCaseDetail());
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // A closing line names the app and adds a download address built from this app's
            // package name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, sharingText + "\n" +
                    getString(R.string.shared_from) + " " + getString(R.string.app_name) + " App for Android\n" +
                    "Download : http://play.google.com/store/apps/details?id=" + this.getPackageName());
            // ACTION_SEND is started directly, with no chooser wrapped around it, and the system
            // resolves which app receives the text.
            startActivity(shareIntent);
        }
    }
}
