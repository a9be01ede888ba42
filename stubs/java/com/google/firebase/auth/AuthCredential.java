// Stand-in for Firebase Authentication's AuthCredential (not served here): a provider's token that
// signs in to, or is linked with, one account of the stand-in.
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    String key() {
        return provider + ":" + token;
    }
}
