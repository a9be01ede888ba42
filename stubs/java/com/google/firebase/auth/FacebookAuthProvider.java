// Stand-in for Firebase Authentication's FacebookAuthProvider (not served here): a credential from a
// Facebook login's access token.
package com.google.firebase.auth;

public class FacebookAuthProvider {

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
