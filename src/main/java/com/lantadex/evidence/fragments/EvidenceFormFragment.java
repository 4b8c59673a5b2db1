/*
 * Collects the first stepper step of an evidence entry: type, case, name, description, date and
 * time, remarks and an attached file. It reads and writes the EvidenceModel held by the host
 * EvidenceFormActivity, and takes case names and ids from that activity's database. onCreateView
 * fills the spinners and fields from the activity's intent extras and that evidence. Choosing a
 * file goes through a permission request, field checks and a content chooser, and onActivityResult
 * copies the chosen content into a folder on external storage. The stepper calls verifyStep, which
 * checks the inputs and copies them into the shared evidence; onError shows its message in a
 * dialog.
 */
package com.lantadex.evidence.fragments;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.button.MaterialButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lantadex.R;
import com.lantadex.activities.cases.CaseFormActivity;
import com.lantadex.activities.evidence.EvidenceFormActivity;
import com.lantadex.constants.AppConstants;
import com.lantadex.util.AppUtils;
import com.lantadex.util.PermissionUtils;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class EvidenceFormFragment extends Fragment implements View.OnClickListener, Step {

    private EvidenceFormActivity activity;
    private View rootView;
    private Spinner evidenceTypeSpinner;
    private LinearLayout evidenceTypeContainer;
    private Spinner caseSpinner;
    private LinearLayout caseContainer;
    private TextInputLayout evidenceNameLayout;
    private TextInputLayout descriptionLayout;
    private TextInputLayout fileLayout;
    private MaterialButton openFileButton, selectFileButton;
    private LinearLayout buttonContainer;
    private TextInputLayout dateTimeLayout;
    private TextInputLayout remarksLayout;

    private int requestCode = 1003;
    private String mimeType = "*/*";
    /**
     * Holds the absolute path of the copied file, or the existing evidence URI, and verifyStep
     * writes it to the evidence.
     */
    private String fileUri = "";

    /**
     * Starts at the current time and is changed by the date and time pickers, or parsed from an
     * existing evidence date.
     */
    private Calendar evidenceDate = Calendar.getInstance();
    /**
     * Taken when the fragment is created and saved as the added-on time in verifyStep.
     */
    private Calendar addedOnDate = Calendar.getInstance();
    private ArrayList<String> caseNames;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an EvidenceFormActivity, because its database and evidence fields are
        // used throughout; any other host throws ClassCastException.
        activity = (EvidenceFormActivity) context;
    }

    public static EvidenceFormFragment newInstance() {
        return new EvidenceFormFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_evidence_form_basic_detail, container,
                false);
        bindViews(rootView);
        // Case names are loaded before the type listener is set, because that listener reads their
        // count.
        caseNames = activity.database.getCaseNames();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, AppConstants.evidenceTypes);
        evidenceTypeSpinner.setAdapter(adapter);

        evidenceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 1:
                        mimeType = "image/*";
                        requestCode = 1001;
                        if (caseNames.size() == 1) {
                            showNoCaseDialog();
                        }
                        break;
                    case 2:
                        mimeType = "video/*";
                        requestCode = 1002;
                        if (caseNames.size() == 1) {
                            showNoCaseDialog();
                        }
                        break;
                    case 3:
                        mimeType = "*/*";
                        requestCode = 1003;
                        if (caseNames.size() == 1) {
                            showNoCaseDialog();
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final ArrayAdapter<String> adapterCase = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, caseNames);
        caseSpinner.setAdapter(adapterCase);

        // When the intent names a case in "evidence_from", that case is preselected and the
        // spinner is locked; any exception here is only logged.
        try {
            if (activity.getIntent().hasExtra("evidence_from")) {
                caseSpinner.setSelection(caseNames.indexOf(activity.getIntent().getStringExtra("evidence_from")));
                caseSpinner.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activity.getIntent().hasExtra("requestCode")) {
            requestCode = activity.getIntent().getIntExtra("requestCode", 1003);
            if (requestCode == 1001) {
                evidenceTypeSpinner.setSelection(1);
                mimeType = "image/*";
            } else if (requestCode == 1002) {
                evidenceTypeSpinner.setSelection(2);
                mimeType = "video/*";
            } else {
                evidenceTypeSpinner.setSelection(3);
                mimeType = "*/*";
            }
        } else {
            requestCode = 1003;
            // Without the extra, the spinner is positioned from the evidence's type string, and
            // the listener then sets mimeType and requestCode to match that position.
            evidenceTypeSpinner.setSelection(adapter.getPosition(activity.evidence.getEvidenceType()), true);

        }

        // A new evidence may have no case detail, so the case selection is left unchanged in that
        // case.
        if (activity.evidence.getCaseDetail() != null)
            caseSpinner.setSelection(adapterCase.getPosition(activity.evidence.getCaseDetail().getCaseName()));
        evidenceNameLayout.getEditText().setText(activity.evidence.getEvidenceName());
        descriptionLayout.getEditText().setText(activity.evidence.getEvidenceDescription());

        // The date is only parsed when present; otherwise evidenceDate stays at the current time.
        if (activity.evidence.getEvidenceDate() != null) {
            dateTimeLayout.getEditText().setText(AppUtils.formatDisplayDateTime(activity.evidence.getEvidenceDate()));
            evidenceDate = AppUtils.parseDateTime(activity.evidence.getEvidenceDate());
        }

        if (activity.evidence.getEvidenceURI() != null) {
            fileUri = activity.evidence.getEvidenceURI();

        }
        remarksLayout.getEditText().setText(activity.evidence.getRemarks());

        // An existing file shows "File Added", reveals the open button and relabels the select
        // button "Change". verifyStep reads that label to decide whether a file exists.
        if (activity.evidence.getEvidenceURI() != null) {
            fileLayout.getEditText().setText("File Added");
            openFileButton.setVisibility(View.VISIBLE);
            selectFileButton.setText("Change");
        }
        return rootView;
    }

    /**
     * Opens a chooser over ACTION_GET_CONTENT filtered by the given type; the result comes back in
     * onActivityResult with the given request code.
     */
    private void startFilePicker(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Attach"), requestCode);
        } catch (ActivityNotFoundException ex) {
            // When no app can handle the chooser, only a toast is shown and nothing else changes.
            Toast.makeText(activity, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog opens on evidenceDate. Setting the date opens the time picker and writes the date
     * into the field at once; the field is written again after the time is set.
     */
    private void showDatePicker() {
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                evidenceDate.set(year, month, day);
                showTimePicker();
                dateTimeLayout.getEditText().setText(AppUtils.formatDateTime(evidenceDate));
            }
        }, evidenceDate.get(Calendar.YEAR), evidenceDate.get(Calendar.MONTH), evidenceDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showTimePicker() {
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // Keeps the chosen day and replaces only the hour (0 to 23) and minute. The dialog
                // itself is created with is24HourView false.
                evidenceDate.set(evidenceDate.get(Calendar.YEAR), evidenceDate.get(Calendar.MONTH), evidenceDate.get(Calendar.DAY_OF_MONTH), hour, minute);
                dateTimeLayout.getEditText().setText(AppUtils.formatDateTime(evidenceDate));
            }
        }, evidenceDate.get(Calendar.HOUR_OF_DAY), evidenceDate.get(Calendar.MINUTE), false).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result, as when the picker is dismissed, leaves the form and the evidence
        // untouched.
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        InputStream inputStream = null;
        Uri uri = data.getData();
        String extension = "";
        // Data that is not a content URI is treated as a file path. For "/x/photo.jpg" the
        // extension becomes ".jpg", the mime type is looked up from it, and the leading dot is
        // then dropped to give "jpg". A path with no dot makes substring(-1) throw, which leaves
        // the stream null.
        if (!data.getDataString().startsWith("content")) {
            File originalFile = new File(uri.getPath());
            try {
                extension = originalFile.getPath().substring(originalFile.getPath().lastIndexOf("."));
                inputStream = new FileInputStream(originalFile);
                String type = MimeTypeMap.getFileExtensionFromUrl(extension);
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
                activity.evidence.setEvidenceMime(mime);
                extension = extension.substring(1);
            } catch (Exception e) {
                e.printStackTrace();
                inputStream = null;
            }
        } else {
            // For content URIs the mime type comes from the content resolver, and the extension is
            // derived from it; for example "image/png" gives "png".
            try {
                inputStream = activity.getContentResolver().openInputStream(uri);
                final String mimeType = activity.getContentResolver().getType(uri);
                activity.evidence.setEvidenceMime(mimeType);
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Without a readable stream, the evidence gets no file and a toast reports the problem.
        if (inputStream == null) {
            Toast.makeText(activity, "There is some issue while saving evidence.", Toast.LENGTH_SHORT).show();
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // The case id is looked up by spinner position, so getCaseIdAt must use the same order as
        // getCaseNames.
        activity.evidence.setCaseID(activity.database.getCaseIdAt(caseSpinner.getSelectedItemPosition()));

        final File folder = new File(Environment.getExternalStorageDirectory() + "/" + AppConstants.evidenceFolder);
        if (!folder.exists())
            folder.mkdirs();

        File file = null;
        File fileDir = new File(Environment.getExternalStorageDirectory() + "/" + AppConstants.evidenceFolder + "/");

        // The requestCode parameter here hides the field and is the code the picker was started
        // with. The file name is the case id, the type tag and the current millis, and
        // createTempFile adds random characters before the suffix, for example
        // "5_IMAGE_<millis><random>.jpg".
        if (requestCode == 1001) {
            try {
                file = File.createTempFile(activity.evidence.getCaseID() + "_IMAGE_" + System.currentTimeMillis(), "." + extension, fileDir);
                saveStreamToFile(inputStream, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1002) {
            try {
                file = File.createTempFile(activity.evidence.getCaseID() + "_VIDEO_" + System.currentTimeMillis(), "." + extension, fileDir);
                saveStreamToFile(inputStream, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1003) {
            try {
                file = File.createTempFile(activity.evidence.getCaseID() + "_OTHER_" + System.currentTimeMillis(), "." + extension, fileDir);
                saveStreamToFile(inputStream, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (file != null) {
            // The absolute path is stored both in fileUri and on the evidence, and the open button
            // later uses it.
            fileUri = file.getAbsolutePath();
            activity.evidence.setEvidenceURI(fileUri);
        } else {
            Toast.makeText(activity, "There is some issue while saving evidence.", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Copies the stream into the file on a background thread; if the copy fails, the form goes back
    // to no file added and says so
    private void saveStreamToFile(final InputStream inputStream, final File file) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                OutputStream fileOutput = null;
                try {
                    // The temp file already exists at this point, so createNewFile simply returns
                    // false.
                    file.createNewFile();
                    fileOutput = new FileOutputStream(file);

                    byte buffer[] = new byte[1024];
                    int len = 0;
                    // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
                    // stream, or 0.
                    while ((len = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, len);
                    }

                    fileOutput.close();
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        if (fileOutput != null)
                            fileOutput.close();
                        inputStream.close();
                    } catch (Exception closeError) {
                        closeError.printStackTrace();
                    }
                    // The views may only be touched on the UI thread, so the reset after a failed
                    // copy is posted there.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            fileLayout.getEditText().setText("");
                            selectFileButton.setText(R.string.action_select_file);
                            openFileButton.setVisibility(View.GONE);
                            Toast.makeText(activity, "There is some issue while saving evidence.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        thread.start();
        // These lines run right after the thread starts, so the form shows the file as added while
        // the copy may still be running.
        fileLayout.getEditText().setText("File Added");
        selectFileButton.setText("Change");
        openFileButton.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, and both buttons finish this activity;
     * the positive button first opens CaseFormActivity.
     */
    private void showNoCaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.no_case))
                .setMessage(R.string.no_case_msg)
                .setPositiveButton(R.string.add_case, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(activity, CaseFormActivity.class);
                        startActivity(intent);
                        activity.finish();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                activity.finish();
            }
        }).show();
    }

    @Override
    public void onClick(View view) {
        // The storage permission is checked first. If requestPermission returns false, the answer
        // arrives in onRequestPermissionsResult with code 2001, which clicks this button again.
        // The checks then run in order: type, then case, then name, and only after all of them
        // pass does the picker open.
        if (view.getId() == R.id.btnEvidenceFileSelect) {
            if (!PermissionUtils.requestPermission(activity, this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    2001)) {
                return;
            }
            // With an ArrayAdapter the item id equals the position, so an id of 0 means the first
            // entry is selected.
            if (evidenceTypeSpinner.getSelectedItemId() == 0) {
                new AlertDialog.Builder(activity)
                        .setMessage(getString(R.string.please_select_type))
                        .setPositiveButton(getString(R.string.ok), null)
                        .create().show();
            } else if (caseSpinner.getSelectedItemId() == 0) {
                new AlertDialog.Builder(activity)
                        .setMessage(getString(R.string.please_select_case))
                        .setPositiveButton(getString(R.string.ok), null)
                        .create().show();
            } else if (evidenceNameLayout.getEditText().getText().toString().equalsIgnoreCase("")) {
                new AlertDialog.Builder(activity)
                        .setMessage(getString(R.string.please_enter_evidence_name))
                        .setPositiveButton(getString(R.string.ok), null)
                        .create().show();
            } else {
                startFilePicker(mimeType, requestCode);
            }
        } else if (view.getId() == dateTimeLayout.getEditText().getId()) {
            showDatePicker();
        } else if (view.getId() == R.id.btnEvidenceFileOpen) {
            // The stored path is exposed through FileProvider under the "com.lantadex.provider"
            // authority, together with the stored mime type, and the viewer is granted read
            // access.
            File file = new File(activity.evidence.getEvidenceURI());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri newUri = FileProvider.getUriForFile(activity, "com.lantadex.provider", file);
            intent.setDataAndType(newUri, activity.evidence.getEvidenceMime());
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No handler for this type of file.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Besides finding the views, this registers the fragment as the click listener for both
     * buttons and for the date field.
     */
    private void bindViews(View view) {
        evidenceTypeSpinner = view.findViewById(R.id.spEvidenceType);
        evidenceTypeContainer = view.findViewById(R.id.llEvidenceType);
        caseSpinner = view.findViewById(R.id.spEvidenceCase);
        caseContainer = view.findViewById(R.id.llEvidenceCase);
        evidenceNameLayout = view.findViewById(R.id.tilEvidenceName);
        descriptionLayout = view.findViewById(R.id.tilEvidenceDescription);
        fileLayout = view.findViewById(R.id.tilEvidenceFile);
        openFileButton = view.findViewById(R.id.btnEvidenceFileOpen);
        openFileButton.setOnClickListener(this);
        selectFileButton = view.findViewById(R.id.btnEvidenceFileSelect);
        selectFileButton.setOnClickListener(this);
        buttonContainer = view.findViewById(R.id.llEvidenceButtonContainer);
        dateTimeLayout = view.findViewById(R.id.tilEvidenceDateTime);
        dateTimeLayout.getEditText().setOnClickListener(this);
        remarksLayout = view.findViewById(R.id.tilEvidenceRemarks);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. A grant re-clicks the select button, which
        // repeats the permission check and the field checks.
        if (requestCode == 2001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            selectFileButton.performClick();
        }
    }

    @Override
    public VerificationError verifyStep() {
        // The inline error on the name field is updated every time, whatever the method returns.
        if (evidenceNameLayout.getEditText().getText().toString().isEmpty()) {
            evidenceNameLayout.setErrorEnabled(true);
            evidenceNameLayout.setError(getString(R.string.enter_evidence_name));
        } else {
            evidenceNameLayout.setErrorEnabled(false);
        }

        // The checks run in order: type, then name, then file. A file counts as missing while the
        // select button still reads "Select", ignoring case. Returning null tells the stepper the
        // step is valid, and only in that case are the values copied into the shared evidence.
        if (evidenceTypeSpinner.getSelectedItemPosition() == 0) {
            return new VerificationError("Select evidence type");
        } else if (evidenceNameLayout.getEditText().getText().toString().isEmpty()) {
            return new VerificationError(getString(R.string.enter_evidence_name));
        } else if (selectFileButton.getText().toString().equalsIgnoreCase("Select")) {
            return new VerificationError("Please add file");
        } else {
            activity.evidence.setEvidenceType(evidenceTypeSpinner.getSelectedItem().toString());
            activity.evidence.setEvidenceName(evidenceNameLayout.getEditText().getText().toString());
            activity.evidence.setEvidenceDescription(descriptionLayout.getEditText().getText().toString());
            activity.evidence.setRemarks(remarksLayout.getEditText().getText().toString());
            activity.evidence.setEvidenceURI(fileUri);
            activity.evidence.setEvidenceDate(AppUtils.formatDateTime(evidenceDate));
            activity.evidence.setAddedOn(AppUtils.formatDateTime(addedOnDate));

            return null;
        }


    }

    @Override
    public void onError(VerificationError verificationError) {
        // The dialog shows the message of the VerificationError returned by verifyStep, for
        // example "Please add file".
        new AlertDialog.Builder(activity)
                .setTitle(R.string.incomplete_incorrect_fields)
                .setMessage(verificationError.getErrorMessage())
                .setPositiveButton(R.string.ok, null)
                .create().show();
    }

    @Override
    public void onSelected() {
    }


}
