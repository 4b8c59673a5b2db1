/*
 * Shows EvidenceModel entries in a RecyclerView, each row with a type icon, the file extension
 * taken from the evidence URI, the linked case's name and the evidence name. EvidenceViewHolder
 * finds the four views once. onBindViewHolder fills them for a position and sets a click listener
 * that passes the whole EvidenceModel to EvidenceDetailActivity.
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
import com.lantadex.activities.evidence.EvidenceDetailActivity;
import com.lantadex.models.EvidenceModel;
import com.lantadex.util.AppUtils;

import java.util.ArrayList;

public class EvidenceAdapter extends RecyclerView.Adapter<EvidenceAdapter.EvidenceViewHolder> {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, and the caller must notify
     * the adapter whenever that list changes.
     */
    private ArrayList<EvidenceModel> evidences = new ArrayList<>();
    private LayoutInflater inflater;

    public EvidenceAdapter(Context context, ArrayList<EvidenceModel> evidences) {
        this.context = context;
        this.evidences = evidences;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public EvidenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_evidence, parent, false);
        EvidenceViewHolder viewHolder = new EvidenceViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final EvidenceViewHolder holder, int position) {
        Typeface typeface = AppUtils.getTypeface(context);
        holder.fileExtText.setTypeface(typeface);
        holder.caseNameText.setTypeface(typeface);
        holder.evidenceNameText.setTypeface(typeface);

        // The type is compared ignoring case, so "IMAGE" and "image" both pick the image icon and
        // "Video" picks the movie icon. Any other value gets the note icon, and a null type
        // throws.
        if (evidences.get(position).getEvidenceType().equalsIgnoreCase("Image")) {
            holder.fileIconView.setImageResource(R.drawable.ic_image_white_24dp);
        } else if (evidences.get(position).getEvidenceType().equalsIgnoreCase("Video")) {
            holder.fileIconView.setImageResource(R.drawable.ic_local_movies_white_24dp);
        } else {
            holder.fileIconView.setImageResource(R.drawable.ic_note_add_white_24dp);
        }

        // The extension is the text after the last dot: "clip.final.mp4" has its last dot at index
        // 10, giving "mp4". A URI with no dot gives -1, so substring(0) shows the whole URI.
        final int lastDotIndex = evidences.get(position).getEvidenceURI()
                .lastIndexOf(".");
        holder.fileExtText.setText(evidences.get(position).getEvidenceURI().substring(lastDotIndex + 1));

        // getCaseDetail must not return null here, or binding throws.
        holder.caseNameText.setText(evidences.get(position).getCaseDetail().getCaseName());
        holder.evidenceNameText.setText(evidences.get(position).getEvidenceName());

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, EvidenceDetailActivity.class);
                // The evidence is sent as the extra itself, so EvidenceModel must be a type
                // putExtra accepts.
                i.putExtra("evidence_data", evidences.get(holder.getAdapterPosition()));
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return evidences.size();
    }

    class EvidenceViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private ImageView fileIconView;
        private TextView fileExtText, caseNameText, evidenceNameText;

        EvidenceViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            fileIconView = (ImageView) view.findViewById(R.id.ivEvidenceItemFileIcon);
            fileExtText = (TextView) view.findViewById(R.id.tvEvidenceItemFileExt);
            caseNameText = (TextView) view.findViewById(R.id.tvEvidenceItemCaseName);
            evidenceNameText = (TextView) view.findViewById(R.id.tvEvidenceItemEvidenceName);
        }
    }

}
