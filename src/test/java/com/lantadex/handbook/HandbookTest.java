/*
 * Robolectric tests walking the handbook screens with the content the app ships. The path runs
 * from the act list to an act's chapter and section tabs, with toolbar search, then to a chapter's
 * sections and one section's text. The second test rebuilds the act screen from its intent and
 * expects both tabs to hold the same rows. search sets and submits a query in the toolbar
 * SearchView, then runs idle so the filtered lists are drawn.
 */
package com.lantadex.handbook;

import static com.lantadex.DiaryDriver.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.lantadex.Host;
import com.lantadex.R;
import com.lantadex.activities.handbook.HandbookActActivity;
import com.lantadex.activities.handbook.HandbookActivity;
import com.lantadex.activities.handbook.HandbookChapterListActivity;
import com.lantadex.activities.handbook.HandbookSectionDetailActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HandbookTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void actChaptersAndSectionsAreListedSearchedAndOpened() {
        HandbookActivity handbook = start(HandbookActivity.class);
        // The shipped acts, in the order the list shows them.
        assertEquals(Arrays.asList("Contract Act", "Evidence Act", "Limitation Act"),
                texts(handbook, R.id.rvHandbookList, R.id.tvActItemName));
        tapRow(handbook, R.id.rvHandbookList, 0);
        HandbookActActivity act = follow(handbook, HandbookActActivity.class);
        assertEquals(Arrays.asList("Chapters", "Sections"), tabs(act, R.id.tabLayoutHandbookAct));
        assertEquals(Arrays.asList("Preliminary", "Making an Agreement", "Performance and Breach"),
                texts(act, R.id.handbook_act_chapter_rv_list, R.id.tvActItemChapterName));
        // The sections tab lists all nine sections of the act, across its chapters.
        assertEquals(9, texts(act, R.id.handbook_act_section_rv_list, R.id.tvSectionItemTitle).size());

        // Searching on the chapter tab filters chapter names.
        search(act, "agree");
        assertEquals(Arrays.asList("Making an Agreement"), texts(act, R.id.handbook_act_chapter_rv_list, R.id.tvActItemChapterName));
        ((ViewPager) act.findViewById(R.id.viewPagerHandbookAct)).setCurrentItem(1);
        idle();
        // With the sections tab showing, the query filters sections. Words used is kept though its
        // title lacks accept, so matching goes beyond titles.
        search(act, "accept");
        assertEquals(Arrays.asList("Words used", "Offer", "Acceptance"),
                texts(act, R.id.handbook_act_section_rv_list, R.id.tvSectionItemTitle));
        // The chapter list still shows the earlier agree filter, so a search only reaches the tab
        // on screen.
        assertEquals(Arrays.asList("Making an Agreement"), texts(act, R.id.handbook_act_chapter_rv_list, R.id.tvActItemChapterName));

        tapRow(act, R.id.handbook_act_chapter_rv_list, 0);
        HandbookChapterListActivity chapter = follow(act, HandbookChapterListActivity.class);
        // The title joins the act's short name with the chapter number: CA Chapter 2.
        assertEquals("CA Chapter 2", chapter.getTitle().toString());
        // Recreated from its intent in a new process, where the act screen never ran
        HandbookActActivity.actShortName = null;
        assertEquals("CA Chapter 2", start(HandbookChapterListActivity.class, chapter.getIntent()).getTitle().toString());
        assertEquals(Arrays.asList("Offer", "Acceptance", "Something in return", "Capacity and free consent"),
                texts(chapter, R.id.rvHandbookChapterList, R.id.tvSectionItemTitle));
        // Row 1 is Acceptance, the second of the four listed sections.
        tapRow(chapter, R.id.rvHandbookChapterList, 1);
        HandbookSectionDetailActivity section = follow(chapter, HandbookSectionDetailActivity.class);
        assertEquals("Acceptance", text(section, R.id.tvSectionDetailTitle));
        assertEquals("Acceptance must match the offer and be made known to the person who made it. A reply that changes the terms is a new offer.",
                text(section, R.id.tvSectionDetailText));
    }

    @Test
    public void actTabsKeepTheirActWhenTheScreenIsRecreated() {
        // The act is identified only by extras: id 2, its name and short name EA.
        Intent intent = new Intent(app(), HandbookActActivity.class).putExtra("act_id", 2)
                .putExtra("act_name", "Evidence Act").putExtra("act_shortname", "EA");
        ActivityController<HandbookActActivity> controller = Robolectric.buildActivity(HandbookActActivity.class, intent).setup();
        List<String> chapters = texts(controller.get(), R.id.handbook_act_chapter_rv_list, R.id.tvActItemChapterName);
        List<String> sections = texts(controller.get(), R.id.handbook_act_section_rv_list, R.id.tvSectionItemTitle);
        // Both lists must have rows first, or the equality checks after recreation would prove
        // nothing.
        assertFalse(chapters.isEmpty() || sections.isEmpty());
        controller.recreate();
        idle();
        assertEquals(chapters, texts(controller.get(), R.id.handbook_act_chapter_rv_list, R.id.tvActItemChapterName));
        assertEquals(sections, texts(controller.get(), R.id.handbook_act_section_rv_list, R.id.tvSectionItemTitle));
    }

    private static void search(HandbookActActivity act, String query) {
        Toolbar toolbar = act.findViewById(R.id.toolbarHandbookAct);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search_action).getActionView()).setQuery(query, true);
        idle();
    }
}
