package se.callevan.takorkort.backend.delegates;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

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

    public Response addRequestHeaders(Interceptor.Chain chain) throws IOException {

        Interceptor.Chain _chain = chain;

        Request _request = _chain.request();
        HttpUrl.Builder _urlBuilder = _request.url().newBuilder();
        _urlBuilder.addQueryParameter("light", "true");
        HttpUrl _wur = _urlBuilder.build();

        Request.Builder _builder = _request.newBuilder();

        _builder.addHeader("Accept", "application/json");
        _builder.addHeader("UserProperties-Agent", "LITE_TA/4.3.0 - se.callevan.hp.gratis (Android)");
        _builder.addHeader("Content-Type", "application/json");
        _builder.addHeader("X-APP-ID", "hp");
        _builder.addHeader("X-Country-ID", "SWE");

        String _bearer = "Bearer " + mFirebaseUserToken;

        _builder.addHeader("Authorization", _bearer);

        _builder.url(_wur);

        return _chain.proceed(_builder.build());
    }

    public abstract Call<ResponseBody> setupCall(Api api);

    @Override
    public void doDelegate() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.addInterceptor(this::addRequestHeaders);

        OkHttpClient okHttpClient = builder.build();

        Retrofit.Builder _builder = new Retrofit.Builder();
        _builder.baseUrl(NetworkHelper.getBaseUrl());
        _builder.client(okHttpClient);

        ScalarsConverterFactory converterFactory = ScalarsConverterFactory.create();

        _builder.addConverterFactory(converterFactory);

        Retrofit _retrofit = _builder.build();
        Api _api = _retrofit.create(Api.class);
        Call<ResponseBody> _call = setupCall(_api);
        _call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    // A successful sync needs no further handling.
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.getMessage();
            }
        });
    }
}
