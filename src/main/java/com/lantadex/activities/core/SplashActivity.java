/*
 * Launch screen that signs the user in with Google through Firebase, or lets them skip, and then
 * opens MainActivity. The Firebase auth-state listener drives the flow; it is attached in onStart
 * and removed in onStop. When a user is present, the listener sends their name and email to the
 * server via ApiClient.updateProfile and moves on once the server answers, whether it succeeds or
 * fails. When no user is present, it connects the Google client and the sign-in controls stay
 * visible. Unless a stored preference says ads are disabled, it also preloads two interstitial ads
 * in static fields, which other screens show through showInterstitial and showDetailInterstitial
 * after this activity finishes.
 */
package com.lantadex.activities.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.lantadex.R;
import com.lantadex.api.ApiClient;
import com.lantadex.util.AppUtils;
import com.lantadex.models.api.response.UserResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG_LOGIN_ACTIVITY = "LoginActTAG";

    //UI
    private SignInButton signInButton;
    private Button skipButton;
    private LinearLayout signInLayout;
    private ProgressBar progressBar;

    //Auth
    private GoogleApiClient googleApiClient;
    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authStateListener;

    //helpers
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;

    //ads
    private static InterstitialAd interstitialAd;
    private static InterstitialAd detailInterstitialAd;
    // Once the main screen is started, the other screens show these ads after this one is gone.
    private boolean adsHandedOver = false;

    private static int splashDelay = 3000; //3 seconds
    /**
     * Registered with AdSettings as a test device before any ad is loaded.
     */
    private final String TEST_UUID = "YOUR_TEST_DEVICE_HASH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        bindViews();
        // Prefs_UserProfileAdSetting is written from the server response in syncUserWithServer. On
        // first launch it defaults to false, so ads are preloaded until a response has said they
        // are disabled.
        prefs = getSharedPreferences("Prefs_LawyerDiary", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("Prefs_UserProfileAdSetting", false)) {
            AdSettings.addTestDevice(TEST_UUID);
            interstitialAd = new InterstitialAd(this, getString(R.string.facebook_interstitial_ad_unit_id));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e(TAG_LOGIN_ACTIVITY, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e(TAG_LOGIN_ACTIVITY, "Interstitial ad dismissed. reloading ad");
                    // Reloading after each dismissal lets a later showInterstitial call show a
                    // fresh ad instead of returning false.
                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e(TAG_LOGIN_ACTIVITY, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d(TAG_LOGIN_ACTIVITY, "Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(TAG_LOGIN_ACTIVITY, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(TAG_LOGIN_ACTIVITY, "Interstitial ad impression logged!");
                }
            });
            // The detail ad has no listener, so it is loaded once here and not reloaded after it
            // is shown.
            detailInterstitialAd = new InterstitialAd(this, getString(R.string.facebook_detail_interstitial_ad_unit_id));
            interstitialAd.loadAd();
            detailInterstitialAd.loadAd();
        }
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        progressDialog = new ProgressDialog(this);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sign-in needs the network. The result returns to onActivityResult under request
                // code 5005, and the progress dialog stays up until sign-in fails or the server
                // sync finishes.
                if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    startActivityForResult(signInIntent, 5005);
                    showProgress();
                } else
                    Toast.makeText(SplashActivity.this, "Woops!! Please Connect Internet to Sign In\nSign In is one-time process, After Sign In Internet is not required!", Toast.LENGTH_LONG).show();
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping bypasses sign-in and the server sync and goes straight to MainActivity.
                progressBar.setVisibility(View.VISIBLE);
                signInLayout.setVisibility(View.GONE);
                startMainActivity();
            }
        });

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and routes connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        Log.d(TAG_LOGIN_ACTIVITY, "onConnected:resetLogin:" + prefs.getString("resetLogin", "false"));
                        // Checked only after the Google client connects, because signOut also
                        // calls the Google sign-out API on this client. Resetting the flag makes
                        // the forced sign-out happen once per request.
                        if (prefs.getString("resetLogin", "false").equals("true")) {
                            signOut();
                            prefs.edit().putString("resetLogin", "false").apply();
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        Toast.makeText(SplashActivity.this, "Error in Connection!", Toast.LENGTH_SHORT).show();
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        firebaseAuth = FirebaseAuth.getInstance();
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth auth) {
                FirebaseUser user = auth.getCurrentUser();
                if (user != null) {
                    signInLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    Log.d(TAG_LOGIN_ACTIVITY, "onAuthStateChanged:signed_in:" + user.getUid());
                } else {
                    googleApiClient.connect();
                    Log.d(TAG_LOGIN_ACTIVITY, "onAuthStateChanged:signed_out " + user + "\nisConnected " + googleApiClient.isConnected());
                }
                syncUserWithServer(user);
            }
        };
    }

    /**
     * Setting adsHandedOver before finish() keeps onDestroy from destroying the static ads that
     * later screens will show. finish() also removes the splash screen from the back stack.
     */
    private void startMainActivity() {
        hideProgress();
        adsHandedOver = true;
        Intent newIntent = new Intent(SplashActivity.this, MainActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(newIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5005) {
            // On success, the account goes to Firebase, and the auth-state listener then sees the
            // new user and runs the server sync. On failure, including a cancelled picker, the
            // dialog is closed and syncUserWithServer(null) does nothing, leaving the user on this
            // screen.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                firebaseAuthWithGoogle(result.getSignInAccount());
                progressDialog.setMessage("Logging In...");
            } else {
                Toast.makeText(this, "Account Not Selected!", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                syncUserWithServer(null);
            }
        }
    }

    /**
     * Exchanges the Google ID token, requested via requestIdToken in onCreate, for a Firebase
     * credential. On success it only resets isSentToServer to false and leaves navigation to the
     * auth-state listener. On failure it hides the progress and signs out of both services.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG_LOGIN_ACTIVITY, "firebaseAuthWithGoogle:" + acct.getId());
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(SplashActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        Log.d(TAG_LOGIN_ACTIVITY, "signInWithCredential:onComplete:" + task.isSuccessful());
                        if (!task.isSuccessful()) {
                            hideProgress();
                            Log.w(TAG_LOGIN_ACTIVITY, "signInWithCredential", task.getException());
                            Toast.makeText(SplashActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                            signOut();
                        } else
                            prefs.edit().putBoolean("isSentToServer", false).apply();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering the listener triggers a callback with the current user, which is how an
        // already signed-in user passes straight through to MainActivity.
        firebaseAuth.addAuthStateListener(authStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (authStateListener != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
    }

    /**
     * Replaces the stored name and email with placeholder values, then signs out of Firebase and
     * the Google client. The Google result calls syncUserWithServer(null), which does nothing, so
     * the user stays on the sign-in screen.
     */
    public void signOut() {
        Log.i(TAG_LOGIN_ACTIVITY, "logOut: Fired");
        firebaseAuth.signOut();
        prefs.edit().putString("Prefs_UserName", getString(R.string.app_name) + " User").apply();
        prefs.edit().putString("Prefs_UserEmail", "support@diaryapp.example").apply();
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        onSignedOut(status);
                    }

                    public void onSignedOut(Status status) {
                        syncUserWithServer(null);
                    }
                });
    }

    /**
     * Acts only for a non-null user. It stores the name and email locally, sends them to the
     * server with the stored id (empty if none is stored), and calls startMainActivity whether the
     * call succeeds, returns an error code or fails.
     */
    private void syncUserWithServer(FirebaseUser firebaseUser) {
        if (null != firebaseUser) {
            prefs.edit().putString("Prefs_UserName", firebaseUser.getDisplayName()).apply();
            prefs.edit().putString("Prefs_UserEmail", firebaseUser.getEmail()).apply();
            ApiClient.updateProfile(SplashActivity.this,
                    firebaseUser.getDisplayName(),
                    firebaseUser.getEmail(),
                    prefs.getString("Prefs_OneSignalUserId", ""), new Callback<UserResponseModel>() {
                        @Override
                        public void onResponse(Call<UserResponseModel> call, Response<UserResponseModel> response) {
                            hideProgress();
                            if (response.isSuccessful()) {
                                UserResponseModel user = response.body();
                                prefs.edit().putBoolean("Prefs_UserProfileAdSetting", user.isAdDisabled()).apply();
                                // Dropping the static ads makes showInterstitial and
                                // showDetailInterstitial return false for the rest of this
                                // process.
                                if (user.isAdDisabled()) {
                                    interstitialAd = null;
                                    detailInterstitialAd = null;
                                }
                            }
                            startMainActivity();
                        }

                        @Override
                        public void onFailure(Call<UserResponseModel> call, Throwable t) {
                            startMainActivity();
                        }
                    }
            );

        }
    }

    private void bindViews() {
        signInButton = (SignInButton) findViewById(R.id.splash_signInButton);
        progressBar = (ProgressBar) findViewById(R.id.splash_progressbar);
        signInLayout = (LinearLayout) findViewById(R.id.splash_signInLayout);
        skipButton = (Button) findViewById(R.id.splash_skipButton);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "There may be issue with your mobile internet connection!", Toast.LENGTH_SHORT).show();
    }

    /**************************************************
     * Login Progress Dialog Methods
     **************************************************/
    public void showProgress() {
        progressDialog.setMessage("Please Wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // The isFinishing check keeps the dialog from being shown on an activity that is already
        // closing.
        if (!this.isFinishing()) progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog.isShowing()) {
            // hide() keeps the dialog object, so showProgress can show it again later.
            progressDialog.hide();
        }
    }

    /**
     * Returns false when the ad was never created, was cleared by the server setting, or has not
     * finished loading, so callers can carry on without an ad.
     */
    public static boolean showInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    public static boolean showDetailInterstitial() {
        if (detailInterstitialAd != null && detailInterstitialAd.isAdLoaded()) {
            detailInterstitialAd.show();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Until startMainActivity sets adsHandedOver, leaving this screen destroys both ads. After
        // the handover, they stay alive for the other screens.
        if (interstitialAd != null && !adsHandedOver) {
            interstitialAd.destroy();
        }
        if (detailInterstitialAd != null && !adsHandedOver) {
            detailInterstitialAd.destroy();
        }
        super.onDestroy();
    }
}
