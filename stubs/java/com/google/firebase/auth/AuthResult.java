// Stand-in for Firebase Authentication's AuthResult (com.google.firebase:firebase-auth, not
// served): the result type of a sign-in task.
package com.google.firebase.auth;

public interface AuthResult {
}
