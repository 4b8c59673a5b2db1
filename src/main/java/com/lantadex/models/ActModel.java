/*
 * Plain mutable record for one act: an integer id and four free-text strings (short name, full
 * name, detail, remarks), each read and written through a getter and setter that store the value
 * as given, with no checks.
 */
package com.lantadex.models;

public class ActModel {
    /**
     * The fields have package access, so other classes in com.lantadex.models can read or write
     * them directly, bypassing the setters.
     */
    int id;
    String actShortName;
    String actName;
    String actDetail;
    String actRemarks;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActShortName() {
        return actShortName;
    }

    public void setActShortName(String actShortName) {
        this.actShortName = actShortName;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActDetail() {
        return actDetail;
    }

    public void setActDetail(String actDetail) {
        this.actDetail = actDetail;
    }

    public String getActRemarks() {
        return actRemarks;
    }

    public void setActRemarks(String actRemarks) {
        this.actRemarks = actRemarks;
    }
}
