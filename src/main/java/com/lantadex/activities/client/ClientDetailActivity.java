/*
 * Shows one client, passed as the serializable "client_data" extra, with a letter avatar, the name
 * and four tabs: basic details, cases, schedules and notes. The toolbar menu edits the client by
 * handing it to ClientFormActivity, deletes it through ClientDatabase after a confirmation, or
 * shares it as plain text. Three floating buttons open the case, schedule and note forms with the
 * client name and a request code, and onActivityResult maps that code back to the tab fragment to
 * reload. setupViewPager keeps references to the fragments the pager actually shows, which is what
 * lets those reloads reach the visible tabs.
 */
package com.lantadex.activities.client;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.lantadex.R;
import com.lantadex.activities.cases.CaseFormActivity;
import com.lantadex.activities.notes.NoteFormActivity;
import com.lantadex.activities.schedule.ScheduleFormActivity;
import com.lantadex.adapters.TabsPagerAdapter;
import com.lantadex.client.fragments.ClientBasicDetailFragment;
import com.lantadex.client.fragments.ClientCasesFragment;
import com.lantadex.client.fragments.ClientNoteFragment;
import com.lantadex.client.fragments.ClientScheduleFragment;
import com.lantadex.database.ClientDatabase;
import com.lantadex.models.ClientModel;
import com.lantadex.util.AppUtils;

public class ClientDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private ImageView avatarImage;
    private TextView nameText;
    private FloatingActionButton scheduleFab, caseFab, noteFab;
    /**
     * Set once in onCreate from the intent extra, then handed to the tab fragments and to the edit
     * form.
     */
    public ClientModel client;
    private ClientCasesFragment casesFragment;
    private ClientScheduleFragment schedulesFragment;
    private ClientBasicDetailFragment basicDetailsFragment;
    private ClientNoteFragment notesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_detail);
        AppUtils.trackScreen(this, getClass().getSimpleName());

        bindViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getExtras() must not be null: the activity has to be started with a "client_data"
        // ClientModel, because every later step reads client.
        client = (ClientModel) getIntent().getExtras().getSerializable("client_data");
        getSupportActionBar().setTitle(R.string.client_details);

        // Letter avatar coloured from the client's name
        int color = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL.getColor(client.getClientName());
        // substring(0, 1) takes the first character, so the name must be non-empty. ColorGenerator
        // derives the colour from the name string, so the same name gets the same colour each
        // time.
        com.amulyakhare.textdrawable.TextDrawable drawable = com.amulyakhare.textdrawable.TextDrawable.builder().beginConfig().toUpperCase().endConfig().buildRound(client.getClientName().substring(0, 1), color);
        avatarImage.setImageDrawable(drawable);
        nameText.setText(client.getClientName());

        // The pager gets its adapter inside setupViewPager before setupWithViewPager runs, so the
        // tabs can take their titles from it.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        caseFab.setOnClickListener(this);
        scheduleFab.setOnClickListener(this);
        noteFab.setOnClickListener(this);
    }

    private void bindViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayoutClientDetail);
        viewPager = (ViewPager) findViewById(R.id.viewPageClientDetail);
        toolbar = (Toolbar) findViewById(R.id.toolbarClientDetail);
        avatarImage = (ImageView) findViewById(R.id.ivClientDetailIcon);
        nameText = (TextView) findViewById(R.id.tvClientDetailName);
        scheduleFab = (FloatingActionButton) findViewById(R.id.fabClientDetailAddSchedule);
        caseFab = (FloatingActionButton) findViewById(R.id.fabClientDetailAddCase);
        noteFab = (FloatingActionButton) findViewById(R.id.fabClientDetailAddNote);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.client_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.client_detail_menu_edit) {
            Intent intent = new Intent(this, ClientFormActivity.class);
            intent.putExtra("client_data", client);
            startActivity(intent);
            // This screen closes as the form opens, so leaving the form lands on whatever screen
            // opened this one.
            finish();
        } else if (id == R.id.client_detail_menu_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.client_delete_warning);
            builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ClientDatabase clientDatabase = new ClientDatabase(ClientDetailActivity.this);
                    clientDatabase.deleteClient(client.getClientID());
                    Toast.makeText(ClientDetailActivity.this, R.string.client_has_been_deleted, Toast.LENGTH_SHORT).show();
                    // The screen closes after the delete, since the client it shows no longer
                    // exists in the database.
                    finish();
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        } else if (id == R.id.client_detail_menu_share) {
            shareClient();
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager(ViewPager viewPager) {
        // New instances are built first, then replaced below by any fragment of the same class
        // already held by the fragment manager.
        basicDetailsFragment = ClientBasicDetailFragment.newInstance(client);
        casesFragment = ClientCasesFragment.newInstance(client.getClientID());
        schedulesFragment = ClientScheduleFragment.newInstance(client.getClientID());
        notesFragment = ClientNoteFragment.newInstance(client.getClientID());
        // After a rotation the pager shows the fragments the system restored, so the refresh
        // calls in onActivityResult must reach those.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClientBasicDetailFragment) basicDetailsFragment = (ClientBasicDetailFragment) fragment;
            if (fragment instanceof ClientCasesFragment) casesFragment = (ClientCasesFragment) fragment;
            if (fragment instanceof ClientScheduleFragment) schedulesFragment = (ClientScheduleFragment) fragment;
            if (fragment instanceof ClientNoteFragment) notesFragment = (ClientNoteFragment) fragment;
        }

        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(basicDetailsFragment, getString(R.string.basic_details));
        adapter.addFragment(casesFragment, getString(R.string.cases));
        adapter.addFragment(schedulesFragment, getString(R.string.schedules));
        adapter.addFragment(notesFragment, getString(R.string.notes));

        // Setting the limit to the page count (4) keeps every tab's fragment alive, so a refresh
        // in onActivityResult finds its fragment even when that tab is off screen.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fabClientDetailAddCase) {
            Intent intent = new Intent(this, CaseFormActivity.class);
            intent.putExtra("case_client", nameText.getText().toString());
            // Request codes 1005, 1006 and 1008 are matched in onActivityResult. Each form
            // receives the client as the displayed name text, not as its ID.
            startActivityForResult(intent, 1005);
        } else if (v.getId() == R.id.fabClientDetailAddSchedule) {
            Intent intent = new Intent(this, ScheduleFormActivity.class);
            intent.putExtra("schedule_client", nameText.getText().toString());
            startActivityForResult(intent, 1006);
        } else if (v.getId() == R.id.fabClientDetailAddNote) {
            Intent intent = new Intent(this, NoteFormActivity.class);
            intent.putExtra("note_client", nameText.getText().toString());
            startActivityForResult(intent, 1008);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refresh the tab belonging to the form that returned
        if (requestCode == 1004) {
            basicDetailsFragment.populateFields();
        } else if (requestCode == 1005) {
            casesFragment.loadCases();
        } else if (requestCode == 1006) {
            schedulesFragment.loadSchedules();
        } else if (requestCode == 1008) {
            notesFragment.loadNotes();
        }
    }

    /**
     * The footer is joined to the formatted client text with no separator, so spacing between the
     * two depends on what getClientShareText returns.
     */
    public void shareClient() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The footer built below names the app and adds a store link derived from
        // getPackageName(), so it follows the installed package.
        String text = AppUtils.getClientShareText(client);
        String app_name = getString(R.string.app_name);
        String share_text = "Shared from " + app_name + " App for Android\n" + "Download : http://play.google.com/store/apps/details?id=" + getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, text + share_text);
        startActivity(intent);
    }
}
