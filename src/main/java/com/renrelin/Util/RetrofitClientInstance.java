package com.renrelin.Util;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services for the multipart uploads; the action is in each call's query,
 * so the base URL is the API root.
 */
public class RetrofitClientInstance {

    private static final String BASE_URL = "https://api.example/";

    private static Retrofit retrofit;

    /**
     * Synchronized so that calls racing on first use build a single Retrofit; every later call
     * returns the same instance and the services it creates.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // replies reach the callers' UI code on the main thread, also off a device
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    public static <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }
}
