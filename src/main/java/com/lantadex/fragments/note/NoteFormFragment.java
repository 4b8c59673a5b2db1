/*
 * Builds the first step of a stepper form that creates or edits the note held by the host
 * NoteFormActivity. onCreateView fills the type, client and case spinners and the text fields from
 * activity.note and the activity's noteDatabase. The type listener shows only the client, case or
 * free-text field that the chosen type needs. verifyStep, called by the stepper, checks the input
 * and writes every field back into activity.note only when all checks pass, turning spinner
 * positions into ids through noteDatabase. The shared calendar carries the picked date and time to
 * that write-back, and intent extras can lock the form to one client or case.
 */
package com.lantadex.fragments.note;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.lantadex.R;
import com.lantadex.activities.cases.CaseFormActivity;
import com.lantadex.activities.client.ClientFormActivity;
import com.lantadex.activities.notes.NoteFormActivity;
import com.lantadex.constants.AppConstants;
import com.lantadex.database.CaseDatabase;
import com.lantadex.database.ClientDatabase;
import com.lantadex.models.CaseModel;
import com.lantadex.util.AppUtils;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.util.Calendar;
import java.util.List;

public class NoteFormFragment extends Fragment implements Step {
    /**
     * Set in onAttach; the cast ties this step to NoteFormActivity, whose note and noteDatabase
     * are read and written throughout.
     */
    private NoteFormActivity activity;
    private View rootView;
    /**
     * Names shown in the client and case spinners; position 0 is the placeholder that verifyStep
     * rejects.
     */
    private List<String> clientNames, caseNames;
    private Spinner noteTypeSpinner;
    private LinearLayout noteTypeLayout;
    private Spinner clientSpinner;
    private LinearLayout clientLayout;
    private Spinner caseSpinner;
    private LinearLayout caseLayout;
    private TextInputLayout noteTypeOtherLayout;
    private TextInputLayout titleLayout;
    private TextInputLayout detailLayout;
    private TextInputLayout dateTimeLayout;
    private TextInputLayout remarksLayout;

