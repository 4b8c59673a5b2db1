package com.lantadex.api;

import android.content.Context;

import com.lantadex.models.api.response.AppVersionUpdateResponseModel;
import com.lantadex.models.api.response.OnlineCaseStatusLinkResponseModel;
import com.lantadex.models.api.response.UserResponseModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.b_2;
import retrofit2.d;
import retrofit2.m;

public class ApiClient {

    /**
     * Built on the first getRetrofit call and shared by every later request.
     */
    private static m retrofit = null;

    public static m getRetrofit() {
        if (retrofit == null) {
            // Connect and read each allow up to 120 seconds, so a stalled server can delay a
            // callback by minutes.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .build();

            // Endpoint paths in LawyerApiService are relative to this base, which ends with a
            // slash after "api".
            retrofit = new m.a_2().a("https://ams.backend.example/Lawyer-Diary/api/")
                    .a(client)
                    .a(retrofit2.a.a.a_2.a())
                    .a();
        }
        return retrofit;
    }

    public static void fetchAppVersion(Context context,
                                       d<AppVersionUpdateResponseModel> responseCallback) {
        // Whichever request runs first builds the shared client; later requests reuse it.
        b_2<AppVersionUpdateResponseModel> call = getRetrofit().a(LawyerApiService.class).fetchAppVersion();
        call.a(responseCallback);
    }

    public static void updateProfile(Context context,
                                     String userName, String email,
                                     String oneSignalPlayerId,
                                     d<UserResponseModel> responseCallback) {
        b_2<UserResponseModel> call = getRetrofit().a(LawyerApiService.class).addOrUpdateProfile(userName, email, oneSignalPlayerId);
        call.a(responseCallback);
    }
    public static void fetchOnlineCaseStatusLinks(Context context,
                                                  d<List<OnlineCaseStatusLinkResponseModel>> responseCallback) {
        b_2<List<OnlineCaseStatusLinkResponseModel>> call = getRetrofit().a(LawyerApiService.class).fetchOnlineCaseStatusLinks();
        call.a(responseCallback);
    }
}
