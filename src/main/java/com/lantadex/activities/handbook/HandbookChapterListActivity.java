/*
 * Shows the sections of one chapter, chosen by the chapter_id extra, in a vertical list whose
 * title joins the act short name and the chapter name. If fetching or adapting the sections
 * throws, a short toast says no data was found and the list is left without an adapter, so it
 * shows nothing.
 */
package com.lantadex.activities.handbook;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.lantadex.R;
import com.lantadex.adapters.SectionAdapter;
import com.lantadex.database.HandbookDatabaseHelper;
import com.lantadex.models.SectionModel;

import java.util.ArrayList;

public class HandbookChapterListActivity extends AppCompatActivity {

    private RecyclerView chapterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_handbook_chapter_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
        Bundle extras = getIntent().getExtras();
        // The prefix is the act's short name that ChapterAdapter puts in the intent, so it is there
        // when the system recreates this screen in a new process.
        setTitle(extras.getString("act_shortname") + " " + extras.getString("chapter_name"));
        // getInt returns 0 when chapter_id is missing, and that 0 goes to the query unchanged.
        int chapter_id = extras.getInt("chapter_id");

        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(RecyclerView.VERTICAL);
        chapterList.setLayoutManager(layout);
        HandbookDatabaseHelper handbookDatabaseHelper = new HandbookDatabaseHelper(this);
        // Only an exception reaches the catch; a query that returns an empty list without throwing
        // gives an empty screen and no toast.
        try {
            ArrayList<SectionModel> sectionList = handbookDatabaseHelper.getSectionsByChapter(chapter_id);
            SectionAdapter adapter = new SectionAdapter(this, sectionList);
            chapterList.setAdapter(adapter);
        }catch (Exception e){
            Toast.makeText(this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
            chapterList.setAdapter(null);
        }
    }

    private void initViews() {
        chapterList = (RecyclerView) findViewById(R.id.rvHandbookChapterList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this screen and goes back to whatever screen is below it.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
