/*
 * Declares the one GET request for the celebrity JSON; the leading slash resolves the path from
 * the base URL's host root.
 */
package com.velvoro.mma.celebrityselfie.data.remote;

import retrofit2.http.GET;

import io.reactivex.Observable;

import com.velvoro.mma.celebrityselfie.data.model.CelebrityResponse;

public interface CelebrityService {
    @GET("/files/Selfie/hollywood/celebrity.json")
    Observable<CelebrityResponse> getCelebrities();
}
