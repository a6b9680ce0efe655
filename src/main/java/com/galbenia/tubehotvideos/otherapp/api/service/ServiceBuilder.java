/*
 * Builds a new Retrofit client on every call and reads the base URL property at that moment, so a
 * test can change it before calling. Retrofit rejects a base URL that does not end with a slash,
 * which AppTestBase keeps.
 */
package com.galbenia.tubehotvideos.otherapp.api.service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceBuilder {
    /**
     * The stand-in server's default address on this machine; the system property
     * otherapp.baseUrl sets the service's root.
     */
    private static final String DEFAULT_BASE_URL = "http://localhost:8089/otherapp/";

    public static OtherAppService getService() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("otherapp.baseUrl", DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(OtherAppService.class);
    }
}
