// Stand-in for Firebase Authentication's FirebaseUser (not served here). Its ID tokens are unsigned
// JWTs whose claims (user_id, sub, auth_time, exp) the stand-in backend server reads.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    private final long authTime = System.currentTimeMillis() / 1000;
    final List<String> providers = new ArrayList<>();

    FirebaseUser(FirebaseAuth auth, String uid, String email, String provider) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        providers.add(provider);
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** The providers the user signs in with ("password", "google.com", "facebook.com"). */
    public List<UserInfo> getProviderData() {
        List<UserInfo> data = new ArrayList<>();
        for (String provider : providers) {
            data.add(() -> provider);
        }
        return data;
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return auth.link(this, credential);
    }

    /** A token valid for an hour from now. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored and each call mints a new token, whereas Firebase hands back its
        // cached token until it nears expiry or a refresh is forced.
        if (!auth.hasAccount(this)) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "No such user."));
        }
        Map<String, Object> claims = new HashMap<>();
        claims.put("user_id", uid);
        claims.put("sub", uid);
        claims.put("auth_time", authTime);
        claims.put("exp", System.currentTimeMillis() / 1000 + 3600);
        String token = encode("{\"alg\":\"none\"}") + "." + encode(new Gson().toJson(claims)) + ".";
        return Tasks.forResult(new GetTokenResult(token, claims));
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
