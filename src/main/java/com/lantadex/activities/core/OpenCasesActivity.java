/*
 * Lists the open cases returned by CaseDatabase.getOpenCases in a vertical RecyclerView. The list
 * is reloaded in onCreate and again on every resume, and the up button finishes the screen.
 */
package com.lantadex.activities.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.lantadex.R;
import com.lantadex.adapters.CaseAdapter;
import com.lantadex.database.CaseDatabase;
import com.lantadex.models.CaseModel;

import java.util.ArrayList;

public class OpenCasesActivity extends AppCompatActivity {

    private RecyclerView casesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_cases);
        setTitle("Open Cases");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        casesList.setLayoutManager(linearLayoutManager);
        loadCases();
    }

    /**
     * Makes the list visible at the start of each attempt so a later successful load shows it
     * again. Any exception while reading or binding clears the adapter and hides the list instead
     * of crashing.
     */
    private void loadCases() {
        casesList.setVisibility(View.VISIBLE);
        try
        {
            ArrayList<CaseModel> cases = new CaseDatabase(this).getOpenCases();
            CaseAdapter adapter = new CaseAdapter(this, cases);
            casesList.setAdapter(adapter);
        }
        catch (Exception e)
        {
            casesList.setAdapter(null);
            casesList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCases();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The action bar's up arrow closes this screen; the call still goes on to the superclass.
        if(id == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        casesList = (RecyclerView) findViewById(R.id.case_open_cases_rv_list);
    }
}
