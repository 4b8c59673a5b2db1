/*
 * Displays one stored note. The note arrives through newInstance and is restored from the
 * arguments in onCreate. onCreateView copies its fields into seven TextInputLayouts and then
 * passes them all to AppUtils.setupDetailFields. The client and case fields are shown only when
 * the note carries that detail, and are hidden otherwise.
 */
package com.lantadex.fragments.note;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantadex.R;
import com.lantadex.models.NoteModel;
import com.lantadex.util.AppUtils;

public class NoteDetailFragment extends Fragment {
    private NoteModel note;
    /**
     * Kept as a plain Activity, so no particular host type is needed; it is only passed on to
     * AppUtils.setupDetailFields.
     */
    private Activity activity;
    private View rootView;

    private TextInputLayout noteTypeLayout;
    private TextInputLayout clientNameLayout;
    private TextInputLayout caseNameLayout;
    private TextInputLayout titleLayout;
    private TextInputLayout detailLayout;
    private TextInputLayout dateTimeLayout;
    private TextInputLayout remarksLayout;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the field set in newInstance with the value from the arguments; the cast
        // requires the stored object to be a NoteModel.
        note = (NoteModel) getArguments().getSerializable("note");
    }

    public static NoteDetailFragment newInstance(final NoteModel note) {
        final NoteDetailFragment noteDetailFragment = new NoteDetailFragment();
        // The note is held in a field and also in the arguments Bundle, which a recreated
        // fragment reads back in onCreate.
        noteDetailFragment.note = note;
        Bundle args = new Bundle();
        args.putSerializable("note", note);
        noteDetailFragment.setArguments(args);
        return noteDetailFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_note_detail_basic, container, false);
        findViews(rootView);
        titleLayout.getEditText().setText(note.getNoteName());
        noteTypeLayout.getEditText().setText(note.getNoteType());
        // If getClientDetail() returns null, the chained getClientName() throws
        // NullPointerException and the catch hides the whole client field; any other exception
        // from this line hides it as well.
        try {
            clientNameLayout.getEditText().setText(note.getClientDetail().getClientName());
        } catch (final Exception e) {
            clientNameLayout.setVisibility(View.GONE);
        }
        // Same rule for the case: a note without case detail gets its case field hidden instead of
        // showing an empty value.
        try{
            caseNameLayout.getEditText().setText(note.getCaseDetail().getCaseName());
        } catch (final Exception e) {
            caseNameLayout.setVisibility(View.GONE);
        }
        // The stored date-time string is converted to display form by
        // AppUtils.formatDisplayDateTime rather than shown as stored.
        dateTimeLayout.getEditText().setText(AppUtils.formatDisplayDateTime(note.getNoteDateTime()));
        detailLayout.getEditText().setText(note.getNoteDescription());
        remarksLayout.getEditText().setText(note.getRemarks());
        // Runs last, after every text is filled and after the client or case field may already
        // have been hidden.
        AppUtils.setupDetailFields(activity, noteTypeLayout, clientNameLayout, caseNameLayout, titleLayout, dateTimeLayout, detailLayout, remarksLayout);
        return rootView;
    }


    private void findViews(final View rootView) {
        noteTypeLayout = rootView.findViewById(R.id.tilNoteType);
        clientNameLayout = rootView.findViewById(R.id.tilNoteClientName);
        caseNameLayout = rootView.findViewById(R.id.tilNoteCaseName);
        titleLayout = rootView.findViewById(R.id.tilNoteTitle);
        detailLayout = rootView.findViewById(R.id.tilNoteDetail);
        dateTimeLayout = rootView.findViewById(R.id.tilNoteDateTime);
        remarksLayout = rootView.findViewById(R.id.tilNoteRemarks);
    }
}
