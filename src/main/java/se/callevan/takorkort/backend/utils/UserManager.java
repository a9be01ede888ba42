package se.callevan.takorkort.backend.utils;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import java.util.Date;

import app.sync.callbacks.AuthTimeListener;
import app.sync.callbacks.UserFailureListener;

/**
 * The signed-in user (Firebase Authentication) and the user's ID token.
 */
public class UserManager {

    /** Receives a fresh token and when it expires; an empty token when nobody is signed in. */
    public interface CompleteListener {
        void onComplete(String token, Date expireDate);
    }

    public static FirebaseApp getFirebaseApp(Context context) {
        return FirebaseApp.initializeApp(context);
    }

    public static FirebaseAuth getFirebaseAuth(Context context) {
        return FirebaseAuth.getInstance(getFirebaseApp(context));
    }

    public static boolean isLoggedIn(Context context) {
        return getFirebaseAuth(context).getCurrentUser() != null;
    }

    /** Whether the user (or null) has Facebook among its sign-in providers. */
    public static boolean userHasFacebookProvider(FirebaseUser user) {
        if (user != null) {
            for (UserInfo info : user.getProviderData()) {
                if ("facebook.com".equals(info.getProviderId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void getToken(Context context, CompleteListener listener) {
        FirebaseAuth auth = getFirebaseAuth(context);
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            listener.onComplete("", null);
            return;
        }
        user.getIdToken(true)
                .addOnCompleteListener(new AuthTimeListener(listener, auth))
                .addOnFailureListener(new UserFailureListener(listener));
    }
}
