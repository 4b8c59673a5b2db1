/*
 * Lists every act the handbook database returns in a vertical RecyclerView and hands the list to
 * ActAdapter for display. The title and prompt views get the app typeface as soon as they are
 * looked up. Each time the screen resumes, it asks SplashActivity to show its interstitial.
 */
package com.lantadex.activities.handbook;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.lantadex.R;
import com.lantadex.activities.core.SplashActivity;
import com.lantadex.adapters.ActAdapter;
import com.lantadex.database.HandbookDatabaseHelper;
import com.lantadex.models.ActModel;
import com.lantadex.util.AppUtils;

import java.util.ArrayList;

public class HandbookActivity extends AppCompatActivity {

    //TextViews
    private TextView titleView;
    private TextView selectActView;

    //RecyclerView
    private RecyclerView actList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_handbook);
        initViews();
        setTitle(getString(R.string.handbook));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(RecyclerView.VERTICAL);
        actList.setLayoutManager(layout);
        // The acts are read once, in onCreate on the main thread, so coming back from an act
        // screen shows the same list without a reload.
        HandbookDatabaseHelper handbookDatabaseHelper = new HandbookDatabaseHelper(this);
        ArrayList<ActModel> acts = handbookDatabaseHelper.getActs();
        ActAdapter adapter = new ActAdapter(this, acts);
        actList.setAdapter(adapter);
    }

    private void initViews() {
        //TextView
        titleView = (TextView) findViewById(R.id.tvHandbookListTitle);
        selectActView = (TextView) findViewById(R.id.tvHandbookListSelectAct);

        //RecyclerView
        actList = (RecyclerView) findViewById(R.id.rvHandbookList);

        // applyTypeface uses titleView and selectActView, so it must stay after those lookups.
        applyTypeface();
    }

    private void applyTypeface(){
        Typeface typeface = AppUtils.getTypeface(this);
        titleView.setTypeface(typeface);
        selectActView.setTypeface(typeface);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after onCreate and each return
        // from an act screen.
        SplashActivity.showDetailInterstitial();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // Up behaves the same as the back button on this screen.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
