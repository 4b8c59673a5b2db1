// Stand-in for Firebase Authentication's FirebaseUser (com.google.firebase:firebase-auth, not
// served). The FirebaseAuth stand-in never signs anyone in, so no instance is ever made.
package com.google.firebase.auth;

public abstract class FirebaseUser {

    public abstract String getUid();

    public abstract String getDisplayName();

    public abstract String getEmail();
}
