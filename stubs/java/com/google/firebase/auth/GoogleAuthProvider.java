// Stand-in for Firebase Authentication's GoogleAuthProvider (com.google.firebase:firebase-auth,
// not served): turns a Google sign-in token into an AuthCredential.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}
