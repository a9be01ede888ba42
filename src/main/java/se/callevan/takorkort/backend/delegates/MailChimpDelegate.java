/*
 * Sends one request to the base URL from NetworkHelper.getMailChimpUrl, authenticated with a Basic
 * header built from the key passed to the constructor. A subclass chooses the Api call in
 * setupCall. doDelegate builds a fresh client and Retrofit, attaches applyBasicAuth as the
 * interceptor and queues the call. The class takes no ResultCallback, so the outcome is not
 * reported to any caller.
 */
package se.callevan.takorkort.backend.delegates;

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

public abstract class MailChimpDelegate implements Delegate {
    private static final String TAG = MailChimpDelegate.class.getSimpleName();

    /**
     * Appended after "Basic " exactly as given; the code does no encoding, so it must already be
     * in the form the server expects.
     */
    private final String mKey;

    public MailChimpDelegate(final String pKey) {
        mKey = pKey;
    }

    /**
     * Runs on every request of the client built in doDelegate; unlike BaseDelegate's interceptor,
     * it adds no query parameter and no app headers.
     */
    public Response applyBasicAuth(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        Request.Builder builder = original.newBuilder();
        builder.addHeader("Accept", "application/json");
        builder.addHeader("Content-Type", "application/json");

        final String basicAuth = "Basic " + mKey;
        builder.addHeader("Authorization", basicAuth);

        Request request = builder.build();
        return chain.proceed(request);
    }

    @Override
    public void doDelegate() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        // The method reference adapts applyBasicAuth to the Interceptor interface, binding it to
        // this instance's key.
        httpClientBuilder.addInterceptor(this::applyBasicAuth);

        final OkHttpClient client = httpClientBuilder.build();
        final Retrofit.Builder adapter = new Retrofit.Builder();
        adapter.baseUrl(NetworkHelper.getMailChimpUrl());
        adapter.client(client);
        adapter.addConverterFactory(ScalarsConverterFactory.create());

        setupCall(adapter.build().create(Api.class))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                        response.isSuccessful();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.getMessage();
                    }
                });
    }

    public abstract Call<ResponseBody> setupCall(final Api pApi);
}
