/*
 * Shows NoteModel entries in a RecyclerView, each row with the note's type, title, date and time,
 * the last two shown separately. NoteViewHolder finds the four text views once. onBindViewHolder
 * applies the typeface, splits the stored date-time through AppUtils.splitDateTime and sets a
 * click listener that opens NoteDetailActivity. The caller owns the list and must notify the
 * adapter after changing it.
 */
package com.lantadex.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantadex.R;
import com.lantadex.activities.notes.NoteDetailActivity;
import com.lantadex.models.NoteModel;
import com.lantadex.util.AppUtils;

import java.util.ArrayList;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {

    private Context context;
    private ArrayList<NoteModel> notes;
    private LayoutInflater inflater;

    public NoteAdapter(Context context, ArrayList<NoteModel> notes) {
        this.context = context;
        this.notes = notes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_notes, parent, false);
        NoteViewHolder viewHolder = new NoteViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final NoteViewHolder holder, int position) {
        // All four text views get the app typeface, which is fetched again on each bind.
        Typeface typeface = AppUtils.getTypeface(context);
        holder.dateText.setTypeface(typeface);
        holder.timeText.setTypeface(typeface);
        holder.typeText.setTypeface(typeface);
        holder.titleText.setTypeface(typeface);

        holder.typeText.setText(notes.get(position).getNoteType());
        holder.titleText.setText(notes.get(position).getNoteName());
        // Only the "date" and "time" keys are read from the returned bundle; a missing key gives
        // null, which the TextView shows as empty text.
        Bundle bundle = AppUtils.splitDateTime(notes.get(position).getNoteDateTime());
        holder.dateText.setText(bundle.getString("date"));
        holder.timeText.setText(bundle.getString("time"));

        // A new listener replaces the previous one on each bind of a recycled holder.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping reads the note at holder.getAdapterPosition() at click time. It passes the note as a
                // Serializable extra, so NoteModel must implement Serializable.
                context.startActivity(
                        new Intent(context, NoteDetailActivity.class)
                                .putExtra("note_data", notes.get(holder.getAdapterPosition()))
                );
            }
        });
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    class NoteViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView dateText, timeText, typeText, titleText;

        /**
         * These ids must exist in list_item_notes; a missing one leaves its field null, and
         * binding then throws.
         */
        NoteViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            dateText = (TextView) view.findViewById(R.id.tvNoteItemDate);
            timeText = (TextView) view.findViewById(R.id.tvNoteItemTime);
            typeText = (TextView) view.findViewById(R.id.tvNoteItemType);
            titleText = (TextView) view.findViewById(R.id.tvNoteItemTitle);
        }
    }

}
