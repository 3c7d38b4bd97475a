/*
 * Fetches the celebrity photo-link list as an RxJava Observable by building a Retrofit client for
 * RetrofitClient.BASE_URL and creating the CelebrityService proxy from it. getInstance lazily
 * creates one shared repository behind a double-checked lock.
 */
package com.velvoro.mma.celebrityselfie.data;

import io.reactivex.Observable;

import com.velvoro.mma.celebrityselfie.data.model.CelebrityResponse;
import com.velvoro.mma.celebrityselfie.data.remote.CelebrityService;
import com.velvoro.mma.celebrityselfie.data.remote.RetrofitClient;

import retrofit2.Retrofit;

public class CelebrityRepository {

    private static CelebrityRepository instance = null;

    public static CelebrityRepository getInstance() {
        if (instance == null) {
            synchronized (CelebrityRepository.class) {
                if (instance == null) {
                    instance = new CelebrityRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a fresh Retrofit and OkHttp client on every call; no request is sent until the
     * returned Observable is subscribed.
     */
    public static Observable<CelebrityResponse> getCelebrities() {
        RetrofitClient.getInstance();
        Retrofit retrofit = RetrofitClient.createRetrofit(RetrofitClient.BASE_URL);
        return retrofit.create(CelebrityService.class).getCelebrities();

    }
}
