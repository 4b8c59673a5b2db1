/*
 * Shows one handbook act as two swipeable tabs, chapters and sections, both built for the act id
 * that the launching intent carries. onCreate first reads the intent extras and publishes the
 * short name through the static field, then opens a database helper and builds the pages.
 * setupViewPager runs before setupWithViewPager, so the tab strip reads the two page titles from
 * an adapter that is already set.
 */
package com.lantadex.activities.handbook;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lantadex.R;
import com.lantadex.adapters.TabsPagerAdapter;
import com.lantadex.database.HandbookDatabaseHelper;
import com.lantadex.fragments.handbook.HandbookChapterFragment;
import com.lantadex.fragments.handbook.HandbookSectionFragment;
import com.lantadex.util.AppUtils;

public class HandbookActActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Static so ChapterAdapter can put it in HandbookChapterListActivity's intent for its title; it
     * holds whatever the most recent onCreate of any instance stored.
     */
    public static String actShortName;
    private Bundle extras;
    public HandbookDatabaseHelper handbookDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_handbook_act);
        AppUtils.trackScreen(this, this.getClass().getSimpleName());
        initViews();
        // The layout's toolbar becomes the action bar here, so the getSupportActionBar call on the
        // next line depends on initViews having run first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        extras = getIntent().getExtras();
        // The intent must carry extras; act_shortname and act_name are read from them, while
        // act_id is read separately with a default of 1.
        actShortName = extras.getString("act_shortname");
        setTitle(extras.getString("act_name"));
        handbookDatabase = new HandbookDatabaseHelper(this);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayoutHandbookAct);
        viewPager = (ViewPager) findViewById(R.id.viewPagerHandbookAct);
        toolbar = (Toolbar) findViewById(R.id.toolbarHandbookAct);
    }

    private void setupViewPager(ViewPager viewPager) {
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        // Both fragments get the same act id and fall back to act 1 when the intent has no act_id;
        // tabs appear in addFragment order, chapters first.
        adapter.addFragment(HandbookChapterFragment.newInstance(getIntent().getIntExtra("act_id",1)),getString(R.string.chapters));
        adapter.addFragment(HandbookSectionFragment.newInstance(getIntent().getIntExtra("act_id",1)),getString(R.string.sections));
        // The limit equals the page count, here 2, so swiping never destroys and rebuilds either
        // fragment.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen rather than starting a parent, so the user returns to whatever
        // screen sits below it.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
