// Stand-in for Firebase Authentication's AuthResult (not served here): the user a sign-in gave.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
