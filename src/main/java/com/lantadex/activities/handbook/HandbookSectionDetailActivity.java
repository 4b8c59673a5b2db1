/*
 * Fills four text views from a SectionModel: the number as both the screen title and plain text,
 * and the title, detail and remarks as HTML. All four use the typeface from AppUtils, which is set
 * when the views are bound, and the remarks view is hidden when a section has none.
 */
package com.lantadex.activities.handbook;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lantadex.R;
import com.lantadex.models.SectionModel;
import com.lantadex.util.AppUtils;

/**
 * Shows one handbook section passed in the "section_detail" extra. As in the lists, a literal
 * backslash-n in the stored text is a line break and the text is read as HTML.
 */
public class HandbookSectionDetailActivity extends AppCompatActivity {

    private TextView noText, titleText, detailText, remarksText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handbook_section_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Views must be bound and given their typeface before any text is set on them.
        initViews();

        SectionModel section = (SectionModel) getIntent().getSerializableExtra("section_detail");
        setTitle(section.getSectionNo());
        noText.setText(section.getSectionNo());
        // The Java literal "\\n" is the two characters backslash and n, so stored "Line one\nLine
        // two" becomes "Line one<br />Line two" before it is parsed.
        titleText.setText(Html.fromHtml(section.getSectionTitle().replace("\\n", "<br />")));
        detailText.setText(Html.fromHtml(section.getSectionDetail().replace("\\n", "<br />")));
        // isEmpty is true for both null and "", so a section with no remarks hides the view
        // instead of showing it blank.
        if (TextUtils.isEmpty(section.getSectionRemarks())) {
            remarksText.setVisibility(View.GONE);
        } else {
            remarksText.setText(Html.fromHtml(section.getSectionRemarks().replace("\\n", "<br />")));
        }
    }

    private void initViews() {
        noText = (TextView) findViewById(R.id.tvSectionDetailNo);
        titleText = (TextView) findViewById(R.id.tvSectionDetailTitle);
        detailText = (TextView) findViewById(R.id.tvSectionDetailText);
        remarksText = (TextView) findViewById(R.id.tvSectionDetailRemarks);

        Typeface typeface = AppUtils.getTypeface(this);
        noText.setTypeface(typeface);
        titleText.setTypeface(typeface);
        detailText.setTypeface(typeface);
        remarksText.setTypeface(typeface);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
