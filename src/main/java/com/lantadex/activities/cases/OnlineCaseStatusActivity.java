/*
 * Fetches the court case-status links once, in onCreate, through ApiClient and shows them in a
 * vertical list. A progress bar is visible while the request runs and is hidden on every outcome.
 * A non-success response shows the error read from its body, and a network failure shows a
 * connection error; both dialogs use the same listener.
 */
package com.lantadex.activities.cases;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.lantadex.R;
import com.lantadex.adapters.OnlineCaseStatusAdapter;
import com.lantadex.api.ApiClient;
import com.lantadex.models.api.response.OnlineCaseStatusLinkResponseModel;
import com.lantadex.util.DialogUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the court case-status links fetched from the backend. Tapping a row opens its link. An
 * error dialog closes the screen once confirmed, since there is nothing else to show.
 */
public class OnlineCaseStatusActivity extends AppCompatActivity {

    private RecyclerView linkList;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_case_status);
        setTitle(getString(R.string.online_case_status));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        linkList = (RecyclerView) findViewById(R.id.online_case_status_rv_list);
        progressBar = (ProgressBar) findViewById(R.id.online_case_status_progress);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linkList.setLayoutManager(layoutManager);
        loadLinks();
    }

    private void loadLinks() {
        progressBar.setVisibility(View.VISIBLE);
        // One listener is shared by both error paths, so each error dialog closes the screen the
        // same way.
        final DialogUtils.ConfirmListener closeOnConfirm = new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        };
        ApiClient.fetchOnlineCaseStatusLinks(this, new Callback<List<OnlineCaseStatusLinkResponseModel>>() {
            @Override
            public void onResponse(Call<List<OnlineCaseStatusLinkResponseModel>> call, Response<List<OnlineCaseStatusLinkResponseModel>> response) {
                // Hidden before branching, so it goes away on success and on error alike.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // response.body() is the parsed list, and the adapter receives it as it is.
                    linkList.setAdapter(new OnlineCaseStatusAdapter(OnlineCaseStatusActivity.this, response.body()));
                } else {
                    DialogUtils.showErrorFromResponse(OnlineCaseStatusActivity.this, response.errorBody(), closeOnConfirm);
                }
            }

            @Override
            public void onFailure(Call<List<OnlineCaseStatusLinkResponseModel>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // onFailure runs when no HTTP response arrived at all, unlike the non-success
                // branch above, which did get a response.
                DialogUtils.showConnectionError(OnlineCaseStatusActivity.this, closeOnConfirm);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
