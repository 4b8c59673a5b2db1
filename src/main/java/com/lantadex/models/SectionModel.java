/*
 * Holds one section record as a Serializable bean: a numeric ID plus number, title, detail and
 * remarks text, each exposed through a plain getter and setter.
 */
package com.lantadex.models;

import java.io.Serializable;

public class SectionModel implements Serializable {

    /**
     * These fields are package-private, so classes in com.lantadex.models can bypass the
     * accessors. sectionNo is a String kept apart from the int sectionID, so it can hold numbering
     * that is not purely numeric.
     */
    int sectionID;
    String sectionNo, sectionTitle, sectionDetail, sectionRemarks;

    public int getSectionID() {
        return sectionID;
    }

    public void setSectionID(int sectionID) {
        this.sectionID = sectionID;
    }

    public String getSectionNo() {
        return sectionNo;
    }

    public void setSectionNo(String sectionNo) {
        this.sectionNo = sectionNo;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getSectionDetail() {
        return sectionDetail;
    }

    public void setSectionDetail(String sectionDetail) {
        this.sectionDetail = sectionDetail;
    }

    public String getSectionRemarks() {
        return sectionRemarks;
    }

    public void setSectionRemarks(String sectionRemarks) {
        this.sectionRemarks = sectionRemarks;
    }

}
