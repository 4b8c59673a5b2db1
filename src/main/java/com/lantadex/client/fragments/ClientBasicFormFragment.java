/*
 * Acts as one step of a com.stepstone.stepper form that edits the basic fields of the client held
 * by the hosting ClientFormActivity. onAttach takes that activity, and onCreateView fills the six
 * inputs from activity.client. verifyStep checks the inputs and flags each failing one. Only when
 * all of them pass does it copy every input back into activity.client. The stepper hands a
 * returned VerificationError to onError, which shows it in a dialog. Edits reach the shared client
 * only through a passing verifyStep.
 */
package com.lantadex.client.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantadex.R;
import com.lantadex.activities.client.ClientFormActivity;
import com.lantadex.util.AppUtils;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

/**
 * Keeps no client of its own. It reads and writes activity.client, so it only works inside a
 * ClientFormActivity.
 */
public class ClientBasicFormFragment extends Fragment implements Step {

    private ClientFormActivity activity;
    private TextInputLayout nameLayout;
    private TextInputLayout addressLayout;
    private TextInputLayout cityLayout;
    private TextInputLayout contactNoLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout remarksLayout;

    private View root;

    public ClientBasicFormFragment() {
    }

    public static ClientBasicFormFragment newInstance() {
        return new ClientBasicFormFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_client_form_basic, container, false);
        bindViews(root);

        // activity is already set by onAttach here. The inputs show whatever activity.client holds
        // when the view is created, including values saved by an earlier passing verifyStep.
        nameLayout.getEditText().setText(activity.client.getClientName());
        addressLayout.getEditText().setText(activity.client.getClientAddress());
        cityLayout.getEditText().setText(activity.client.getClientCity());
        contactNoLayout.getEditText().setText(activity.client.getClientContactNo());
        emailLayout.getEditText().setText(activity.client.getClientEmail());
        remarksLayout.getEditText().setText(activity.client.getRemarks());

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ClientFormActivity or this cast throws. onCreateView, verifyStep and
        // onError all rely on this field.
        activity = (ClientFormActivity) getContext();
    }

    @Override
    public VerificationError verifyStep() {
        // Failures are collected instead of returning at the first one. This lets every invalid
        // field get its message in one pass, and each valid field has any earlier error cleared.
        boolean error = false;
        // Only emptiness is checked and nothing is trimmed, so a name of a single space passes.
        if (nameLayout.getEditText().getText().toString().isEmpty()) {
            nameLayout.setErrorEnabled(true);
            nameLayout.setError(getString(R.string.enter_name));
            error = true;
        } else {
            nameLayout.setErrorEnabled(false);
        }

        if (addressLayout.getEditText().getText().toString().isEmpty()) {
            addressLayout.setErrorEnabled(true);
            addressLayout.setError(getString(R.string.enter_address));
            error = true;
        } else {
            addressLayout.setErrorEnabled(false);
        }

        if (cityLayout.getEditText().getText().toString().isEmpty()) {
            cityLayout.setErrorEnabled(true);
            cityLayout.setError(getString(R.string.enter_city));
            error = true;
        } else {
            cityLayout.setErrorEnabled(false);
        }

        if (contactNoLayout.getEditText().getText().toString().isEmpty()) {
            contactNoLayout.setErrorEnabled(true);
            contactNoLayout.setError(getString(R.string.enter_contact_no));
            error = true;
        } else {
            contactNoLayout.setErrorEnabled(false);
        }

        // Email is optional, but must be valid when given
        if (!emailLayout.getEditText().getText().toString().isEmpty()
                && !AppUtils.isValidEmail(emailLayout.getEditText().getText().toString())) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.enter_valid_email_address));
            error = true;
        } else {
            emailLayout.setErrorEnabled(false);
        }


        // Returning here skips the setters, so activity.client stays unchanged when any field
        // fails. For example, an empty name with a filled city sets the name error, clears the
        // city error and writes nothing.
        if (error) {
            return new VerificationError(getString(R.string.please_check_fields));
        }

        activity.client.setClientName(nameLayout.getEditText().getText().toString());
        activity.client.setClientAddress(addressLayout.getEditText().getText().toString());
        activity.client.setClientCity(cityLayout.getEditText().getText().toString());
        activity.client.setClientContactNo(contactNoLayout.getEditText().getText().toString());
        // The email is written even when empty, so clearing the input stores an empty string.
        // Remarks are never validated.
        activity.client.setClientEmail(emailLayout.getEditText().getText().toString());
        activity.client.setRemarks(remarksLayout.getEditText().getText().toString());
        // Returning null tells the stepper this step is valid.
        return null;
    }

    @Override
    public void onError(VerificationError error) {
        // The message is the general please_check_fields text, while the per-field messages stay
        // on the layouts. The OK button has no listener and only dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.incomplete_incorrect_fields)
                .setMessage(error.getErrorMessage())
                .setPositiveButton(R.string.ok, null)
                .create();

        alertDialog.show();
    }

    /**
     * Left empty, so re-entering the step does not reload the inputs from activity.client.
     */
    @Override
    public void onSelected() {

    }

    private void bindViews(View root) {
        nameLayout = (TextInputLayout) root.findViewById(R.id.tilClientName);
        addressLayout = (TextInputLayout) root.findViewById(R.id.tilClientAddress);
        cityLayout = (TextInputLayout) root.findViewById(R.id.tilClientCity);
        contactNoLayout = (TextInputLayout) root.findViewById(R.id.tilClientContactNo);
        emailLayout = (TextInputLayout) root.findViewById(R.id.tilClientEmail);
        remarksLayout = (TextInputLayout) root.findViewById(R.id.tilClientRemarks);
    }
}
