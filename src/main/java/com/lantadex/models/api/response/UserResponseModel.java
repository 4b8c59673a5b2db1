/*
 * Gson-mapped user record from the API, holding the id, user name, email, player id, added-on and
 * last-login times as strings, and a flag for disabled ads. Each value is read through a getter.
 */
package com.lantadex.models.api.response;

import com.google.gson.annotations.SerializedName;

public class UserResponseModel {

    @SerializedName("id")
    private String id;

    @SerializedName("UserName")
    private String UserName;

    @SerializedName("Email")
    private String Email;

    @SerializedName("PlayerId")
    private String PlayerId;

    @SerializedName("AddedOn")
    private String AddedOn;

    /**
     * The field and JSON key keep the "is" prefix, and the getter isAdDisabled reads it. When the
     * key is absent the field keeps the primitive default of false.
     */
    @SerializedName("isAdDisabled")
    private boolean isAdDisabled;

    @SerializedName("LastLogin")
    private String LastLogin;

    public String getLastLogin() {
        return LastLogin;
    }

    public String getAddedOn() {
        return AddedOn;
    }

    public boolean isAdDisabled() {
        return isAdDisabled;
    }

    public String getPlayerId() {
        return PlayerId;
    }

    public String getEmail() {
        return Email;
    }

    public String getUserName() {
        return UserName;
    }

    public String getId() {
        return id;
    }
}
