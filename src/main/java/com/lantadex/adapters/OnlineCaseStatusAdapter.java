/*
 * Shows court case-status links in a RecyclerView, each row with an icon loaded by Picasso, a
 * court name and a country. OnlineCaseStatusViewHolder finds the three views once.
 * onBindViewHolder fills them for a position and sets a click listener that hands the row's link
 * to AppUtils.openLink. No app typeface is applied to these rows; any List is accepted, and the
 * caller must notify the adapter after changing it.
 */
package com.lantadex.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantadex.R;
import com.lantadex.models.api.response.OnlineCaseStatusLinkResponseModel;
import com.lantadex.util.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OnlineCaseStatusAdapter extends RecyclerView.Adapter<OnlineCaseStatusAdapter.OnlineCaseStatusViewHolder> {

    private Context context;
    private List<OnlineCaseStatusLinkResponseModel> links;
    private LayoutInflater inflater;

    public OnlineCaseStatusAdapter(Context context, List<OnlineCaseStatusLinkResponseModel> links) {
        this.context = context;
        this.links = links;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public OnlineCaseStatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_online_case_status, parent, false);
        OnlineCaseStatusViewHolder viewHolder = new OnlineCaseStatusViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final OnlineCaseStatusViewHolder holder, int position) {
        // With a null or empty icon URL, no load starts; a recycled row's pending load is cancelled
        // and its icon cleared.
        if (!TextUtils.isEmpty(links.get(position).getIconURL())) {
            // Picasso loads the icon asynchronously, and starting a new load into the same
            // ImageView replaces any earlier load for it, so a recycled row does not end up with a
            // stale icon.
            Picasso.with(context)
                    .load(links.get(position).getIconURL())
                    .into(holder.iconView);
        } else {
            Picasso.with(context).cancelRequest(holder.iconView);
            // Without clearing the drawable, a recycled row would keep the icon of the row it
            // showed before.
            holder.iconView.setImageDrawable(null);
        }

        holder.courtNameText.setText(links.get(position).getCourtName());
        holder.countryText.setText(links.get(position).getCountry());

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read at click time through getAdapterPosition, so it matches the row
                // as it currently stands.
                AppUtils.openLink(context, links.get(holder.getAdapterPosition()).getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    public class OnlineCaseStatusViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView iconView;
        AppCompatTextView courtNameText, countryText;

        public OnlineCaseStatusViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            iconView = (ImageView) view.findViewById(R.id.ivOnlineCaseStatusListIcon);
            courtNameText = (AppCompatTextView) view.findViewById(R.id.tvOnlineCaseStatusListTitle);
            countryText = (AppCompatTextView) view.findViewById(R.id.tvOnlineCaseStatusListSubTitle);
        }
    }

}
