/*
 * Adds or edits one client through a one-step stepper that holds ClientBasicFormFragment. Whether
 * the "client_data" extra is present decides the mode: in edit mode the passed ClientModel becomes
 * client and completion calls updateClient; otherwise a blank ClientModel is created and later
 * inserted. Whatever the public client field holds when the stepper completes is what gets saved.
 */
package com.lantadex.activities.client;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.lantadex.R;
import com.lantadex.adapters.StepperAdapter;
import com.lantadex.client.fragments.ClientBasicFormFragment;
import com.lantadex.database.ClientDatabase;
import com.lantadex.models.ClientModel;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

public class ClientFormActivity extends AppCompatActivity {
    private StepperLayout stepperLayout;
    public ClientModel client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_form);
        bindViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent().hasExtra("client_data")) {
            // In edit mode client is the deserialized object from the extra, so saving it updates
            // the row that client's ID refers to.
            client = (ClientModel) getIntent().getSerializableExtra("client_data");
            setTitle(getString(R.string.edit_client));
        } else {
            client = new ClientModel();
            setTitle(getString(R.string.add_client));
        }

        // The stepper has only one step, so the stepper's completion right after this form step is
        // what triggers the save.
        StepperAdapter adapter = new StepperAdapter(getSupportFragmentManager(), this);
        adapter.addStep(ClientBasicFormFragment.newInstance(), getString(R.string.client_details));
        stepperLayout.setAdapter(adapter);
        stepperLayout.setListener(new StepperLayout.StepperListener() {
            @Override
            public void onStepSelected(int newStepPosition) {

            }

            @Override
            public void onCompleted(View view) {
                // An existing client is updated, a new one inserted
                ClientDatabase clientDatabase = new ClientDatabase(ClientFormActivity.this);
                // The same extra check as in onCreate is repeated here, so the save branch always
                // matches the title chosen there.
                if (getIntent().hasExtra("client_data")) {
                    clientDatabase.updateClient(client);
                    Toast.makeText(ClientFormActivity.this, R.string.client_has_been_updated, Toast.LENGTH_SHORT).show();
                } else {
                    clientDatabase.insertClient(client);
                    Toast.makeText(ClientFormActivity.this, R.string.client_has_been_added, Toast.LENGTH_SHORT).show();
                }
                // The form closes after either save, returning to the screen that opened it.
                finish();
            }

            @Override
            public void onError(VerificationError verificationError) {

            }

            @Override
            public void onReturn() {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts like the back button, so leaving this way saves nothing.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void bindViews() {
        stepperLayout = (StepperLayout) findViewById(R.id.stepperLayoutClient);
    }
}
