/*
 * Fills two text views: the app name from resources, and the version name read from this package's
 * PackageManager info and formatted through the about_version string. Up closes the screen.
 */
package com.lantadex.activities.core;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.lantadex.R;

/**
 * App name, installed version and a line about the app.
 */
public class AboutActivity extends AppCompatActivity {

    private TextView appNameText;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(getString(R.string.about));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appNameText = (TextView) findViewById(R.id.tvAboutAppName);
        versionText = (TextView) findViewById(R.id.tvAboutVersion);

        appNameText.setText(R.string.app_name);
        try {
            // Flag 0 asks only for the basic package info, which already includes versionName.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // about_version takes the version name as its format argument.
            versionText.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed; nothing to show otherwise.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
