package com.lantadex.api;

import com.lantadex.models.api.response.AppVersionUpdateResponseModel;
import com.lantadex.models.api.response.OnlineCaseStatusLinkResponseModel;
import com.lantadex.models.api.response.UserResponseModel;

import java.util.List;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b_2;

public interface LawyerApiService {

    /**
     * The keys "UserName", "Email" and "PlayerId" are sent as written, so Java parameter names can
     * change freely but these strings cannot.
     */
    @e
    @o(a = "User/AddOrUpdateProfile")
    b_2<UserResponseModel> addOrUpdateProfile(@c(a = "UserName") String userName,
                                            @c(a = "Email") String email,
                                            @c(a = "PlayerId") String playerId);

    @f(a = "Update/AppVersion")
    b_2<AppVersionUpdateResponseModel> fetchAppVersion();

    /**
     * Takes no arguments and expects the whole link list in a single response.
     */
    @o(a = "eCourts/GetOnlineCaseStatusLinks")
    b_2<List<OnlineCaseStatusLinkResponseModel>> fetchOnlineCaseStatusLinks();
}
