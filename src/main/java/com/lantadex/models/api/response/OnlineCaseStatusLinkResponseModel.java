/*
 * Gson-mapped record of one online case-status link, holding the link and icon URL, court name,
 * country, the time it was added and an id. All values are kept as strings and read through
 * getters, with no setters.
 */
package com.lantadex.models.api.response;

import com.google.gson.annotations.SerializedName;

public class OnlineCaseStatusLinkResponseModel {


    @SerializedName("AddedOn")
    private String AddedOn;

    @SerializedName("Link")
    private String Link;

    @SerializedName("IconURL")
    private String IconURL;


    @SerializedName("CourtName")
    private String CourtName;


    @SerializedName("Country")
    private String Country;


    /**
     * Unlike the capitalised keys above, this JSON key is lowercase.
     */
    @SerializedName("id")
    private String id;

    public String getAddedOn() {
        return AddedOn;
    }

    public String getLink() {
        return Link;
    }

    public String getIconURL() {
        return IconURL;
    }

    public String getCourtName() {
        return CourtName;
    }

    public String getCountry() {
        return Country;
    }

    public String getId() {
        return id;
    }
}
