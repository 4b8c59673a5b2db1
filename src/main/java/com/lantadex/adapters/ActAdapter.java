/*
 * Shows a list of ActModel entries in a RecyclerView, one row per act with its short name, name
 * and detail. onCreateViewHolder inflates list_item_act, and ActViewHolder looks up its three text
 * views once. onBindViewHolder then fills them for a position and attaches a click listener that
 * opens HandbookActActivity for that act. The adapter keeps the caller's list object itself, so
 * getItemCount follows later changes to it, and the caller must notify the adapter of them.
 */
package com.lantadex.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantadex.R;
import com.lantadex.activities.handbook.HandbookActActivity;
import com.lantadex.models.ActModel;
import com.lantadex.util.AppUtils;

import java.util.ArrayList;

public class ActAdapter extends RecyclerView.Adapter<ActAdapter.ActViewHolder> {

    private Context context;
    private ArrayList<ActModel> acts;
    private LayoutInflater inflater;

    public ActAdapter(Context context, ArrayList<ActModel> acts) {
        this.context = context;
        this.acts = acts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ActViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_act, parent, false);
        ActViewHolder viewHolder = new ActViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ActViewHolder holder, int position) {
        // Only the two name views get the app typeface, which is fetched again on each bind;
        // detailText keeps the layout's own.
        Typeface typeface = AppUtils.getTypeface(context);
        holder.shortNameText.setTypeface(typeface);
        holder.nameText.setTypeface(typeface);

        holder.shortNameText.setText(acts.get(position).getActShortName());
        holder.nameText.setText(acts.get(position).getActName());
        holder.detailText.setText(acts.get(position).getActDetail());

        // Each bind sets a fresh listener, replacing the one left by the row this holder showed
        // before.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is read through holder.getAdapterPosition() when the click happens, not the position
                // captured at bind time. The extra keys must stay in step with those the receiving
                // activity reads.
                Intent i = new Intent(context, HandbookActActivity.class)
                        .putExtra("act_id", acts.get(holder.getAdapterPosition()).getId())
                        .putExtra("act_name", acts.get(holder.getAdapterPosition()).getActName())
                        .putExtra("act_shortname", acts.get(holder.getAdapterPosition()).getActShortName());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return acts.size();
    }

    class ActViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView shortNameText, nameText, detailText;

        ActViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            // These ids must exist in list_item_act; a missing one leaves its field null, and
            // binding then throws.
            shortNameText = (TextView) view.findViewById(R.id.tvActItemShortName);
            nameText = (TextView) view.findViewById(R.id.tvActItemName);
            detailText = (TextView) view.findViewById(R.id.tvActItemDetail);
        }
    }

}
