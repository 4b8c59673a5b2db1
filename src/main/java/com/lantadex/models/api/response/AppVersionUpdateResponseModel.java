/*
 * Gson-mapped API response with the latest app version, whether the update is mandatory, and a
 * payment link for the pro version, each read through a getter.
 */
package com.lantadex.models.api.response;

import com.google.gson.annotations.SerializedName;

public class AppVersionUpdateResponseModel {

    @SerializedName("LatestVersion")
    private String LatestVersion;
    @SerializedName("MandatoryUpdate")
    private boolean MandatoryUpdate;
    @SerializedName("ProVersionPaymentLink")
    private String ProVersionPaymentLink;

    public String getProVersionPaymentLink() {
        return ProVersionPaymentLink;
    }

    public boolean isMandatoryUpdate() {
        return MandatoryUpdate;
    }

    public String getLatestVersion() {
        return LatestVersion;
    }
}
