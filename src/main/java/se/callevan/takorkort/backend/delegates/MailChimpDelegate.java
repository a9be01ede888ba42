package se.callevan.takorkort.backend.delegates;

import g.a0;
import g.d0;
import g.g0;
import g.i0;
import g.l0.h.f_2;
import g.x;

import i.b0;
import i.d_2;
import i.g0.a.k;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public abstract class MailChimpDelegate implements Delegate {
    private static final String TAG = MailChimpDelegate.class.getSimpleName();

    private final String mKey;

    public MailChimpDelegate(final String pKey) {
        mKey = pKey;
    }

    public g0 applyBasicAuth(x.a_2 chain) throws IOException {
        final f_2 realChain = (f_2) chain;
        d0 original = realChain.e;

        d0.a_2 builder = new d0.a_2(original);
        builder.c_4.a("Accept", "application/json");
        builder.c_4.a("Content-Type", "application/json");

        final String basicAuth = "Basic " + mKey;
        builder.c_4.a("Authorization", basicAuth);

        d0 request = builder.a();
        return realChain.a(request);
    }

    @Override
    public void doDelegate() {
        a0.b_2 httpClientBuilder = new a0.b_2();
        httpClientBuilder.c(60L, TimeUnit.SECONDS);
        httpClientBuilder.b(60L, TimeUnit.SECONDS);
        httpClientBuilder.a(this::applyBasicAuth);

        final a0 client = new a0(httpClientBuilder);
        final b0.b_2 adapter = new b0.b_2();
        adapter.a("https://us12.api.mailchimp.com/");
        adapter.c(client);
        adapter.d.add(new k());

        setupCall(adapter.b().b(Api.class))
                .d0(new i.f_2<i0>() {
                    @Override
                    public void onResponse(d_2<i0> call, i.a0<i0> response) {
                        response.a();
                    }

                    @Override
                    public void onFailure(d_2<i0> call, Throwable t) {
                        t.getMessage();
                    }
                });
    }

    public abstract d_2<i0> setupCall(final Api pApi);
}
