// Stand-in for the Google-internal sign-in call (play-services-auth, not served under this name)
// that the first commit's b.java in this package completes: a pending GoogleSignInResult for a
// Context and the GoogleSignInOptions it was asked with.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

class a extends BasePendingResult<GoogleSignInResult> {
    final Context a;
    final GoogleSignInOptions b;

    a(GoogleApiClient client, Context context, GoogleSignInOptions options) {
        super(client);
        this.a = context;
        this.b = options;
    }

    @Override
    protected GoogleSignInResult createFailedResult(Status status) {
        return new GoogleSignInResult(null, status);
    }
}
