/*
 * First step of a multi-step case form. It edits the client, status, name, number, date and
 * remarks of the CaseModel held by the host CaseFormActivity. onCreateView fills the widgets from
 * that shared model, taking the client from a "case_client" intent extra when one is present, and
 * the date picker rewrites the date field. verifyStep checks the input and copies it back into the
 * model only when every check passes. The host's caseDatabase supplies the client list, whose
 * order links spinner positions to client ids.
 */
package com.lantadex.fragments.casenote;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.lantadex.R;
import com.lantadex.activities.cases.CaseFormActivity;
import com.lantadex.util.AppUtils;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.util.ArrayList;
import java.util.Calendar;

public class CaseFormBasicDetailFragment extends Fragment implements Step {
    private View rootView;
    /**
     * Set in onAttach. The cast throws ClassCastException when the host is not a CaseFormActivity.
     */
    private CaseFormActivity activity;

    /**
     * Backs the date picker. It starts at the current time in onCreateView and moves with each
     * pick, so reopening the picker starts on the last chosen day.
     */
    private Calendar calendar;

    private TextInputLayout nameLayout;
    private TextInputLayout numberLayout;
    private TextInputLayout remarksLayout;
    private Spinner clientSpinner;
    private TextInputLayout dateLayout;
    private Spinner statusSpinner;

    /**
     * Spinner positions double as the stored status. Position 0, "OPEN", maps to caseIsClosed 0,
     * and position 1, "CLOSE", maps to 1, both when filling the spinner and in verifyStep.
     */
    private String[] statusOptions={"OPEN","CLOSE"};

    public CaseFormBasicDetailFragment() {

    }

    /**
     * Takes no arguments; every value comes from the host activity's caseModel.
     */
    public static CaseFormBasicDetailFragment newInstance() {
        CaseFormBasicDetailFragment instanceFrag = new CaseFormBasicDetailFragment();
        return instanceFrag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (CaseFormActivity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_case_form_basic_detail, container, false);
        bindViews(rootView);

        // Reset on each view creation, so the default date is the current day.
        this.calendar = Calendar.getInstance();
        final ArrayList<String> clients = activity.caseDatabase.getClientNames();
        statusSpinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, statusOptions));
        // Fetched again rather than reusing clients. The indexOf lookups below and getClientId
        // in verifyStep assume every call returns the same order.
        clientSpinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, activity.caseDatabase.getClientNames()));

        dateLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.MONTH and the month the dialog reports are both zero-based (March is 2
                // in each), so the values pass straight through.
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar.set(year, month, dayOfMonth);
                        // verifyStep saves this text as the case date.
                        dateLayout.getEditText().setText(AppUtils.formatDate(calendar));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        // AND ZEN FILL DETAILS
        statusSpinner.setSelection(activity.caseModel.getCaseIsClosed());
        // When the intent carries a "case_client" name, that name decides the initial client
        // selection instead of the model's client.
        if(activity.getIntent().hasExtra("case_client")){
            clientSpinner.setSelection(clients.indexOf(activity.getIntent().getStringExtra("case_client")), true);
        } else{
            clientSpinner.setSelection(clients.indexOf(activity.caseModel.getClientName()), true);
        }

        nameLayout.getEditText().setText(activity.caseModel.getCaseName());
        numberLayout.getEditText().setText(activity.caseModel.getCaseNumber());
        remarksLayout.getEditText().setText(activity.caseModel.getRemarks());
        // A model with a null date gets the current day, formatted by AppUtils.formatDate, as the
        // field's starting text.
        if (activity.caseModel.getCaseDate() != null) {
            dateLayout.getEditText().setText(activity.caseModel.getCaseDate());
        } else {
            dateLayout.getEditText().setText(AppUtils.formatDate(calendar));
        }

        return rootView;
    }

    private void bindViews(View rootView) {
        this.nameLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseName);
        this.numberLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseNumber);
        this.remarksLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseRemarks);
        this.clientSpinner = (Spinner) rootView.findViewById(R.id.spCaseClient);
        this.dateLayout = (TextInputLayout) rootView.findViewById(R.id.tilCaseDate);
        this.statusSpinner = (Spinner) rootView.findViewById(R.id.spCaseStatus);
    }


    /**
     * The client check returns at once. The name and date checks each mark their own field, so
     * both errors can show together. The model is written only when every check passes, and null
     * is returned then.
     */
    @Override
    public VerificationError verifyStep() {
        boolean error = false;

        // Position 0 of the client list counts as no client chosen, so the step fails before any
        // other field is checked.
        if (clientSpinner.getSelectedItemPosition()==0) {
            return new VerificationError(getString(R.string.please_select_client));
        }
        if (nameLayout.getEditText().getText().toString().isEmpty()) {
            nameLayout.setErrorEnabled(true);
            nameLayout.setError(getString(R.string.enter_case_name));
            error = true;
        } else nameLayout.setErrorEnabled(false);

        if (dateLayout.getEditText().getText().toString().isEmpty()) {
            dateLayout.setErrorEnabled(true);
            dateLayout.setError(getString(R.string.select_case_date));
            error = true;
        } else dateLayout.setErrorEnabled(false);

        if (!error) {
            // getClientId receives a spinner position, so it depends on the same ordering that
            // getClientNames gave the spinner.
            activity.caseModel.setClientID(activity.caseDatabase.getClientId(clientSpinner.getSelectedItemPosition()));
            activity.caseModel.setCaseIsClosed(statusSpinner.getSelectedItemPosition());
            activity.caseModel.setCaseName(nameLayout.getEditText().getText().toString());
            // Number and remarks are not checked and are saved as typed, even when blank.
            activity.caseModel.setCaseNumber(numberLayout.getEditText().getText().toString());
            // The saved date is the date field's text: the stored date, or the one picked.
            activity.caseModel.setCaseDate(dateLayout.getEditText().getText().toString());
            activity.caseModel.setRemarks(remarksLayout.getEditText().getText().toString());

            return null;
        } else return new VerificationError(getString(R.string.please_check_fields));
    }

    /**
     * Shows the message from verifyStep in a dialog whose single OK button only dismisses it.
     */
    @Override
    public void onError(VerificationError error) {
        new AlertDialog.Builder(activity).setTitle(R.string.incomplete_incorrect_fields).setMessage(error.getErrorMessage())
                .setPositiveButton(R.string.ok, null).create().show();
    }

    /**
     * Nothing to refresh when this step is selected; the fields were filled in onCreateView.
     */
    @Override
    public void onSelected() {

    }
}