    /**
     * Holds the note's date and time: now for a new note, the stored value for an edit, then
     * whatever the pickers set. verifyStep saves this value, not the text field.
     */
    private Calendar calendar;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        activity = (NoteFormActivity) context;
    }

    /**
     * Takes no arguments because the note being edited lives in the host activity, not in this
     * fragment.
     */
    public static NoteFormFragment newInstance() {
        final NoteFormFragment noteFormFragment = new NoteFormFragment();
        return noteFormFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_note_form_basic_detail, container, false);
        findViews(rootView);
        // Defaults to the current moment and is replaced below when the note already has a date.
        calendar = Calendar.getInstance();
        clientNames = activity.noteDatabase.listClientNames();
        caseNames = activity.noteDatabase.listCaseNames();

        final ArrayAdapter<String> noteTypeAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, AppConstants.noteTypes);
        noteTypeSpinner.setAdapter(noteTypeAdapter);
        final ArrayAdapter<String> clientAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, clientNames);
        clientSpinner.setAdapter(clientAdapter);
        final ArrayAdapter<String> caseAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, caseNames);
        caseSpinner.setAdapter(caseAdapter);
        // Tapping the date field starts the date picker, and that picker then opens the time
        // picker.
        dateTimeLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        titleLayout.getEditText().setText(activity.note.getNoteName());

        // A new note shows the current date and time as date, a space, then time, the same form
        // that onTimeSet writes.
        if (activity.note.getNoteDateTime() == null) {
            dateTimeLayout.getEditText().setText(AppUtils.formatDate(calendar) + " " + AppUtils.formatTime(calendar));
        } else {
            dateTimeLayout.getEditText().setText(AppUtils.formatDisplayDateTime(activity.note.getNoteDateTime()));
            calendar = AppUtils.parseDateTime(activity.note.getNoteDateTime());
        }
        // Restores an existing type. A predefined type, matched ignoring case, selects its own
        // entry; any other text selects Other and is copied into the free-text field.
        if (activity.note.getNoteType() != null) {
            if (isNoteTypePredefined()) {
                noteTypeSpinner.setSelection(noteTypeAdapter.getPosition(activity.note.getNoteType()));
            } else {
                noteTypeSpinner.setSelection(noteTypeAdapter.getPosition("Other"));
                noteTypeOtherLayout.setVisibility(View.VISIBLE);
                noteTypeOtherLayout.getEditText().setText(activity.note.getNoteType());
            }
            // A client or case is selected only when the note has its detail: a free-text type
            // that reads like a client or case type carries none.
            if (activity.note.getNoteType().equalsIgnoreCase(AppConstants.noteTypes[1]) && activity.note.getClientDetail() != null) {
                clientLayout.setVisibility(View.VISIBLE);
                clientSpinner.setSelection(clientAdapter.getPosition(activity.note.getClientDetail().getClientName()));
            }
            if (activity.note.getNoteType().equalsIgnoreCase(AppConstants.noteTypes[2]) && activity.note.getCaseDetail() != null) {
                caseLayout.setVisibility(View.VISIBLE);
                caseSpinner.setSelection(caseAdapter.getPosition(activity.note.getCaseDetail().getCaseName()));
            }
        }
        detailLayout.getEditText().setText(activity.note.getNoteDescription());
        remarksLayout.getEditText().setText(activity.note.getRemarks());

        // Each selection first hides all three extra fields and then shows only the one the new
        // position needs: 1 client, 2 case, 3 free-text type. Position 0 shows none.
        noteTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                hideExtraFields();
                // A single entry means only the placeholder is in the list
                if (position == 1) {
                    clientLayout.setVisibility(View.VISIBLE);
                    // With no client to choose from, the dialog moves the type to free text
                    // instead.
                    if (clientNames.size() == 1) {
                        showNoClientDialog();
                    }
                } else if (position == 2) {
                    caseLayout.setVisibility(View.VISIBLE);
                    if (caseNames.size() == 1) {
                        showNoCaseDialog();
                    }
                } else if (position == 3) {
                    noteTypeOtherLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Opened for a given case: the type is forced to case, the case is picked by its name, and
        // both spinners are disabled so the note stays tied to that case.
        if (activity.getIntent().hasExtra("note_case")) {
            noteTypeSpinner.setSelection(2);
            caseSpinner.setSelection(caseNames.indexOf(activity.getIntent().getStringExtra("note_case")));
            caseSpinner.setEnabled(false);
            noteTypeSpinner.setEnabled(false);
        }

        // Runs after the case block, so if both extras are present the type ends up as client and
        // the type spinner stays disabled.
        if (activity.getIntent().hasExtra("note_client")) {
            noteTypeSpinner.setSelection(1);
            clientSpinner.setSelection(clientNames.indexOf(activity.getIntent().getStringExtra("note_client")));
            clientSpinner.setEnabled(false);
            noteTypeSpinner.setEnabled(false);
        }

        return rootView;
    }

    private void findViews(View rootView) {
        noteTypeSpinner = rootView.findViewById(R.id.spNoteType);
        noteTypeLayout = rootView.findViewById(R.id.llNoteType);
        clientSpinner = rootView.findViewById(R.id.spNoteClient);
        clientLayout = rootView.findViewById(R.id.llNoteClient);
        caseSpinner = rootView.findViewById(R.id.spNoteCase);
        caseLayout = rootView.findViewById(R.id.llNoteCase);
        titleLayout = rootView.findViewById(R.id.tilNoteTitle);
        detailLayout = rootView.findViewById(R.id.tilNoteDetail);
        dateTimeLayout = rootView.findViewById(R.id.tilNoteDateTime);
        remarksLayout = rootView.findViewById(R.id.tilNoteRemarks);
        noteTypeOtherLayout = rootView.findViewById(R.id.tilNoteTypeOther);
    }

    private void showDatePicker() {
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int date) {
                // Month is 0-based in both DatePicker and Calendar, so it passes straight through;
                // hour and minute keep their old values until the time picker sets them.
                calendar.set(year, month, date);
                // The time is asked for right after the date
                showTimePicker();
                // show() does not block, so this date-only text appears while the time dialog is
                // open and onTimeSet then overwrites it. If the time dialog is dismissed, the
                // field shows only the date while calendar keeps its earlier hour and minute.
                dateTimeLayout.getEditText().setText(AppUtils.formatDate(calendar));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
    }

    private void showTimePicker() {
        // The false argument asks for a 12-hour clock, but the starting hour is still read as
        // HOUR_OF_DAY (0 to 23).
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // Year, month and day are set again from calendar itself, so only hour and minute
                // change; for example, 5 March with 14:30 picked gives 5 March 14:30.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), hour, minute);
                dateTimeLayout.getEditText().setText(AppUtils.formatDate(calendar) + " " + AppUtils.formatTime(calendar));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
    }

    /**
     * Called on every type change so that fields left over from the previous type do not stay
     * visible.
     */
    private void hideExtraFields() {
        clientLayout.setVisibility(View.GONE);
        caseLayout.setVisibility(View.GONE);
        noteTypeOtherLayout.setVisibility(View.GONE);
    }

    /**
     * Compares against every entry of AppConstants.noteTypes, ignoring case; a true result means
     * the spinner can show the type directly.
     */
    private boolean isNoteTypePredefined() {
        for (int i = 0; i < AppConstants.noteTypes.length; i++) {
            if (activity.note.getNoteType().equalsIgnoreCase(AppConstants.noteTypes[i])) {
                return true;
            }
        }
        return false;
    }

    private void showNoClientDialog() {
        // Falls back to the free-text type (position 3) and shows its field, so the form stays
        // usable without a client.
        noteTypeSpinner.setSelection(3);
        noteTypeOtherLayout.setVisibility(View.VISIBLE);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.no_client)
                .setMessage(R.string.please_add_client_first)
                .setPositiveButton(R.string.add_client, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        Intent intent=new Intent(activity, ClientFormActivity.class);
                        startActivity(intent);
                        // finish() closes this form after starting the client form, so any input
                        // made here is lost.
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        // Cancel only closes the dialog; the type stays on free text.
                        dialogInterface.cancel();
                    }
                })
                .show();
    }

    private void showNoCaseDialog() {
        // Same flow as for clients: the type falls back to free text, and Add case leaves this
        // form for CaseFormActivity.
        noteTypeSpinner.setSelection(3);
        noteTypeOtherLayout.setVisibility(View.VISIBLE);
        new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.no_case))
                .setMessage(R.string.please_add_cases_first)
                .setPositiveButton(R.string.add_case, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        Intent intent=new Intent(activity, CaseFormActivity.class);
                        startActivity(intent);
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        dialogInterface.cancel();
                    }
                })
                .show();
    }

    @Override
    public VerificationError verifyStep() {
        // A missing type, client or case returns at once, so title and detail errors are not shown
        // in that pass. The free-text type, title and detail are all checked before returning, so
        // each empty one gets its own error.
        boolean failed = false;
        if (noteTypeSpinner.getSelectedItemPosition() == 0) {
            return new VerificationError(getString(R.string.please_select_type));
        } else if (noteTypeSpinner.getSelectedItemPosition() == 1) {
            if (clientSpinner.getSelectedItemPosition() == 0) {
                return new VerificationError(getString(R.string.please_select_client));
            }
        } else if (noteTypeSpinner.getSelectedItemPosition() == 2) {
            if (caseSpinner.getSelectedItemPosition() == 0) {
                return new VerificationError(getString(R.string.please_select_case));
            }
        } else if (noteTypeSpinner.getSelectedItemPosition() == 3) {
            // Only an empty string fails; a type made only of spaces passes.
            if (noteTypeOtherLayout.getEditText().getText().toString().isEmpty()) {
                failed = true;
                noteTypeOtherLayout.setError(getString(R.string.enter_type));
                noteTypeOtherLayout.setErrorEnabled(true);
            } else {
                noteTypeOtherLayout.setErrorEnabled(false);
            }
        }
        // Title and detail are required; remarks may be left empty.
        if (titleLayout.getEditText().getText().toString().isEmpty()) {
            failed = true;
            titleLayout.setErrorEnabled(true);
            titleLayout.setError(getString(R.string.enter_title));
        } else {
            titleLayout.setErrorEnabled(false);
        }
        if (detailLayout.getEditText().getText().toString().isEmpty()) {
            failed = true;
            detailLayout.setErrorEnabled(true);
            detailLayout.setError(getString(R.string.enter_detail));
        } else {
            detailLayout.setErrorEnabled(false);
        }
        // Nothing is written to activity.note unless every check passed; the null returned at the
        // end tells the stepper that the step is valid.
        if (failed) return new VerificationError(getString(R.string.please_check_fields));

        // Ids are looked up by spinner position, so the name lists and clientIdAt/caseIdAt must
        // use the same order.
        if (noteTypeSpinner.getSelectedItemPosition() == 1) {
            activity.note.setNoteType(noteTypeSpinner.getSelectedItem().toString());
            activity.note.setClientID(activity.noteDatabase.clientIdAt(clientSpinner.getSelectedItemPosition()));
            // The id is looked up again at the same position, and the full client is loaded from
            // ClientDatabase.
            activity.note.setClientDetail(new ClientDatabase(activity).getClientById(activity.noteDatabase.clientIdAt(clientSpinner.getSelectedItemPosition())));
            // A note switched from another type drops the case it had.
            activity.note.setCaseID(0);
            activity.note.setCaseDetail(null);
        } else if (noteTypeSpinner.getSelectedItemPosition() == 2) {
            activity.note.setNoteType(noteTypeSpinner.getSelectedItem().toString());
            // For a case note the client id is taken from the loaded case, so the note is also
            // linked to that case's client.
            activity.note.setCaseID(activity.noteDatabase.caseIdAt(caseSpinner.getSelectedItemPosition()));
            final CaseModel caseModel = new CaseDatabase(activity).getCaseById(activity.noteDatabase.caseIdAt(caseSpinner.getSelectedItemPosition()));
            activity.note.setClientID(caseModel.getClientID());
            activity.note.setCaseDetail(caseModel);
        } else if (noteTypeSpinner.getSelectedItemPosition() == 3) {
            // The typed text itself becomes the type, which is why onCreateView treats an unknown
            // type as free text.
            activity.note.setNoteType(noteTypeOtherLayout.getEditText().getText().toString());
            // A free-text note belongs to no client and no case.
            activity.note.setClientID(0);
            activity.note.setClientDetail(null);
            activity.note.setCaseID(0);
            activity.note.setCaseDetail(null);
        }
        activity.note.setNoteName(titleLayout.getEditText().getText().toString());
        // Saved from calendar, not from the visible text.
        activity.note.setNoteDateTime(AppUtils.formatDateTime(calendar));
        activity.note.setNoteDescription(detailLayout.getEditText().getText().toString());
        // Set to now on every successful verify, so editing a note also renews this value.
        activity.note.setNoteAddedOn(AppUtils.formatDateTime(Calendar.getInstance()));
        activity.note.setRemarks(remarksLayout.getEditText().getText().toString());

        return null;
    }

    @Override
    public void onError(final VerificationError verificationError) {
        // Shows the message of whichever VerificationError verifyStep returned, such as
        // please_select_client or the general please_check_fields.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.incomplete_incorrect_fields)
                .setMessage(verificationError.getErrorMessage())
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    /**
     * Nothing is refreshed when the stepper shows this step; the form is filled once in
     * onCreateView.
     */
    @Override
    public void onSelected() {

    }
}
