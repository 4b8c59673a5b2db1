/*
 * Handles a sign-in callback by passing a GoogleSignInResult, built from the account and status it
 * receives, to setResult on the held field a.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

final class b extends zzc {
    private final a a;

    b(a pendingResult) {
        super();
        this.a = pendingResult;
    }

    @Override
    public final void zzc(GoogleSignInAccount googleSignInAccount, Status status) {
        // With a null account the zzp call is skipped, but the result is still set.
        if (googleSignInAccount != null) {
            zzp.zzd(this.a.a).zzc(this.a.b, googleSignInAccount);
        }
        this.a.setResult(new GoogleSignInResult(googleSignInAccount, status));
    }
}
