/*
 * Shows one client's stored fields in the detail layout's text inputs and offers dial and email
 * actions for that client. onCreateView inflates the layout, binds the buttons and inputs, fills
 * them through populateFields, and wires the two buttons to callClient and emailClient. Every step
 * reads the client field set before the view exists. The activity captured in onAttach is the
 * context for toasts and for AppUtils.setupDetailFields.
 */
package com.lantadex.client.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.lantadex.R;
import com.lantadex.models.ClientModel;
import com.lantadex.util.AppUtils;

/**
 * Read-only view of one client's basic fields, with call and email shortcuts. newInstance puts the
 * client in the arguments too, and onCreate reads it back, so an instance the system recreates
 * shows the same client.
 */
public class ClientBasicDetailFragment extends Fragment {
    private Button callButton;
    private Button emailButton;
    private View root;

    private TextInputLayout nameLayout;
    private TextInputLayout addressLayout;
    private TextInputLayout cityLayout;
    private TextInputLayout contactNoLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout remarksLayout;

    private Activity activity;
    /**
     * Set by newInstance and again in onCreate. Every method here dereferences it without a null
     * check.
     */
    private ClientModel client;

    public ClientBasicDetailFragment() {

    }

    public static ClientBasicDetailFragment newInstance(ClientModel client) {
        ClientBasicDetailFragment clientBasicDetailFragment = new ClientBasicDetailFragment();
        clientBasicDetailFragment.client = client;
        Bundle args = new Bundle();
        args.putSerializable("client", client);
        clientBasicDetailFragment.setArguments(args);
        return clientBasicDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments that newInstance sets. An instance made with the bare constructor
        // has no arguments, and this lookup fails on it.
        client = (ClientModel) getArguments().getSerializable("client");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity or this cast throws. It is kept for Toast and
        // AppUtils calls.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_client_basic_detail, container, false);
        bindViews(root);
        // Must run after bindViews, because populateFields writes into the layouts and buttons
        // that bindViews looks up.
        populateFields();

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callClient();
            }
        });
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailClient();
            }
        });
        return root;
    }

    public void populateFields() {
        nameLayout.getEditText().setText(client.getClientName());
        addressLayout.getEditText().setText(client.getClientAddress());
        cityLayout.getEditText().setText(client.getClientCity());
        contactNoLayout.getEditText().setText(client.getClientContactNo());
        emailLayout.getEditText().setText(client.getClientEmail());
        remarksLayout.getEditText().setText(client.getRemarks());
        // Called after all six texts are set, and it is given only the contact, email and remarks
        // layouts.
        AppUtils.setupDetailFields(activity, contactNoLayout, emailLayout, remarksLayout);

        // A button is hidden only when its value is the empty string, so an empty contact number
        // gives a GONE call button. Unlike TextUtils.isEmpty below, String.isEmpty throws on a
        // null value.
        callButton.setVisibility(client.getClientContactNo().isEmpty() ? View.GONE : View.VISIBLE);
        emailButton.setVisibility(client.getClientEmail().isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void callClient() {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. For
        // example, contact 5550100 gives the URI tel:5550100.
        if (!TextUtils.isEmpty(client.getClientContactNo())) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + client.getClientContactNo()));
            startActivity(intent);
        } else {
            Toast.makeText(activity, getString(R.string.phone_no_not_specified), Toast.LENGTH_SHORT).show();
        }
    }

    public void emailClient() {
        if (!TextUtils.isEmpty(client.getClientEmail())) {
            // Uri.fromParts encodes the address as the scheme-specific part of a mailto URI.
            // ACTION_SENDTO then limits handlers to apps that accept such URIs.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", client.getClientEmail(), null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Contact from " + getString(R.string.app_name));
            // The chooser asks the user to pick an app each time, and its title carries the
            // client's name.
            startActivity(Intent.createChooser(intent, "Send Email to " + client.getClientName()));
        } else {
            Toast.makeText(activity, R.string.email_address_not_specified, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The casts expect these IDs in fragment_client_basic_detail to be a Button and
     * TextInputLayouts.
     */
    private void bindViews(View root) {
        callButton = (Button) root.findViewById(R.id.btnClientBasicDetailCall);
        emailButton = (Button) root.findViewById(R.id.btnClientBasicDetailEmail);

        nameLayout = (TextInputLayout) root.findViewById(R.id.tilClientDetailName);
        addressLayout = (TextInputLayout) root.findViewById(R.id.tilClientDetailAddress);
        cityLayout = (TextInputLayout) root.findViewById(R.id.tilDetailClientCity);
        contactNoLayout = (TextInputLayout) root.findViewById(R.id.tilClientDetailContactNo);
        emailLayout = (TextInputLayout) root.findViewById(R.id.tilClientDetailEmail);
        remarksLayout = (TextInputLayout) root.findViewById(R.id.tilClientDetailRemarks);
    }
}
