/*
 * Lists all stored evidence records in a vertical RecyclerView and lets the user re-sort them or
 * start adding a new one. loadEvidences reads the whole list from CoreDatabaseHelper into the
 * evidences field and builds a fresh EvidenceAdapter around it. It runs on create and again on
 * every resume, so records added, edited or deleted on the form and detail screens show up on
 * return. The sort menu reorders that same list in place and rebuilds the adapter, so sorting
 * depends on an earlier successful load. Three floating buttons each open EvidenceFormActivity
 * with a different requestCode extra.
 */
package com.lantadex.activities.evidence;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.lantadex.R;
import com.lantadex.activities.core.SplashActivity;
import com.lantadex.adapters.EvidenceAdapter;
import com.lantadex.database.CoreDatabaseHelper;
import com.lantadex.models.EvidenceModel;

import java.util.ArrayList;
import java.util.Collections;

public class EvidenceActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Buttons for starting an image, video or other evidence entry; all three report to this
     * activity's onClick.
     */
    private FloatingActionButton imageFab, videoFab, otherFab;
    /**
     * Backing list shared by the adapter and the sort dialog. It stays null if the first load
     * throws, and keeps its previous contents if a later load throws.
     */
    private ArrayList<EvidenceModel> evidences;
    private EvidenceAdapter adapter;
    /**
     * Kept as a field so the choice listener, which runs after create() has assigned it, can
     * dismiss the dialog it belongs to.
     */
    private AlertDialog sortDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_evidence);
        bindViews();
        setTitle(getString(R.string.evidences));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        loadEvidences();
    }

    /**
     * Replaces the list with a fresh database read. An empty result or any exception hides the
     * RecyclerView, and the exception path also detaches the old adapter so no stale rows remain
     * on screen.
     */
    private void loadEvidences() {
        recyclerView.setVisibility(View.VISIBLE);
        try {
            evidences = new CoreDatabaseHelper(this).getAllEvidence();
            if (evidences.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new EvidenceAdapter(this, evidences);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.main_action_sort) {
            // Labels are in the order the switch below reads them: index 0 is A to Z and index 7
            // is last added.
            CharSequence sortingType[] = new CharSequence[]{getString(R.string.title_a_to_z),
                    getString(R.string.title_z_to_a),
                    getString(R.string.type_evidence_type),
                    getString(R.string.file_evidence_file_type),
                    getString(R.string.case_ascending),
                    getString(R.string.case_descending),
                    getString(R.string.first_added),
                    getString(R.string.last_added)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.select_sorting_type);
            // Passing -1 opens the dialog with nothing preselected, so every pick, including the
            // first item, fires onClick.
            builder.setSingleChoiceItems(sortingType, -1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0://a - z
                                    Collections.sort(evidences, EvidenceModel.TitleSorterAtoZ);
                                    break;
                                case 1://z - a
                                    Collections.sort(evidences, EvidenceModel.TitleSorterZtoA);
                                    break;
                                case 2://type wise
                                    Collections.sort(evidences, EvidenceModel.TypeSorter);
                                    break;
                                case 3://file wise
                                    Collections.sort(evidences, EvidenceModel.FileSorter);
                                    break;
                                case 4://case wise
                                    Collections.sort(evidences, EvidenceModel.CaseSorterAsc);
                                    break;
                                case 5://rev case wise
                                    Collections.sort(evidences, EvidenceModel.CaseSorterDesc);
                                    break;
                                case 6: //  first added
                                    Collections.sort(evidences, EvidenceModel.FirstAddedSorter);
                                    break;
                                case 7: //  last added
                                    Collections.sort(evidences, EvidenceModel.LastAddedSorter);
                                    break;
                            }
                            // Collections.sort has already reordered the shared list in place; a
                            // new adapter is still built and attached so the RecyclerView rebinds
                            // every row in the new order.
                            adapter = new EvidenceAdapter(EvidenceActivity.this, evidences);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                            sortDialog.dismiss();
                        }
                    });
            sortDialog = builder.create();
            // The picker is shown only when there is something to sort; a null list (failed first
            // load) or an empty one gets a plain notice instead.
            if (evidences != null && evidences.size() > 0) {
                sortDialog.show();
            } else {
                new AlertDialog.Builder(this)
                .setMessage(getString(R.string.no_evidences_found))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), null)
                .create()
                .show();
            }
        } else if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadEvidences();
        SplashActivity.showDetailInterstitial();
    }

    @Override
    public void onClick(View v) {
        // The three branches differ only in the requestCode value (1001 image, 1002 video, 1003
        // other); the form is started without expecting a result back here.
        if (v.getId() == R.id.evidence_fab_image) {
            Intent intent = new Intent(this, EvidenceFormActivity.class);
            intent.putExtra("requestCode", 1001);
            startActivity(intent);
        } else if (v.getId() == R.id.evidence_fab_video) {
            Intent intent = new Intent(this, EvidenceFormActivity.class);
            intent.putExtra("requestCode", 1002);
            startActivity(intent);
        } else if (v.getId() == R.id.evidence_fab_other) {
            Intent intent = new Intent(this, EvidenceFormActivity.class);
            intent.putExtra("requestCode", 1003);
            startActivity(intent);
        }
    }

    /**
     * Must run after setContentView, since findViewById searches the layout set there; onCreate
     * calls it before using recyclerView.
     */
    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.evidence_rv_list);
        imageFab = (FloatingActionButton) findViewById(R.id.evidence_fab_image);
        imageFab.setOnClickListener(this);
        videoFab = (FloatingActionButton) findViewById(R.id.evidence_fab_video);
        videoFab.setOnClickListener(this);
        otherFab = (FloatingActionButton) findViewById(R.id.evidence_fab_other);
        otherFab.setOnClickListener(this);
    }
}
