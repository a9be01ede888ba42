// Stand-in for Firebase Authentication's GoogleAuthProvider (not served here): a credential from a
// Google sign-in's ID token.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}
