package se.callevan.takorkort.backend.delegates;

import g.a0;
import g.d0;
import g.g0;
import g.i0;
import g.l0.h.f_2;
import g.w;
import g.x;

import i.b0;
import i.d_2;
import i.g0.a.k;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import se.callevan.takorkort.backend.utils.NetworkHelper;

public abstract class AppProgressDelegate
        implements Delegate {

    private static final String TAG = "AppProgressDelegate";

    private final String mFirebaseUserToken;

    public AppProgressDelegate(String firebaseUserToken) {
        this.mFirebaseUserToken = firebaseUserToken;
    }

    public g0 addRequestHeaders(x.a_2 chain) throws IOException {

        f_2 _chain = (f_2) chain;

        d0 _request = _chain.e;
        w.a_2 _urlBuilder = _request.a.k();
        _urlBuilder.a("light", "true");
        w _wur = _urlBuilder.b();

        d0.a_2 _builder = new d0.a_2(_request);

        _builder.c_4.a("Accept", "application/json");
        _builder.c_4.a("UserProperties-Agent", "LITE_TA/4.3.0 - se.callevan.hp.gratis (Android)");
        _builder.c_4.a("Content-Type", "application/json");
        _builder.c_4.a("X-APP-ID", "hp");
        _builder.c_4.a("X-Country-ID", "SWE");

        String _bearer = "Bearer " + mFirebaseUserToken;

        _builder.c_4.a("Authorization", _bearer);

        _builder.g(_wur);

        return _chain.a(_builder.a());
    }

    public abstract d_2<i0> setupCall(Api api);

    @Override
    public void doDelegate() {

        a0.b_2 builder = new a0.b_2();
        builder.c(60L, TimeUnit.SECONDS);
        builder.b(60L, TimeUnit.SECONDS);
        builder.a(this::addRequestHeaders);

        a0 okHttpClient = new a0(builder);

        b0.b_2 _builder = new b0.b_2();
        _builder.a(NetworkHelper.getBaseUrl());
        _builder.c(okHttpClient);

        k converterFactory = new k();

        _builder.d.add(converterFactory);

        b0 _retrofit = _builder.b();
        Api _api = _retrofit.b(Api.class);
        d_2<i0> _call = setupCall(_api);
        _call.d0(new i.f_2<i0>() {
            @Override
            public void onResponse(d_2<i0> call, i.a0<i0> response) {

                if (response.a()) {
                    // A successful sync needs no further handling.
                }
            }

            @Override
            public void onFailure(d_2<i0> call, Throwable t) {
                t.getMessage();
            }
        });
    }
}
