/*
 * Builds Retrofit instances that expose calls as RxJava2 Observables and parse JSON with Gson,
 * over an OkHttp client with 30-second connect and read timeouts. Each createRetrofit call makes a
 * new client and overwrites the static retrofit field, while getInstance only creates the private
 * singleton object, which holds no state of its own.
 */
package com.velvoro.mma.celebrityselfie.data.remote;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class RetrofitClient {
    public static String BASE_URL = "https://selfie-content.example/";
    private static RetrofitClient instance;
    private static Retrofit retrofit;

    private RetrofitClient() {
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public static Retrofit createRetrofit(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // NONE keeps the network interceptor in the chain but logs nothing; raising the level
        // shows requests and bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addNetworkInterceptor(httpLoggingInterceptor);
        // Lets OkHttp retry after connection-level failures before the Observable receives an
        // error.
        builder.retryOnConnectionFailure(true);
        retrofit = new Retrofit.Builder().baseUrl(baseUrl).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create(new Gson())).client(builder.build()).build();
        return retrofit;
    }
}
