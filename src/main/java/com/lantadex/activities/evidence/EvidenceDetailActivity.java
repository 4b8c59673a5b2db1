/*
 * Shows one evidence record, received as the serializable "evidence_data" extra, with a header and
 * three tabs: evidence details, its case, and that case's details. The stored file path drives
 * several steps: the extension label, the missing-file notices, and the open and share actions.
 * Open and share both expose the file through the FileProvider authority "com.lantadex.provider"
 * with a read grant. The menu either hands the same record to EvidenceFormActivity for editing or
 * deletes it after confirmation, and both paths finish this screen.
 */
package com.lantadex.activities.evidence;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantadex.R;
import com.lantadex.adapters.TabsPagerAdapter;
import com.lantadex.database.ClientDatabase;
import com.lantadex.database.CoreDatabaseHelper;
import com.lantadex.fragments.casenote.CaseBasicDetailFragment;
import com.lantadex.fragments.casenote.CaseDetailCaseFragment;
import com.lantadex.evidence.fragments.EvidenceBasicDetailFragment;
import com.lantadex.models.EvidenceModel;
import com.lantadex.util.AppUtils;

import java.io.File;

public class EvidenceDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Must be supplied by whoever starts this activity, since onCreate reads it from the intent
     * and uses it at once.
     */
    private EvidenceModel evidence;
    private Toolbar toolbar;
    private TextView nameView, typeView, caseView, extensionView;
    private Button openButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView fileIcon;
    private CoreDatabaseHelper database;
    private FloatingActionButton shareFab;
    private Bundle extras = new Bundle();
    /**
     * Built once in onCreate from the stored path and reused by open and share, which each check
     * exists() again because the file may be removed while the screen is up.
     */
    private File file = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_evidence_detail);
        AppUtils.trackScreen(this, getClass().getSimpleName());
        findViews();
        setTitle("Evidence Detail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        database = new CoreDatabaseHelper(this);
        evidence = (EvidenceModel) getIntent().getSerializableExtra("evidence_data");

        // The type match ignores case, so "image" and "IMAGE" both get the image icon; any type
        // other than image or video falls through to the generic note icon.
        if (evidence.getEvidenceType().equalsIgnoreCase("Image")) {
            fileIcon.setImageResource(R.drawable.ic_image_white_24dp);
        } else if (evidence.getEvidenceType().equalsIgnoreCase("Video")) {
            fileIcon.setImageResource(R.drawable.ic_local_movies_white_24dp);
        } else {
            fileIcon.setImageResource(R.drawable.ic_note_add_white_24dp);
        }

        // Takes the text after the last dot of the path, e.g. "/sdcard/evid/photo.jpg" gives
        // "jpg". With no dot, lastIndexOf returns -1, the start index becomes 0, and the whole
        // path is shown.
        extensionView.setText(evidence.getEvidenceURI().substring(evidence.getEvidenceURI()
                .lastIndexOf(".") + 1));
        nameView.setText(evidence.getEvidenceName());
        caseView.setText(evidence.getCaseDetail().getCaseName());
        typeView.setText(evidence.getEvidenceType() + " " + getString(R.string.evidence));
        extras.putSerializable("evidence_data", evidence);

        file = new File(evidence.getEvidenceURI());
        // A missing file only triggers a notice; the screen still builds so the record's text
        // details stay viewable.
        if (!file.exists()) {
            new AlertDialog.Builder(this)
            .setMessage(R.string.evidence_deleted_msg)
            .setPositiveButton(R.string.ok, null)
            .create()
            .show();
        }
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(EvidenceBasicDetailFragment.newInstance(evidence), getString(R.string.basic_details));
        adapter.addFragment(CaseBasicDetailFragment.newInstance(evidence.getCaseDetail()), getString(R.string.case_));
        adapter.addFragment(CaseDetailCaseFragment.newInstance(evidence.getCaseDetail()), getString(R.string.case_detail));
        // Setting the limit to the page count (3 here) keeps every tab's fragment alive while
        // swiping instead of recreating them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.evidence_detail_toolbar);
        // Installs the layout's toolbar as the action bar that onCreate then configures with the
        // up arrow.
        setSupportActionBar(toolbar);
        fileIcon = (ImageView) findViewById(R.id.evidence_detail_iv_fileIcon);
        nameView = (TextView) findViewById(R.id.evidence_detail_tv_evidenceName);
        typeView = (TextView) findViewById(R.id.evidence_detail_tv_evidenceType);
        openButton = (Button) findViewById(R.id.evidence_detail_btn_openEvidence);
        openButton.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.evidence_detail_tablayout);
        viewPager = (ViewPager) findViewById(R.id.evidence_detail_viewpager);
        shareFab = (FloatingActionButton) findViewById(R.id.evidence_fab_share);
        shareFab.setOnClickListener(this);
        caseView = (TextView) findViewById(R.id.evidence_detail_tv_evidenceCase);
        extensionView = (TextView) findViewById(R.id.evidence_detail_tv_fileExt);
        applyTypeface();
    }

    private void applyTypeface() {
        Typeface typeface = AppUtils.getTypeface(this);
        nameView.setTypeface(typeface);
        typeView.setTypeface(typeface);
        openButton.setTypeface(typeface);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.evidence_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.evidence_detail_menu_edit) {
            // Passes the record under the key the form checks to enter edit mode, then finishes so
            // that saving does not return the user to this now outdated detail view.
            Intent intent = new Intent(this, EvidenceFormActivity.class);
            intent.putExtra("evidence_data", evidence);
            startActivity(intent);
            AppUtils.trackScreenClose(this);
            finish();
        } else if (id == R.id.evidence_detail_menu_delete) {
            new AlertDialog.Builder(this)
            .setMessage(R.string.do_you_want_to_delete_this_evidence)
            .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deletes by the record's ID, then closes this screen, whose record no longer
                    // exists.
                    database.deleteEvidence(evidence.getEvidenceID());
                    Toast.makeText(EvidenceDetailActivity.this, R.string.evidence_has_been_deleted,
                            Toast.LENGTH_SHORT).show();
                    AppUtils.trackScreenClose(EvidenceDetailActivity.this);
                    finish();
                }
            })
            .setNegativeButton(R.string.cancel, null)
            .create()
            .show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.evidence_detail_btn_openEvidence) {
            if (!file.exists()) {
                new AlertDialog.Builder(this)
                .setMessage(R.string.evidence_deleted_msg)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
            } else {
                Intent evidenceIntent = new Intent(Intent.ACTION_VIEW);
                // The authority string must match a FileProvider declared for the app whose paths
                // cover this file; the share branch uses the same string.
                Uri uri = FileProvider.getUriForFile(this,
                        "com.lantadex.provider", file);
                evidenceIntent.setDataAndType(uri, evidence.getEvidenceMime());
                // Without the read grant, the receiving app could not open the content URI.
                evidenceIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // ActivityNotFoundException means no installed app handles this MIME type; the
                // user gets a toast instead of a crash.
                try {
                    startActivity(evidenceIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this,
                            R.string.no_handler_for_file_type, Toast.LENGTH_LONG).show();
                }
            }
        } else if(v.getId() == R.id.evidence_fab_share){
            // The text joins evidence, case and client sections. The client is fetched by the
            // case's client ID, so sharing reads the client database even when the file is
            // missing.
            String text = AppUtils.getEvidenceInfo(evidence) + AppUtils.getCaseShareText(evidence.getCaseDetail());
            text = text + AppUtils.getClientShareText(new ClientDatabase(this).getClientById(evidence.getCaseDetail().getClientID()));
            // Declared final so the dialog listener below can still send it after this method has
            // returned.
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            if(file.exists()){
                // Shared as the FileProvider's content URI with a read grant, as open does.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.lantadex.provider", file));
                shareIntent.setType(evidence.getEvidenceMime());
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_evidence)));
            } else {
                new AlertDialog.Builder(this)
                .setMessage(R.string.evidence_deleted_only_info_shared)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareIntent.setType("text/plain");
                        EvidenceDetailActivity.this.startActivity(Intent.createChooser(shareIntent, getString(R.string.share_evidence)));
                    }
                })
                .create()
                .show();
            }
        }
    }
}
