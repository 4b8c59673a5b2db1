/*
 * Shows ClientModel entries in a RecyclerView, each row with the client's name, city and a round
 * badge bearing the name's first letter. ClientViewHolder finds the two text views and the badge
 * ImageView once. onBindViewHolder sets the typeface and text, builds the badge drawable and sets
 * a click listener that sends the client to ClientDetailActivity. The caller owns the list and
 * must notify the adapter of changes.
 */
package com.lantadex.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantadex.R;
import com.lantadex.activities.client.ClientDetailActivity;
import com.lantadex.models.ClientModel;
import com.lantadex.util.AppUtils;

import java.util.ArrayList;

public class ClientAdapter extends RecyclerView.Adapter<ClientAdapter.ClientViewHolder> {

    private Context context;
    private ArrayList<ClientModel> clients;
    private LayoutInflater inflater;

    public ClientAdapter(Context context, ArrayList<ClientModel> clients) {
        this.context = context;
        this.clients = clients;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_client, parent, false);
        ClientViewHolder viewHolder = new ClientViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ClientViewHolder holder, int position) {
        Typeface typeface = AppUtils.getTypeface(context);
        // Only the name and city views take the app typeface, which is fetched again on each bind.
        holder.nameText.setTypeface(typeface);
        holder.cityText.setTypeface(typeface);

        holder.nameText.setText(clients.get(position).getClientName());
        holder.cityText.setText(clients.get(position).getClientCity());

        // Round badge with the client's initial, coloured from the name
        int color = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL.getColor(clients.get(position).getClientName());
        // The badge takes the first character of the name, so "abc" gives "A". An empty name makes
        // substring throw, and a null name also throws.
        com.amulyakhare.textdrawable.TextDrawable drawable = com.amulyakhare.textdrawable.TextDrawable
                .builder()
                .beginConfig()
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRound(clients.get(position).getClientName()
                        .substring(0, 1).toUpperCase(), color);
        // A new drawable is built on every bind, replacing any badge left from a recycled row.
        holder.initialCircleView.setImageDrawable(drawable);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The client is sent as the extra itself, so ClientModel must be a type putExtra
                // accepts; the receiver reads it under "client_data".
                context.startActivity(
                        new Intent(context, ClientDetailActivity.class)
                                .putExtra("client_data", clients.get(holder.getAdapterPosition()))
                );
            }
        });
    }

    @Override
    public int getItemCount() {
        return clients.size();
    }

    class ClientViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView nameText, cityText;
        private ImageView initialCircleView;

        ClientViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            nameText = (TextView) view.findViewById(R.id.tvClientItemName);
            cityText = (TextView) view.findViewById(R.id.tvClientItemcity);
            initialCircleView = (ImageView) view.findViewById(R.id.ivClientItemInitialCircle);
        }
    }

}
