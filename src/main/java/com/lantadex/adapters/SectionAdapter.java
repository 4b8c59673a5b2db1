/*
 * Binds handbook sections to RecyclerView rows that show a section number and a title, and opens
 * the section detail screen for a tapped row. The list passed in is kept and read by position for
 * binding, counting and clicks; the tapped SectionModel is sent as the "section_detail" extra.
 */
package com.lantadex.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantadex.R;
import com.lantadex.activities.handbook.HandbookSectionDetailActivity;
import com.lantadex.models.SectionModel;
import com.lantadex.util.AppUtils;

import java.util.ArrayList;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SectionModel> sections;

    public SectionAdapter(Context context, ArrayList<SectionModel> sections) {
        this.context = context;
        this.sections = sections;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionViewHolder(this.inflater.inflate(R.layout.list_item_act_section, parent, false));
    }

    @Override
    public void onBindViewHolder(final SectionViewHolder holder, int position) {
        Typeface typeface = AppUtils.getTypeface(context);
        holder.noText.setTypeface(typeface);
        holder.titleText.setTypeface(typeface);

        holder.noText.setText(sections.get(position).getSectionNo());
        // Replaces the two-character sequence backslash-n stored in the title with an HTML line
        // break, so a title "Scope\nApplication" with a literal backslash shows as two lines once
        // Html.fromHtml renders it.
        holder.titleText.setText(Html.fromHtml(sections.get(position).getSectionTitle().replace("\\n", "<br />")));

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HandbookSectionDetailActivity.class);
                // Uses the position at tap time, since the position captured at bind may no longer
                // match after the list changes.
                intent.putExtra("section_detail", sections.get(holder.getAdapterPosition()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.sections.size();
    }

    /**
     * Views are found once per inflated row and reused for each bind.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView noText;
        private TextView titleText;

        SectionViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.noText = (TextView) this.rootView.findViewById(R.id.tvSectionItemNo);
            this.titleText = (TextView) this.rootView.findViewById(R.id.tvSectionItemTitle);
        }
    }
}
