/*
 * Base for backend requests authorised by a user token. Subclasses supply the Retrofit call
 * through setupCall; doDelegate builds a fresh OkHttp client and Retrofit instance, creates the
 * call and enqueues it. Every outgoing request passes through addRequestHeaders, which adds
 * light=true to the query, fixed JSON, app and country headers, and the bearer token. The call
 * runs asynchronously, and its result is not passed back to the caller.
 */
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

    /**
     * Builds a new request because OkHttp requests are immutable, then passes it on down the
     * interceptor chain.
     */
    public Response addRequestHeaders(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        urlBuilder.addQueryParameter("light", "true");
        HttpUrl url = urlBuilder.build();

        Request.Builder builder = request.newBuilder();

        builder.addHeader("Accept", "application/json");
        builder.addHeader("User-Agent", "LITE_TA/4.3.0 - se.callevan.hp.gratis (Android)");
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("X-APP-ID", "hp");
        builder.addHeader("X-Country-ID", "SWE");

        String bearer = "Bearer " + mFirebaseUserToken;

        builder.addHeader("Authorization", bearer);

        builder.url(url);

        return chain.proceed(builder.build());
    }

    public abstract Call<ResponseBody> setupCall(Api api);

    @Override
    public void doDelegate() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The client is built anew on every doDelegate call, with 60-second connect and read
        // timeouts.
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.addInterceptor(this::addRequestHeaders);

        OkHttpClient okHttpClient = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(NetworkHelper.getBaseUrl());
        retrofitBuilder.client(okHttpClient);

        // The scalars converter sends the String bodies declared in Api as raw text.
        ScalarsConverterFactory converterFactory = ScalarsConverterFactory.create();

        retrofitBuilder.addConverterFactory(converterFactory);

        Retrofit retrofit = retrofitBuilder.build();
        Api api = retrofit.create(Api.class);
        Call<ResponseBody> call = setupCall(api);
        // enqueue returns at once and runs the callback later, so doDelegate returns before the
        // server answers.
        call.enqueue(new Callback<ResponseBody>() {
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
