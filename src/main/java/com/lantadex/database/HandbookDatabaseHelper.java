/*
 * Reads acts, their chapters and their sections from a SQLite database shipped as an app asset,
 * and maps each row into a model object. All instances share one static connection, opened by the
 * first constructor call. Chapters and sections are fetched by an act id, sections also by a
 * chapter id, and the two search methods filter by substring within a single act.
 */
package com.lantadex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantadex.models.ActModel;
import com.lantadex.models.ChapterModel;
import com.lantadex.models.SectionModel;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class HandbookDatabaseHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "HandbookData.db";
    private static final int DATABASE_VERSION = 1;
    private static SQLiteDatabase database;

    public HandbookDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        if(database==null) {
            database = getWritableDatabase();
        }
    }

    /**
     * Maps every doc_act row to an ActModel. The loop reads a row before testing whether one
     * exists, so the table is expected to hold at least one row.
     */
    public ArrayList<ActModel> getActs() {

        Cursor cursor = database.rawQuery("SELECT * FROM doc_act", null);
        ArrayList<ActModel> acts = new ArrayList<>();

        cursor.moveToFirst();

        do {

            ActModel actModel = new ActModel();

            actModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
            actModel.setActShortName(cursor.getString(cursor.getColumnIndex("act_shortname")));
            actModel.setActName(cursor.getString(cursor.getColumnIndex("act_name")));
            actModel.setActDetail(cursor.getString(cursor.getColumnIndex("act_detail")));
            actModel.setActRemarks(cursor.getString(cursor.getColumnIndex("remarks")));

            acts.add(actModel);

        } while (cursor.moveToNext());

        cursor.close();
        return acts;
    }

    public ArrayList<ChapterModel> getChaptersByAct(int actId) {

        Cursor cursor = database.rawQuery("SELECT * FROM doc_chapter WHERE act_id=" + actId, null);

        ArrayList<ChapterModel> chapters = new ArrayList<>();

        // The count check skips the do-while when no chapter belongs to the act, so the caller
        // gets an empty list.
        if(cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                ChapterModel chapter = new ChapterModel();

                chapter.setChapterID(cursor.getInt(cursor.getColumnIndex("id")));
                chapter.setChapterNo(cursor.getString(cursor.getColumnIndex("chapter_no")));
                chapter.setChapterName(cursor.getString(cursor.getColumnIndex("chapter_name")));

                chapters.add(chapter);

            } while (cursor.moveToNext());

        }

        cursor.close();
        return chapters;
    }

    /**
     * Returns chapters of one act whose number or name contains query; for example, the query 4
     * becomes %4%, which matches chapter_no 4 or 14.
     */
    public ArrayList<ChapterModel> searchChapters(int actId, String query) {

        String pattern = "%" + query + "%";

        // The parentheses keep act_id applied to both LIKE tests. Without them, AND would bind
        // first and chapter_name matches from every act would be returned.
        Cursor cursor = database.rawQuery("SELECT * FROM doc_chapter WHERE act_id=" + actId +
                " AND (chapter_no LIKE ? OR chapter_name LIKE ?)", new String[]{pattern, pattern});

        ArrayList<ChapterModel> chapters = new ArrayList<>();

        if(cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                ChapterModel chapter = new ChapterModel();

                chapter.setChapterID(cursor.getInt(cursor.getColumnIndex("id")));
                chapter.setChapterNo(cursor.getString(cursor.getColumnIndex("chapter_no")));
                chapter.setChapterName(cursor.getString(cursor.getColumnIndex("chapter_name")));

                chapters.add(chapter);

            } while (cursor.moveToNext());

        }

        cursor.close();
        return chapters;
    }

    /**
     * Any failure here is caught, including the throw from reading an empty result; the cursor is
     * then closed and an empty list returned.
     */
    public ArrayList<SectionModel> getSectionsByAct(int actId) {

        Cursor cursor = null;
        try {

            cursor = database.rawQuery("SELECT * FROM doc_section WHERE act_id=" + actId, null);
            cursor.moveToFirst();

            ArrayList<SectionModel> sectionModels = new ArrayList<>();

            do {

                SectionModel sectionModel = new SectionModel();

                sectionModel.setSectionID(cursor.getInt(cursor.getColumnIndex("id")));
                sectionModel.setSectionNo(cursor.getString(cursor.getColumnIndex("section_no")));
                sectionModel.setSectionTitle(cursor.getString(cursor.getColumnIndex("section_title")));
                sectionModel.setSectionDetail(cursor.getString(cursor.getColumnIndex("section_detail")));
                sectionModel.setSectionRemarks(cursor.getString(cursor.getColumnIndex("remarks")));

                sectionModels.add(sectionModel);

            } while (cursor.moveToNext());

            cursor.close();
            return sectionModels;

        } catch (Exception ex) {
            ex.printStackTrace();
            if (cursor != null) cursor.close();
            return new ArrayList<>();
        }
    }

    /**
     * The first row is read before any check, so the chapter is expected to have at least one
     * section.
     */
    public ArrayList<SectionModel> getSectionsByChapter(int chapterId) {

        Cursor cursor = database.rawQuery("SELECT * FROM doc_section WHERE chapter_id=" + chapterId, null);

        cursor.moveToFirst();

        ArrayList<SectionModel> sectionModels = new ArrayList<>();

        do {

            SectionModel sectionModel = new SectionModel();

            sectionModel.setSectionID(cursor.getInt(cursor.getColumnIndex("id")));
            sectionModel.setSectionNo(cursor.getString(cursor.getColumnIndex("section_no")));
            sectionModel.setSectionTitle(cursor.getString(cursor.getColumnIndex("section_title")));
            sectionModel.setSectionDetail(cursor.getString(cursor.getColumnIndex("section_detail")));
            sectionModel.setSectionRemarks(cursor.getString(cursor.getColumnIndex("remarks")));

            sectionModels.add(sectionModel);

        } while (cursor.moveToNext());

        cursor.close();
        return sectionModels;
    }

    /**
     * Searches one act's sections by number, title or full text, with the pattern bound three
     * times. As in searchChapters, the parentheses scope act_id over all three LIKE tests, and the
     * count check returns an empty list when nothing matches.
     */
    public ArrayList<SectionModel> searchSections(int actId, String query) {

        String pattern = "%" + query + "%";

        Cursor cursor = database.rawQuery("SELECT * FROM doc_section WHERE act_id=" + actId + " AND" +
                " (section_no LIKE ?" +
                " OR section_title LIKE ?" +
                " OR section_detail LIKE ?)", new String[]{pattern, pattern, pattern});
        ArrayList<SectionModel> sections = new ArrayList<>();

        if(cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                SectionModel section = new SectionModel();

                section.setSectionID(cursor.getInt(cursor.getColumnIndex("id")));
                section.setSectionNo(cursor.getString(cursor.getColumnIndex("section_no")));
                section.setSectionTitle(cursor.getString(cursor.getColumnIndex("section_title")));
                section.setSectionDetail(cursor.getString(cursor.getColumnIndex("section_detail")));
                section.setSectionRemarks(cursor.getString(cursor.getColumnIndex("remarks")));

                sections.add(section);

            } while (cursor.moveToNext());

        }

        cursor.close();
        return sections;
    }

}
