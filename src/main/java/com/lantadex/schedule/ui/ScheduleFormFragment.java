/*
 * Provides a stepper step that edits the schedule object held by its ScheduleFormActivity host.
 * The host also supplies the database helper and the reminder Calendar shared with the date and
 * time pickers. onCreateView fills three spinners, copies the schedule's values into the fields
 * and wires the type spinner, whose position picks the extra row to show: 1 for client, 2 or 3 for
 * case, 4 for a free-text type. verifyStep checks the fields and writes them back into the
 * schedule only when all pass. onAttach must run first, because the other methods read the host
 * through the cast made there.
 */
package com.lantadex.schedule.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.lantadex.activities.schedule.ScheduleFormActivity;
import com.lantadex.constants.AppConstants;
import com.lantadex.database.CaseDatabase;
import com.lantadex.database.ClientDatabase;
import com.lantadex.util.AppUtils;
import com.lantadex.models.CaseModel;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.util.ArrayList;
import java.util.Calendar;

public class ScheduleFormFragment extends Fragment implements Step {
	private ScheduleFormActivity activity;
	private View rootView;
	private LinearLayout typeContainer, clientContainer, caseContainer;
	private Spinner typeSpinner, clientSpinner, caseSpinner;
	private TextInputLayout titleLayout, dateTimeLayout, detailLayout, remarksLayout, otherTypeLayout;
	/**
	 * verifyStep treats position 0 of these spinner lists as nothing chosen. The no-client and
	 * no-case dialogs take a list of size one to mean there is nothing to pick.
	 */
	private ArrayList<String> clientNames, caseNames;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (ScheduleFormActivity) context;
	}

	public static ScheduleFormFragment newInstance() {
		return new ScheduleFormFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_schedule_form_basic, container, false);
		bindViews(rootView);

		// Both lists are fetched from the host's database helper each time the view is created.
		clientNames = activity.dbHelper.getClientNames();
		caseNames = activity.dbHelper.getCaseNames();

		ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, AppConstants.scheduleTypes);
		typeSpinner.setAdapter(typeAdapter);

		ArrayAdapter<String> clientAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, clientNames);
		clientSpinner.setAdapter(clientAdapter);

		ArrayAdapter<String> caseAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, caseNames);
		caseSpinner.setAdapter(caseAdapter);

		// Pre-fill the fields from the schedule held by the activity
		titleLayout.getEditText().setText(activity.schedule.getScheduleTitle());
		if (activity.schedule.getScheduleType() != null) {
			// A stored type that matches no entry of AppConstants.scheduleTypes (compared ignoring
			// case) is shown as the free-text choice at position 4, with the stored text placed in
			// the other-type field.
			if (isPredefinedType()) {
				typeSpinner.setSelection(typeAdapter.getPosition(activity.schedule.getScheduleType()));
			} else {
				typeSpinner.setSelection(typeAdapter.getPosition(AppConstants.scheduleTypes[4]));
				otherTypeLayout.setVisibility(View.VISIBLE);
				otherTypeLayout.getEditText().setText(activity.schedule.getScheduleType());
			}
			// A client or case is selected only when the schedule has its detail: a free-text type
			// that reads like a client or case type carries none.
			if (activity.schedule.getScheduleType().equalsIgnoreCase(AppConstants.scheduleTypes[1]) && activity.schedule.getClientDetail() != null) {
				clientContainer.setVisibility(View.VISIBLE);
				clientSpinner.setSelection(clientAdapter.getPosition(activity.schedule.getClientDetail().getClientName()));
			}
			if ((activity.schedule.getScheduleType().equalsIgnoreCase(AppConstants.scheduleTypes[2]) || activity.schedule.getScheduleType().equalsIgnoreCase(AppConstants.scheduleTypes[3])) && activity.schedule.getCaseDetail() != null) {
				caseContainer.setVisibility(View.VISIBLE);
				caseSpinner.setSelection(caseAdapter.getPosition(activity.schedule.getCaseDetail().getCaseName()));
				// If a case type is restored but the case list holds only one entry, the no-case
				// dialog switches the spinner to the free-text type.
				if (caseNames.size() == 1) {
					showNoCaseDialog();
				}
			}
		}
		// For a new schedule, reminderTime starts at the current moment but the field stays empty,
		// so verifyStep rejects the form until a date is picked. For a stored schedule, both the
		// calendar and the displayed text come from its saved date-time.
		if (activity.schedule.getScheduleDateTime() == null) {
			activity.reminderTime = Calendar.getInstance();
		} else {
			activity.reminderTime = AppUtils.parseDateTime(activity.schedule.getScheduleDateTime());
			dateTimeLayout.getEditText().setText(AppUtils.formatDisplayDateTime(activity.schedule.getScheduleDateTime()));
		}
		detailLayout.getEditText().setText(activity.schedule.getScheduleDetail());
		remarksLayout.getEditText().setText(activity.schedule.getScheduleRemarks());

		dateTimeLayout.getEditText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
		// Each selection first hides all three extra rows. Switching from position 1 to 4, for
		// example, leaves only the other-type field shown. An empty client or case list sends the
		// user to the matching dialog.
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				hideExtraFields();
				if (position == 1) {
					clientContainer.setVisibility(View.VISIBLE);
					if (clientNames.size() == 1) {
						showNoClientDialog();
					}
				} else if (position == 2 || position == 3) {
					caseContainer.setVisibility(View.VISIBLE);
					if (caseNames.size() == 1) {
						showNoCaseDialog();
					}
				} else if (position == 4) {
					otherTypeLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Extras from the launching intent override the restored type: the spinner is set to
		// client or case, and the named entry is selected. If both extras are present, the case
		// one wins because it runs last.
		if (activity.getIntent().hasExtra("schedule_client")) {
			typeSpinner.setSelection(1);
			clientSpinner.setSelection(clientAdapter.getPosition(activity.getIntent().getStringExtra("schedule_client")));
		}
		if (activity.getIntent().hasExtra("schedule_case")) {
			typeSpinner.setSelection(2);
			caseSpinner.setSelection(caseAdapter.getPosition(activity.getIntent().getStringExtra("schedule_case")));
		}
		return rootView;
	}

	private void showDatePicker() {
		// The chosen date replaces year, month and day in reminderTime and keeps its hour and
		// minute. DatePicker months are zero-based, as Calendar's are, so they pass through
		// unchanged. The time picker opens next, and the field shows only the date until a time is
		// set.
		DatePickerDialog datePicker = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				activity.reminderTime.set(year, month, dayOfMonth);
				showTimePicker();
				dateTimeLayout.getEditText().setText(AppUtils.formatDate(activity.reminderTime));
			}
		}, activity.reminderTime.get(Calendar.YEAR), activity.reminderTime.get(Calendar.MONTH), activity.reminderTime.get(Calendar.DAY_OF_MONTH));
		datePicker.show();
	}

	private void showTimePicker() {
		TimePickerDialog timePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Hour and minute are written onto the date just picked. For example, 14 and 30
				// give 2:30 PM on that day, and seconds keep whatever the calendar already held.
				// The last argument, false, opens the picker in 12-hour mode.
				activity.reminderTime.set(activity.reminderTime.get(Calendar.YEAR), activity.reminderTime.get(Calendar.MONTH), activity.reminderTime.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
				dateTimeLayout.getEditText().setText(AppUtils.formatDate(activity.reminderTime) + " " + AppUtils.formatTime(activity.reminderTime));
			}
		}, activity.reminderTime.get(Calendar.HOUR_OF_DAY), activity.reminderTime.get(Calendar.MINUTE), false);
		timePicker.show();
	}

	private void hideExtraFields() {
		caseContainer.setVisibility(View.GONE);
		clientContainer.setVisibility(View.GONE);
		otherTypeLayout.setVisibility(View.GONE);
	}

	/**
	 * Compares the stored type with every entry, index 0 included, ignoring case. Call it only
	 * after checking that the type is non-null, as onCreateView does.
	 */
	private boolean isPredefinedType() {
		for (int i = 0; i < AppConstants.scheduleTypes.length; i++) {
			if (activity.schedule.getScheduleType().equalsIgnoreCase(AppConstants.scheduleTypes[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Falls back to the free-text type, pre-filled with the stored type, so the form stays usable
	 * when there is no client. The add-client button starts the client form and finishes the host
	 * activity. Cancel only closes the dialog.
	 */
	private void showNoClientDialog() {
		typeSpinner.setSelection(4);
		otherTypeLayout.setVisibility(View.VISIBLE);
		otherTypeLayout.getEditText().setText(activity.schedule.getScheduleType());
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle(R.string.no_client)
			.setMessage(R.string.please_add_client_first)
			.setPositiveButton(R.string.add_client, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(activity, ClientFormActivity.class);
					startActivity(intent);
					activity.finish();
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			})
			.show();
	}

	/**
	 * Same flow as showNoClientDialog, but it leads to the case form.
	 */
	private void showNoCaseDialog() {
		typeSpinner.setSelection(4);
		otherTypeLayout.setVisibility(View.VISIBLE);
		otherTypeLayout.getEditText().setText(activity.schedule.getScheduleType());
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle(R.string.no_case)
			.setMessage(R.string.please_add_cases_first)
			.setPositiveButton(R.string.add_case, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(activity, CaseFormActivity.class);
					startActivity(intent);
					activity.finish();
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			})
			.show();
	}

	private void bindViews(View view) {
		typeSpinner = (Spinner) view.findViewById(R.id.spScheduleType);
		clientSpinner = (Spinner) view.findViewById(R.id.spScheduleClient);
		caseSpinner = (Spinner) view.findViewById(R.id.spScheduleCase);
		titleLayout = (TextInputLayout) view.findViewById(R.id.tilScheduleTitle);
		dateTimeLayout = (TextInputLayout) view.findViewById(R.id.tilScheduleDateTime);
		detailLayout = (TextInputLayout) view.findViewById(R.id.tilScheduleDetail);
		remarksLayout = (TextInputLayout) view.findViewById(R.id.tilScheduleRemarks);
		typeContainer = (LinearLayout) view.findViewById(R.id.llScheduleType);
		clientContainer = (LinearLayout) view.findViewById(R.id.llScheduleClient);
		caseContainer = (LinearLayout) view.findViewById(R.id.llScheduleCase);
		otherTypeLayout = (TextInputLayout) view.findViewById(R.id.tilScheduleTypeOther);
	}

	@Override
	public VerificationError verifyStep() {
		// The type and its matching selection are checked first, and each failure returns at once.
		// The text checks below all run instead, so every empty required field shows its own error
		// in one pass. Remarks are optional.
		if (typeSpinner.getSelectedItemPosition() == 0) {
			return new VerificationError(getString(R.string.please_select_type));
		}
		if (typeSpinner.getSelectedItemPosition() == 1 && clientSpinner.getSelectedItemPosition() == 0) {
			return new VerificationError(getString(R.string.please_select_client));
		}
		if (typeSpinner.getSelectedItemPosition() == 2 && caseSpinner.getSelectedItemPosition() == 0) {
			return new VerificationError(getString(R.string.please_select_case));
		}
		if (typeSpinner.getSelectedItemPosition() == 3 && caseSpinner.getSelectedItemPosition() == 0) {
			return new VerificationError(getString(R.string.please_select_case));
		}
		boolean error = false;
		// Position 4 is the free-text ("other") schedule type
		if (typeSpinner.getSelectedItemPosition() == 4) {
			if (otherTypeLayout.getEditText().getText().toString().isEmpty()) {
				otherTypeLayout.setErrorEnabled(true);
				otherTypeLayout.setError(getString(R.string.enter_type));
				error = true;
			} else {
				otherTypeLayout.setErrorEnabled(false);
			}
		}
		if (titleLayout.getEditText().getText().toString().isEmpty()) {
			titleLayout.setErrorEnabled(true);
			titleLayout.setError(getString(R.string.enter_schedule_title));
			error = true;
		} else {
			titleLayout.setErrorEnabled(false);
		}
		if (dateTimeLayout.getEditText().getText().toString().isEmpty()) {
			dateTimeLayout.setErrorEnabled(true);
			dateTimeLayout.setError(getString(R.string.select_schedule_date_time));
			error = true;
		} else {
			dateTimeLayout.setErrorEnabled(false);
		}
		if (detailLayout.getEditText().getText().toString().isEmpty()) {
			detailLayout.setErrorEnabled(true);
			detailLayout.setError(getString(R.string.enter_schedule_detail));
			error = true;
		} else {
			detailLayout.setErrorEnabled(false);
		}
		// Returning a VerificationError here leaves the schedule untouched.
		if (error) {
			return new VerificationError(getString(R.string.please_check_fields));
		}

		if (typeSpinner.getSelectedItemPosition() == 1) {
			activity.schedule.setScheduleType(typeSpinner.getSelectedItem().toString());
			// The spinner position is passed as-is, so getClientIdAt must index the same list,
			// including the placeholder, that getClientNames returned.
			activity.schedule.setClientID(activity.dbHelper.getClientIdAt(clientSpinner.getSelectedItemPosition()));
			// The client is looked up again by the same id, so its full detail is stored with the
			// schedule.
			activity.schedule.setClientDetail(new ClientDatabase(activity).getClientById(activity.dbHelper.getClientIdAt(clientSpinner.getSelectedItemPosition())));
			// A schedule switched from a case type drops the case it had.
			activity.schedule.setCaseID(0);
			activity.schedule.setCaseDetail(null);
		} else if (typeSpinner.getSelectedItemPosition() == 2) {
			activity.schedule.setScheduleType(typeSpinner.getSelectedItem().toString());
			activity.schedule.setCaseID(activity.dbHelper.getCaseIdAt(caseSpinner.getSelectedItemPosition()));
			// A case type links the schedule to the client that owns the case, taken from the
			// loaded case.
			CaseModel caseModel = new CaseDatabase(activity).getCaseById(activity.dbHelper.getCaseIdAt(caseSpinner.getSelectedItemPosition()));
			activity.schedule.setCaseDetail(caseModel);
			activity.schedule.setClientID(caseModel.getClientID());
		} else if (typeSpinner.getSelectedItemPosition() == 3) {
			activity.schedule.setScheduleType(typeSpinner.getSelectedItem().toString());
			activity.schedule.setCaseID(activity.dbHelper.getCaseIdAt(caseSpinner.getSelectedItemPosition()));
			CaseModel caseModel = new CaseDatabase(activity).getCaseById(activity.dbHelper.getCaseIdAt(caseSpinner.getSelectedItemPosition()));
			activity.schedule.setCaseDetail(caseModel);
			activity.schedule.setClientID(caseModel.getClientID());
		} else if (typeSpinner.getSelectedItemPosition() == 4) {
			activity.schedule.setScheduleType(otherTypeLayout.getEditText().getText().toString());
			// A free-text schedule belongs to no client and no case.
			activity.schedule.setClientID(0);
			activity.schedule.setClientDetail(null);
			activity.schedule.setCaseID(0);
			activity.schedule.setCaseDetail(null);
		}
		activity.schedule.setScheduleTitle(titleLayout.getEditText().getText().toString());
		// The saved date-time comes from reminderTime, not from the displayed text, which only
		// mirrors it.
		activity.schedule.setScheduleDateTime(AppUtils.formatDateTime(activity.reminderTime));
		activity.schedule.setScheduleDetail(detailLayout.getEditText().getText().toString());
		// The added-on time is reset to now on every successful verification, including when an
		// existing schedule is edited.
		activity.schedule.setScheduleAddedOn(AppUtils.formatDateTime(Calendar.getInstance()));
		activity.schedule.setScheduleRemarks(remarksLayout.getEditText().getText().toString());
		// Null reports the step as valid after all fields are written into the schedule.
		return null;
	}

	@Override
	public void onError(VerificationError error) {
		// Shows the verification message in a dialog whose OK button only dismisses it.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle(R.string.incomplete_incorrect_fields)
			.setMessage(error.getErrorMessage())
			.setPositiveButton(R.string.ok, null)
			.create()
			.show();
	}

	@Override
	public void onSelected() {

	}
}
