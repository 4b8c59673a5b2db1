/*
 * Lists the stored clients in a vertical RecyclerView, lets the user reorder them through a
 * single-choice sort dialog, and opens ClientFormActivity from the add button. onCreate binds the
 * views and installs the layout manager before loadClients runs. onResume reloads from
 * ClientDatabase, so a client added or edited in the form shows on return. The clients list is
 * shared state: loadClients replaces it, while the sort dialog sorts it in place and wraps it in a
 * new ClientAdapter.
 */
package com.lantadex.activities.client;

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
import com.lantadex.adapters.ClientAdapter;
import com.lantadex.database.ClientDatabase;
import com.lantadex.models.ClientModel;

import java.util.ArrayList;
import java.util.Collections;

public class ClientActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView clientList;
    private FloatingActionButton addButton;

    private LinearLayoutManager layoutManager;
    private ClientAdapter adapter;
    /**
     * Filled by loadClients from ClientDatabase; the sort dialog sorts this same list in place, so
     * it has to be loaded before the sort menu can act on it.
     */
    private ArrayList<ClientModel> clients;
    /**
     * Kept as a field because the item listener is created before the dialog exists and still has
     * to dismiss it after a choice.
     */
    private AlertDialog sortDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);
        // bindViews has to run first, because clientList is used just below and again in
        // loadClients.
        bindViews();
        setTitle(getString(R.string.clients));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        clientList.setLayoutManager(layoutManager);
        loadClients();
    }

    /**
     * Shows the list only when the database returns at least one client. An empty result or any
     * exception hides the RecyclerView, and an exception also detaches the adapter.
     */
    private void loadClients() {
        clientList.setVisibility(View.VISIBLE);
        try {
            ClientDatabase clientDatabase = new ClientDatabase(this);
            clients = clientDatabase.getAllClients();
            if (clients.size() > 0) {
                clientList.setVisibility(View.VISIBLE);
                adapter = new ClientAdapter(this, clients);
                clientList.setAdapter(adapter);
            } else {
                clientList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            clientList.setAdapter(null);
            clientList.setVisibility(View.GONE);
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
            CharSequence[] items = {getString(R.string.name_a_to_z),
                    getString(R.string.name_z_to_a),
                    getString(R.string.city_a_to_z),
                    getString(R.string.city_z_to_a),
                    getString(R.string.first_added),
                    getString(R.string.last_added)};

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.select_sorting_type);
            // No item is preselected (-1). The which argument is an index into items, so cases 0
            // to 5 must keep the order of the labels above; for example, which 3 is the fourth
            // label and applies CitySorterZtoA.
            builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            Collections.sort(clients, ClientModel.NameSorterAtoZ);
                            break;
                        case 1:
                            Collections.sort(clients, ClientModel.NameSorterZtoA);
                            break;
                        case 2:
                            Collections.sort(clients, ClientModel.CitySorterAtoZ);
                            break;
                        case 3:
                            Collections.sort(clients, ClientModel.CitySorterZtoA);
                            break;
                        case 4:
                            Collections.sort(clients, ClientModel.AddedOnAsc);
                            break;
                        case 5:
                            Collections.sort(clients, ClientModel.AddedOnDesc);
                            break;
                    }
                    // A fresh adapter over the sorted list redraws the rows, and the dialog closes
                    // as soon as a choice is tapped, since it has no confirm button.
                    adapter = new ClientAdapter(ClientActivity.this, clients);
                    clientList.setLayoutManager(layoutManager);
                    clientList.setAdapter(adapter);
                    sortDialog.dismiss();
                }
            });
            sortDialog = builder.create();

            // Sorting only makes sense when there are clients to sort
            if (clients != null && clients.size() > 0) {
                sortDialog.show();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.no_clients_found))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.ok), null)
                        .create().show();
            }
        } else if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, and not only in onCreate, picks up clients saved by ClientFormActivity;
        // on first start both onCreate and onResume query the database.
        loadClients();
        com.lantadex.activities.core.SplashActivity.showDetailInterstitial();
    }

    private void bindViews() {
        clientList = (RecyclerView) findViewById(R.id.client_rv_list);
        addButton = (FloatingActionButton) findViewById(R.id.client_fab_add);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.client_fab_add) {
            startActivity(new Intent(this, ClientFormActivity.class));
        }
    }
}
