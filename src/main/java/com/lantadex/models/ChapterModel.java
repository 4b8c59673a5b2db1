/*
 * Plain holder for a chapter's ID, number and name, with a getter and setter for each;
 * Serializable so it can be passed in an intent extra.
 */
package com.lantadex.models;

import java.io.Serializable;

/**
 * One chapter of an act, as read from doc_chapter. Serializable like SectionModel.
 */
public class ChapterModel implements Serializable {

    /**
     * Package-private, so classes in com.lantadex.models can also set these directly.
     */
    int chapterID;
    String chapterNo, chapterName;

    public int getChapterID() {
        return chapterID;
    }

    public void setChapterID(int chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}
