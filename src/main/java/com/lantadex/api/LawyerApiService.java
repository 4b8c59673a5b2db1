/*
 * Declares the backend endpoints as Retrofit methods, relative to the base URL set in ApiClient;
 * each returns a Call that ApiClient enqueues and whose JSON body Gson maps to the response model.
 */
package com.lantadex.api;

import com.lantadex.models.api.response.AppVersionUpdateResponseModel;
import com.lantadex.models.api.response.OnlineCaseStatusLinkResponseModel;
import com.lantadex.models.api.response.UserResponseModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LawyerApiService {

    /**
     * Sends the three arguments as URL-encoded form fields named UserName, Email and PlayerId.
     */
    @FormUrlEncoded
    @POST("User/AddOrUpdateProfile")
    Call<UserResponseModel> addOrUpdateProfile(@Field("UserName") String userName,
                                            @Field("Email") String email,
                                            @Field("PlayerId") String playerId);

    @GET("Update/AppVersion")
    Call<AppVersionUpdateResponseModel> fetchAppVersion();

    @POST("eCourts/GetOnlineCaseStatusLinks")
    Call<List<OnlineCaseStatusLinkResponseModel>> fetchOnlineCaseStatusLinks();
}
