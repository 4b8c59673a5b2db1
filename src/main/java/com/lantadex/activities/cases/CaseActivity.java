/*
 * Shows the stored cases in a vertical RecyclerView and lets the user reorder them or open the add
 * form. loadCases fetches from CaseDatabase in onCreate and again on every resume, replacing both
 * the cases list and the adapter. The sort dialog works on that same list. The add button opens
 * CaseFormActivity, and returning from it triggers the reload in onResume.
 */
package com.lantadex.activities.cases;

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
import com.lantadex.adapters.CaseAdapter;
import com.lantadex.database.CaseDatabase;
import com.lantadex.models.CaseModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists every stored case. Sorting reorders the in-memory list only, and the next reload from the
 * database replaces it.
 */
public class CaseActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView caseList;
    private FloatingActionButton addButton;
    /**
     * Kept in a field so the sort handler can set the same manager again when it swaps in a new
     * adapter.
     */
    private LinearLayoutManager layoutManager;
    private CaseAdapter adapter;
    /**
     * Shared by loadCases and the sort dialog; it stays null until a load succeeds, and a load
     * that throws leaves the previous list in place.
     */
    private ArrayList<CaseModel> cases;
    /**
     * Rebuilt on each tap of the sort item so the choice listener can dismiss the dialog after
     * sorting.
     */
    private AlertDialog sortDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case);
        // Views must be bound before the layout manager is attached and before loadCases touches
        // caseList.
        bindViews();
        setTitle(getString(R.string.cases));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        caseList.setLayoutManager(layoutManager);
        loadCases();
    }

    /**
     * Reads all cases again. An empty result or a failure hides the list.
     */
    private void loadCases() {
        // Shown again first, since an earlier empty or failed load may have hidden it.
        caseList.setVisibility(View.VISIBLE);
        try {
            cases = new CaseDatabase(this).getAllCases();
            // A size of 0 hides the list instead of attaching an empty adapter.
            if (cases.size() > 0) {
                adapter = new CaseAdapter(this, cases);
                caseList.setAdapter(adapter);
            } else {
                caseList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Clears the adapter so rows from an earlier load are not kept behind the hidden list.
            caseList.setAdapter(null);
            caseList.setVisibility(View.GONE);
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
            CharSequence[] sortList = {getString(R.string.title_a_to_z),
                    getString(R.string.title_z_to_a),
                    getString(R.string.type_case_type),
                    getString(R.string.client_ascending),
                    getString(R.string.client_descending),
                    getString(R.string.first_added),
                    getString(R.string.last_added)};
            // Passing -1 as the checked item leaves no choice preselected, so any tap, including
            // the first option, reaches the listener.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.select_sorting_type));
            // "which" is a position in sortList, so the cases below follow the same order.
            builder.setSingleChoiceItems(sortList, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            // Collections.sort is stable, so cases that compare equal keep their
                            // current order; for example, sorting by type after A to Z leaves each
                            // type's cases in title order.
                            Collections.sort(cases, CaseModel.TitleSorterAtoZ);
                            break;
                        case 1:
                            Collections.sort(cases, CaseModel.TitleSorterZtoA);
                            break;
                        case 2:
                            Collections.sort(cases, CaseModel.TypeSorter);
                            break;
                        case 3:
                            Collections.sort(cases, CaseModel.ClientSorterAsc);
                            break;
                        case 4:
                            Collections.sort(cases, CaseModel.ClientSorterDesc);
                            break;
                        case 5:
                            Collections.sort(cases, CaseModel.FirstAddedSorter);
                            break;
                        case 6:
                            Collections.sort(cases, CaseModel.LastAddedSorter);
                            break;
                    }
                    // A fresh adapter over the reordered list redraws every row.
                    adapter = new CaseAdapter(CaseActivity.this, cases);
                    caseList.setLayoutManager(layoutManager);
                    caseList.setAdapter(adapter);
                    // A single-choice list does not close on its own after a pick, so it is
                    // dismissed here.
                    sortDialog.dismiss();
                }
            });
            sortDialog = builder.create();
            // A failed first load leaves cases null, so the check covers null as well as empty; in
            // either case a plain message shows instead of the sort choices.
            if (cases != null && cases.size() > 0) {
                sortDialog.show();
            } else {
                new AlertDialog.Builder(this).setMessage(getString(R.string.no_cases_found)).setCancelable(false)
                        .setPositiveButton(getString(R.string.ok), null).create().show();
            }
        } else if (id == android.R.id.home) {
            // Up behaves the same as Back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads so cases added, edited or deleted on other screens show on return.
        loadCases();
        SplashActivity.showDetailInterstitial();
    }

    private void bindViews() {
        caseList = (RecyclerView) findViewById(R.id.case_rv_list);
        addButton = (FloatingActionButton) findViewById(R.id.case_fab_add);
        // The activity itself handles the click in onClick.
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.case_fab_add) {
            // No case extra is passed, so the form opens in add mode.
            startActivity(new Intent(this, CaseFormActivity.class));
        }
    }
}
