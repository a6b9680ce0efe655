/*
 * Retrofit interface: getData sends a GET for apps relative to the base URL, with the package name
 * as the package query parameter, and Gson decodes the body into ResultDTO.
 */
package com.galbenia.tubehotvideos.otherapp.api.service;

import com.galbenia.tubehotvideos.otherapp.api.model.ResultDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The other-apps service: the makers' other apps, for the app whose package is given.
 */
public interface OtherAppService {
    @GET("apps")
    Call<ResultDTO> getData(@Query("package") String packageName);
}
