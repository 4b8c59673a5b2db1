/*
 * Shows CaseModel entries in a RecyclerView, each row with case name, optional court city,
 * opponent, client name and city, formatted date and an open or closed badge. CaseViewHolder finds
 * the seven text views once. onBindViewHolder applies the typeface through applyTypeface, fills
 * the views from the entry at the position and sets a click listener that passes the whole
 * CaseModel to CaseDetailActivity. The list is the caller's own object, so the caller must notify
 * the adapter after changing it.
 */
package com.lantadex.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantadex.R;
import com.lantadex.activities.cases.CaseDetailActivity;
import com.lantadex.models.CaseModel;
import com.lantadex.util.AppUtils;

import java.util.ArrayList;

public class CaseAdapter extends RecyclerView.Adapter<CaseAdapter.CaseViewHolder> {

    private Context context;
    private ArrayList<CaseModel> cases;
    private LayoutInflater inflater;

    public CaseAdapter(Context context, ArrayList<CaseModel> cases) {
        this.context = context;
        this.cases = cases;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_case, parent, false);
        CaseViewHolder viewHolder = new CaseViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CaseViewHolder holder, int position) {
        applyTypeface(holder);

        holder.caseNameText.setText(cases.get(position).getCaseName());

        // TextUtils.isEmpty is true for both null and "", so the court city view is hidden in
        // either case; otherwise a city such as "Delhi" shows as "(Delhi)".
        if (!TextUtils.isEmpty(cases.get(position).getCourtCity())) {
            holder.courtCityText.setVisibility(View.VISIBLE);
            holder.courtCityText.setText("(".concat(cases.get(position).getCourtCity()).concat(")"));
        } else {
            // Setting GONE again is needed because a recycled holder may still be VISIBLE from an
            // earlier row.
            holder.courtCityText.setVisibility(View.GONE);
        }

        // The opponent name is appended to the opp_ string, so a null opponent name makes concat
        // throw.
        holder.oppositionText.setText(context.getString(R.string.opp_).concat(cases.get(position).getOpponentName()));
        holder.clientNameText.setText(cases.get(position).getClientName());
        // Unlike the court city, the client city is always shown in parentheses: an empty city
        // gives "()", and a null one makes concat throw.
        holder.clientCityText.setText("(".concat(cases.get(position).getClientCity().concat(")")));
        holder.caseDateText.setText(AppUtils.formatDateForDisplay(cases.get(position).getCaseDate()));

        // Only the value 1 counts as closed and is shown on green; any other value shows open on
        // red.
        if (cases.get(position).getCaseIsClosed() == 1) {
            holder.statusText.setText(R.string.closed);
            holder.statusText.setBackgroundColor(context.getResources().getColor(R.color.green));
        } else {
            holder.statusText.setText(R.string.open);
            holder.statusText.setBackgroundColor(context.getResources().getColor(R.color.red));
        }

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, CaseDetailActivity.class);
                // The case is sent as the extra itself, so CaseModel must be a type putExtra
                // accepts, and the receiver reads it back under "case_data".
                i.putExtra("case_data", cases.get(holder.getAdapterPosition()));
                context.startActivity(i);
            }
        });
    }

    private void applyTypeface(CaseViewHolder holder) {
        Typeface typeface = AppUtils.getTypeface(context);
        holder.caseNameText.setTypeface(typeface);
        holder.courtCityText.setTypeface(typeface);
        holder.oppositionText.setTypeface(typeface);
        holder.clientNameText.setTypeface(typeface);
        holder.clientCityText.setTypeface(typeface);
        holder.caseDateText.setTypeface(typeface);
        holder.statusText.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return cases.size();
    }

    class CaseViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView caseNameText, courtCityText, oppositionText, clientNameText, clientCityText,
                caseDateText, statusText;

        CaseViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            caseNameText = (TextView) view.findViewById(R.id.tvCaseItemCaseName);
            courtCityText = (TextView) view.findViewById(R.id.tvCaseItemCourtCity);
            oppositionText = (TextView) view.findViewById(R.id.tvCaseItemCaseOpp);
            clientNameText = (TextView) view.findViewById(R.id.tvCaseItemCaseClient);
            clientCityText = (TextView) view.findViewById(R.id.tvCaseItemClientCity);
            caseDateText = (TextView) view.findViewById(R.id.tvCaseItemCaseDate);
            statusText = (TextView) view.findViewById(R.id.tvCaseItemCaseStatus);

        }
    }

}
