/*
 * Binds ChapterModel entries to rows of list_item_act_chapter, each showing the chapter number and
 * a name rendered from simple HTML. ChapterViewHolder looks up the two text views once.
 * onBindViewHolder fills them and sets a click listener for the tapped position.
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
import com.lantadex.activities.handbook.HandbookActActivity;
import com.lantadex.activities.handbook.HandbookChapterListActivity;
import com.lantadex.models.ChapterModel;
import com.lantadex.util.AppUtils;

import java.util.ArrayList;

/**
 * Lists the chapters of an act. Tapping opens HandbookChapterListActivity with the chapter id and
 * number and the act's short name.
 */
public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {

    private Context context;
    private ArrayList<ChapterModel> chapters;
    private LayoutInflater inflater;

    public ChapterAdapter(Context context, ArrayList<ChapterModel> chapters) {
        this.context = context;
        this.chapters = chapters;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_act_chapter, parent, false);
        ChapterViewHolder viewHolder = new ChapterViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ChapterViewHolder holder, int position) {
        Typeface typeface = AppUtils.getTypeface(context);
        holder.chapterNoText.setTypeface(typeface);
        holder.chapterNameText.setTypeface(typeface);

        holder.chapterNoText.setText(chapters.get(position).getChapterNo());
        // The code replaces the two-character text backslash-n, not a real newline, with a <br />
        // tag before Html.fromHtml parses it. So a stored name "Part I\nGeneral" with that literal
        // pair shows as two lines, and a null name throws here.
        holder.chapterNameText.setText(Html.fromHtml(chapters.get(position).getChapterName()
                .replace("\\n", "<br />")));

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chapter_name extra carries getChapterNo, not getChapterName. act_shortname
                // comes from the static field HandbookActActivity.actShortName, so it holds
                // whatever that field contains when the row is tapped.
                Intent i = new Intent(context, HandbookChapterListActivity.class)
                        .putExtra("chapter_id", chapters.get(holder.getAdapterPosition()).getChapterID())
                        .putExtra("chapter_name", chapters.get(holder.getAdapterPosition()).getChapterNo())
                        .putExtra("act_shortname", HandbookActActivity.actShortName);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    /**
     * Holds the row view and its two text views so that binding does not repeat findViewById.
     */
    class ChapterViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView chapterNoText, chapterNameText;

        ChapterViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            chapterNoText = (TextView) view.findViewById(R.id.tvActItemChapterNo);
            chapterNameText = (TextView) view.findViewById(R.id.tvActItemChapterName);
        }
    }
}
