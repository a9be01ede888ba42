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

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.utils.NetworkHelper;

public abstract class BaseDelegate<T> implements Delegate {
    private static final String TAG = BaseDelegate.class.getName();

    private final ResultCallback<T> mCallback;
    private final String mFirebaseUserToken;

    public BaseDelegate(final String pFirebaseUserToken) {
        mCallback = null;
        mFirebaseUserToken = pFirebaseUserToken;
    }

    public BaseDelegate(final ResultCallback<T> pCallback) {
        mCallback = pCallback;
        mFirebaseUserToken = null;
    }

    public BaseDelegate(final String pFirebaseUserToken, final ResultCallback<T> pCallback) {
        mCallback = pCallback;
        mFirebaseUserToken = pFirebaseUserToken;
    }

    // Adds the light flag and JSON headers; authenticates with the user token if present, otherwise with the app credentials
    private final x interceptor = new x() {
        @Override
        public g0 intercept(final x.a_2 chain) throws IOException {
            final f_2 realChain = (f_2) chain;
            d0 original = realChain.e;

            w.a_2 urlBuilder = original.a.k();
            urlBuilder.a("light", "true");
            w url = urlBuilder.b();

            d0.a_2 builder = new d0.a_2(original);
            builder.c_4.a("Accept", "application/json");
            builder.c_4.a("UserProperties-Agent", "LITE_TA/4.3.0 - com.example.hp.gratis (Android)");
            builder.c_4.a("Content-Type", "application/json");
            builder.c_4.a("X-APP-ID", "hp");
            builder.c_4.a("X-Country-ID", "SWE");
            builder.g(url);

            if (!j.a.a.e0.f_2.b(mFirebaseUserToken)) {
                final String authString = "Bearer " + mFirebaseUserToken;
                builder.c_4.a("Authorization", authString);
            } else {
                builder.c_4.a("X-APP-KEY", "YOUR_APP_KEY");
                builder.c_4.a("X-APP-SECRET", "YOUR_APP_SECRET");
            }

            d0 request = builder.a();
            return realChain.b(request, realChain.b, realChain.c_4);
        }
    };

    @Override
    public void doDelegate() {
        a0.b_2 httpClientBuilder = new a0.b_2();
        httpClientBuilder.c(60L, TimeUnit.SECONDS);
        httpClientBuilder.b(60L, TimeUnit.SECONDS);
        httpClientBuilder.a(interceptor);

        final a0 client = new a0(httpClientBuilder);
        final b0.b_2 adapter = new b0.b_2();
        adapter.a(NetworkHelper.getBaseUrl());
        adapter.c(client);
        adapter.d.add(new k());

        setupCall(adapter.b().b(Api.class))
                .d0(new i.f_2<i0>() {
                    @Override
                    public void onResponse(final d_2<i0> pCall, final i.a0<i0> pResponse) {
                        if (pResponse.a()) {
                            String result;
                            try {
                                result = pResponse.b != null ? pResponse.b.m() : "";
                            } catch (IOException e) {
                                e.printStackTrace();
                                result = "";
                            }

                            handleResult(result, mCallback);
                        } else {
                            try {
                                mCallback.onError(pResponse.c != null ? pResponse.c.m() : "error: errorBody is empty");
                            } catch (IOException e) {
                                e.printStackTrace();
                                mCallback.onError(pResponse.a.g_3);
                            }
                        }
                    }

                    @Override
                    public void onFailure(final d_2<i0> pCall, final Throwable pT) {
                        mCallback.onFailure();
                    }
                });
    }

    public abstract d_2<i0> setupCall(final Api pApi);
    public abstract void handleResult(final String pResult, final ResultCallback<T> pCallback);

    @Override
    public T doSynchronous() throws IOException {
        a0.b_2 httpClientBuilder = new a0.b_2();
        httpClientBuilder.c(60L, TimeUnit.SECONDS);
        httpClientBuilder.b(60L, TimeUnit.SECONDS);
        httpClientBuilder.a(interceptor);

        final a0 client = new a0(httpClientBuilder);
        final b0.b_2 adapter = new b0.b_2();
        adapter.a(NetworkHelper.getBaseUrl());
        adapter.c(client);
        adapter.d.add(new k());

        final i.a0<i0> response = setupCall(adapter.b().b(Api.class)).b();
        if (response.a()) {
            if (response.b == null) {
                throw new IOException("Response body is empty");
            }

            return handleResult(response.b.m());
        } else {
            if (response.b != null) {
                response.b.m();
            }

            String errorMessage = "Response not successful: " + response.a.f;
            throw new IOException(errorMessage);
        }
    }

    public abstract T handleResult(final String pResult);
}
