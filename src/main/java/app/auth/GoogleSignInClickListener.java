package app.auth;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import se.callevan.takorkort.auth.LoginActivity;

public final class GoogleSignInClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public GoogleSignInClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LoginActivity activity = this.activity;
        activity.showProgress();
        c.f.a.c.b.e.i.a_2 signInClient = activity.googleSignInClient;
        Context applicationContext = signInClient.getApplicationContext();
        Intent intent;
        switch (c.f.a.c.b.e.i.h_2.a[signInClient.a() - 1]) {
            case 1:
                {
                    GoogleSignInOptions apiOptions = (GoogleSignInOptions) signInClient.getApiOptions();
                    c.f.a.c.b.e.i.c.h_2.a.a("getFallbackSignInIntent()");
                    intent = c.f.a.c.b.e.i.c.h_2.a(applicationContext, apiOptions);
                    intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                    break;
                }
            case 2:
                intent = c.f.a.c.b.e.i.c.h_2.a(applicationContext, (GoogleSignInOptions) signInClient.getApiOptions());
                break;
            default:
                {
                    GoogleSignInOptions apiOptions = (GoogleSignInOptions) signInClient.getApiOptions();
                    c.f.a.c.b.e.i.c.h_2.a.a("getNoImplementationSignInIntent()");
                    intent = c.f.a.c.b.e.i.c.h_2.a(applicationContext, apiOptions);
                    intent.setAction("com.google.android.gms.auth.NO_IMPL");
                    break;
                }
        }
        activity.startActivityForResult(intent, 9001);
    }
}
