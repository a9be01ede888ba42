// Stand-in for Firebase Authentication (not served here): a plain sign-in service that keeps its
// accounts in memory and answers through play-services Tasks, as the real one does.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static final Map<FirebaseApp, FirebaseAuth> INSTANCES = new HashMap<>();

    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> usersByCredential = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = INSTANCES.get(app);
        if (auth == null) {
            auth = new FirebaseAuth();
            INSTANCES.put(app, auth);
        }
        return auth;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Any email string and any password are accepted here, whereas Firebase rejects a malformed
     * address and a password under six characters.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (usersByEmail.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""), email, "password");
        usersByEmail.put(email, user);
        passwords.put(email, password);
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = usersByEmail.get(email);
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
        // The failure here is the plain FirebaseAuthException, whereas Firebase raises its
        // FirebaseAuthInvalidCredentialsException subclass for a wrong password.
        if (!passwords.get(email).equals(password)) {   // a credentials error, not a user error
            return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid."));
        }
        return signedIn(user);
    }

    /** Signs in the account the credential belongs to, or a new account made for it. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // The token is never checked with its provider, unlike in Firebase: any string signs in,
        // and the same provider and token always reach the same account.
        FirebaseUser user = usersByCredential.get(credential.key());
        if (user == null) {
            user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""), null, credential.provider);
            usersByCredential.put(credential.key(), user);
        }
        return signedIn(user);
    }

    /** The stand-in sends no mail: it answers whether the address has an account. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!usersByEmail.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    synchronized Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        FirebaseUser owner = usersByCredential.get(credential.key());
        if (owner != null && owner != user) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE",
                    "This credential is already associated with a different user account."));
        }
        usersByCredential.put(credential.key(), user);
        user.providers.add(credential.provider);
        return Tasks.forResult((AuthResult) () -> user);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signedIn(final FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult((AuthResult) () -> user);
    }

    synchronized boolean hasAccount(FirebaseUser user) {
        return usersByEmail.containsValue(user) || usersByCredential.containsValue(user);
    }
}
