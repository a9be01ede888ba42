/*
 * Runs one backend request for a subclass and delivers the outcome either to a ResultCallback or
 * as a return value. The subclass picks the endpoint in setupCall and turns the raw response text
 * into T through the two handleResult overloads. doDelegate queues the call and reports through
 * mCallback, while doSynchronous blocks the calling thread and returns the parsed value or throws
 * IOException. Both build a fresh OkHttpClient and Retrofit that share the interceptor. The
 * interceptor chooses Bearer or app-credential auth from the token given at construction.
 * Responses are read as plain strings, so all JSON parsing is left to the subclass.
 */
package se.callevan.takorkort.backend.delegates;

import android.text.TextUtils;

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

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.utils.NetworkHelper;

public abstract class BaseDelegate<T> implements Delegate {
    private static final String TAG = BaseDelegate.class.getName();

    /**
     * Only doDelegate reads this, and doSynchronous never touches it; the token-only constructor
     * leaves it null.
     */
    private final ResultCallback<T> mCallback;
    /**
     * Read by the interceptor on every request: a non-empty value produces a Bearer header, while
     * null or "" falls back to the app key and secret headers.
     */
    private final String mFirebaseUserToken;

    /**
     * Token-only form; mCallback stays null, so results come back only through doSynchronous.
     */
    public BaseDelegate(final String pFirebaseUserToken) {
        mCallback = null;
        mFirebaseUserToken = pFirebaseUserToken;
    }

    /**
     * Callback-only form; with no token every request carries the app key and secret instead of an
     * Authorization header.
     */
    public BaseDelegate(final ResultCallback<T> pCallback) {
        mCallback = pCallback;
        mFirebaseUserToken = null;
    }

    public BaseDelegate(final String pFirebaseUserToken, final ResultCallback<T> pCallback) {
        mCallback = pCallback;
        mFirebaseUserToken = pFirebaseUserToken;
    }

    // Adds the light flag and JSON headers; authenticates with the user token if present, otherwise with the app credentials
    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(final Interceptor.Chain chain) throws IOException {
            Request original = chain.request();

            HttpUrl.Builder urlBuilder = original.url().newBuilder();
            // Added to the query of every request made through this client; for example, a path
            // /games/1 is sent as /games/1?light=true.
            urlBuilder.addQueryParameter("light", "true");
            HttpUrl url = urlBuilder.build();

            Request.Builder builder = original.newBuilder();
            // addHeader appends rather than replaces, so a header of the same name set on the Api
            // method is kept alongside this one.
            builder.addHeader("Accept", "application/json");
            builder.addHeader("User-Agent", "LITE_TA/4.3.0 - com.example.hp.gratis (Android)");
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("X-APP-ID", "hp");
            builder.addHeader("X-Country-ID", "SWE");
            builder.url(url);

            // TextUtils.isEmpty treats null and "" alike, which lets InitiateInstallationDelegate
            // pass "" to force the app-credential branch.
            if (!TextUtils.isEmpty(mFirebaseUserToken)) {
                final String authString = "Bearer " + mFirebaseUserToken;
                builder.addHeader("Authorization", authString);
            } else {
                builder.addHeader("X-APP-KEY", "YOUR_APP_KEY");
                builder.addHeader("X-APP-SECRET", "YOUR_APP_SECRET");
            }

            Request request = builder.build();
            return chain.proceed(request);
        }
    };

    @Override
    public void doDelegate() {
        // A new client and Retrofit instance are built on every run; nothing is cached between
        // delegates or between calls.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        httpClientBuilder.addInterceptor(interceptor);

        final OkHttpClient client = httpClientBuilder.build();
        final Retrofit.Builder adapter = new Retrofit.Builder();
        adapter.baseUrl(NetworkHelper.getBaseUrl());
        adapter.client(client);
        // The scalars converter lets Api methods take String bodies; responses stay ResponseBody
        // and are read into a string below.
        adapter.addConverterFactory(ScalarsConverterFactory.create());

        setupCall(adapter.build().create(Api.class))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(final Call<ResponseBody> pCall, final retrofit2.Response<ResponseBody> pResponse) {
                        // On a 2xx response the body is read once into a string; a null body
                        // becomes "" and is still passed to handleResult.
                        if (pResponse.isSuccessful()) {
                            String result;
                            try {
                                result = pResponse.body() != null ? pResponse.body().string() : "";
                            } catch (IOException e) {
                                e.printStackTrace();
                                // If reading the body fails, the exception message goes to onError
                                // and handleResult is skipped.
                                mCallback.onError(e.getMessage());
                                return;
                            }

                            handleResult(result, mCallback);
                        } else {
                            try {
                                // On a non-2xx response the server's error body text is the
                                // message, or a fixed text if there is none; if reading it fails,
                                // the HTTP status message is sent instead.
                                mCallback.onError(pResponse.errorBody() != null ? pResponse.errorBody().string() : "error: errorBody is empty");
                            } catch (IOException e) {
                                e.printStackTrace();
                                mCallback.onError(pResponse.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(final Call<ResponseBody> pCall, final Throwable pT) {
                        // Reached when no HTTP response arrived, for example a timeout after the
                        // 60-second limits; the Throwable is not passed on.
                        mCallback.onFailure();
                    }
                });
    }

    /**
     * Chooses the Api method and its arguments; it is called once per doDelegate or doSynchronous
     * run.
     */
    public abstract Call<ResponseBody> setupCall(final Api pApi);
    /**
     * Async path; the implementation must call onResult on the callback itself.
     */
    public abstract void handleResult(final String pResult, final ResultCallback<T> pCallback);

    @Override
    public T doSynchronous() throws IOException {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        httpClientBuilder.addInterceptor(interceptor);

        final OkHttpClient client = httpClientBuilder.build();
        final Retrofit.Builder adapter = new Retrofit.Builder();
        adapter.baseUrl(NetworkHelper.getBaseUrl());
        adapter.client(client);
        adapter.addConverterFactory(ScalarsConverterFactory.create());

        // execute blocks until the response arrives, so this must not run on the Android main
        // thread.
        final retrofit2.Response<ResponseBody> response = setupCall(adapter.build().create(Api.class)).execute();
        if (response.isSuccessful()) {
            // Unlike doDelegate, a successful response with no body is an error here rather than
            // "".
            if (response.body() == null) {
                throw new IOException("Response body is empty");
            }

            return handleResult(response.body().string());
        } else {
            if (response.body() != null) {
                response.body().string();
            }

            // For example, a 404 throws IOException "Response not successful: 404"; the server's
            // error text is not included.
            String errorMessage = "Response not successful: " + response.code();
            throw new IOException(errorMessage);
        }
    }

    /**
     * Sync path: parses the raw string into T; most subclasses route their callback overload
     * through this one.
     */
    public abstract T handleResult(final String pResult);
}
