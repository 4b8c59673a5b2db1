/*
 * Provides static entry points that send the app's backend requests asynchronously. Each request
 * method gets the shared Retrofit instance from getRetrofit, builds a LawyerApiService proxy from
 * it, and enqueues the matching call, so the result arrives through the caller's Callback. The
 * Retrofit instance is the only shared state: it is created on first use and reused afterwards.
 */
package com.lantadex.api;

import android.content.Context;

import com.lantadex.models.api.response.AppVersionUpdateResponseModel;
import com.lantadex.models.api.response.OnlineCaseStatusLinkResponseModel;
import com.lantadex.models.api.response.UserResponseModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class ApiClient {

    private static Retrofit retrofit = null;

    /**
     * Builds the client only on the first call, with 120-second connect and read timeouts and a
     * Gson converter for JSON bodies; later calls return the same object.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .build();

            // The base URL comes from the lantadex.api.baseUrl system property and falls back to
            // the built-in default when that property is unset.
            retrofit = new Retrofit.Builder().baseUrl(System.getProperty("lantadex.api.baseUrl", "https://ams.backend.example/Lawyer-Diary/api/"))
                    .client(client)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static void fetchAppVersion(Context context,
                                       Callback<AppVersionUpdateResponseModel> responseCallback) {
        Call<AppVersionUpdateResponseModel> call = getRetrofit().create(LawyerApiService.class).fetchAppVersion();
        call.enqueue(responseCallback);
    }

    public static void updateProfile(Context context,
                                     String userName, String email,
                                     String oneSignalPlayerId,
                                     Callback<UserResponseModel> responseCallback) {
        Call<UserResponseModel> call = getRetrofit().create(LawyerApiService.class).addOrUpdateProfile(userName, email, oneSignalPlayerId);
        call.enqueue(responseCallback);
    }
    public static void fetchOnlineCaseStatusLinks(Context context,
                                                  Callback<List<OnlineCaseStatusLinkResponseModel>> responseCallback) {
        Call<List<OnlineCaseStatusLinkResponseModel>> call = getRetrofit().create(LawyerApiService.class).fetchOnlineCaseStatusLinks();
        call.enqueue(responseCallback);
    }
}
