package app.auth;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.user.User;

public class UserProviderCallback implements ResultCallback {

    public final LoginActivity activity;

    public UserProviderCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        this.activity.showError(error);
    }

    @Override
    public void onFailure() {
        this.activity.showDefaultWarning();
    }

    @Override
    public void onResult(Object response) {
        User user = (User) response;
        //user provider
        String userProvider = this.activity.preferencesHelper.getStringPreference(
                this.activity.getString(R.string.preference_user_provider)
        );

        this.activity.firebaseAuth.d();

        //sign out from the provider used
        switch (userProvider) {
            case "google": {
                // sign-in options built from the defaults with id token and email scope
                GoogleSignInOptions defaultOptions = GoogleSignInOptions.s;
                Objects.requireNonNull(defaultOptions, "null reference");
                HashSet<Scope> scopes = new HashSet<>(defaultOptions.e);
                boolean defaultServerAuthCode = defaultOptions.h;
                boolean defaultForceRefresh = defaultOptions.i;
                String existingClientId = defaultOptions.j;
                Account account = defaultOptions.f;
                String defaultHostedDomain = defaultOptions.k;
                Map<Integer, c.f.a.c.b.e.i.c.a_2> extensions = GoogleSignInOptions.t0(defaultOptions.l);
                String defaultSessionId = defaultOptions.m;
                String clientId = this.activity.getString(R.string.firebaseClientId);
                c.f.a.c.c.a_2.g(clientId);
                c.f.a.c.c.a_2.b(existingClientId == null || existingClientId.equals(clientId),
                        "two different server client ids provided");
                scopes.add(GoogleSignInOptions.o);
                if (scopes.contains(GoogleSignInOptions.r)) {
                    Scope replacedScope = GoogleSignInOptions.q;
                    if (scopes.contains(replacedScope)) {
                        scopes.remove(replacedScope);
                    }
                }
                if (account == null || !scopes.isEmpty()) {
                    scopes.add(GoogleSignInOptions.p);
                }
                GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true,
                        defaultServerAuthCode, defaultForceRefresh, clientId, defaultHostedDomain, extensions,
                        defaultSessionId);
                new c.f.a.c.b.e.i.a_2(this.activity, gso).signOut()
                        .b(this.activity, new LoginProgressListener(this.activity));
                break;
            }
            case "facebook":
            case "password":
                this.activity.clearUserData(true);
                break;
            default:
                break;
        }
    }
}
