/*
 * Binds stored schedules to rows of a RecyclerView and opens the detail screen for a tapped row.
 * Each row shows the schedule type and title, plus the date and time that AppUtils.splitDateTime
 * takes from the stored date-time under the keys "date" and "time". The adapter keeps the list it
 * was given and reads it by position for binding, counting and clicks.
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
import com.lantadex.activities.schedule.ScheduleDetailActivity;
import com.lantadex.models.ScheduleModel;
import com.lantadex.util.AppUtils;

import java.util.ArrayList;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ScheduleModel> schedules;

    public ScheduleAdapter(Context context, ArrayList<ScheduleModel> schedules) {
        this.context = context;
        this.schedules = schedules;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the parent for layout params but are not attached; the
        // RecyclerView attaches them.
        return new ScheduleViewHolder(inflater.inflate(R.layout.list_item_schedule, parent, false));
    }

    @Override
    public void onBindViewHolder(final ScheduleViewHolder holder, int position) {
        // The typeface is fetched again on each bind and applied to all four texts.
        Typeface typeface = AppUtils.getTypeface(context);
        holder.dateText.setTypeface(typeface);
        holder.timeText.setTypeface(typeface);
        holder.typeText.setTypeface(typeface);
        holder.titleText.setTypeface(typeface);

        holder.typeText.setText(schedules.get(position).getScheduleType());
        holder.titleText.setText(schedules.get(position).getScheduleTitle());

        Bundle dateTime = AppUtils.splitDateTime(schedules.get(position).getScheduleDateTime());
        holder.dateText.setText(dateTime.getString("date"));
        holder.timeText.setText(dateTime.getString("time"));

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScheduleDetailActivity.class);
                // Reads the position at tap time rather than the bound position, which may be
                // outdated if rows moved after binding. The tapped ScheduleModel travels as the
                // "schedule_data" extra.
                intent.putExtra("schedule_data", schedules.get(holder.getAdapterPosition()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.schedules.size();
    }

    /**
     * Holds the row's root view as the click target and its four text views, looked up once per
     * inflated row.
     */
    class ScheduleViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView timeText;
        TextView typeText;
        TextView titleText;
        View rootView;

        ScheduleViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.dateText = (TextView) this.rootView.findViewById(R.id.tvScheduleItemDate);
            this.timeText = (TextView) this.rootView.findViewById(R.id.tvScheduleItemTime);
            this.typeText = (TextView) this.rootView.findViewById(R.id.tvScheduleItemType);
            this.titleText = (TextView) this.rootView.findViewById(R.id.tvScheduleItemTitle);
        }
    }
}
