// Stand-in for Firebase Authentication's FirebaseUser (not served here). Its ID tokens are unsigned
// JWTs whose claims (user_id, sub, auth_time, exp) the stand-in backend server reads.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    private final long authTime = System.currentTimeMillis() / 1000;

    FirebaseUser(FirebaseAuth auth, String uid, String email) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** A token valid for an hour from now. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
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
