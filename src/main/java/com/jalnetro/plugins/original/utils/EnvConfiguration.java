/*
 * Lazily builds one Retrofit ApiService rooted at URLInterface.HOST, whose calls return RxJava 2
 * types and parse JSON with Gson. getInstance is synchronized, so concurrent first callers share
 * one instance.
 */
package com.jalnetro.plugins.original.utils;

import com.jalnetro.tuochebang.api.URLInterface;
import com.jalnetro.tuochebang.api.service.ApiService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one ApiService of the plugin, built with RxJava 2 calls and Gson.
 */
public class EnvConfiguration {
    private static EnvConfiguration instance;

    public final ApiService apiService;

    private EnvConfiguration() {
        // Retrofit requires the base URL to end in a slash, which the default host does.
        apiService = new Retrofit.Builder()
                .baseUrl(URLInterface.HOST)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized EnvConfiguration getInstance() {
        if (instance == null) {
            instance = new EnvConfiguration();
        }
        return instance;
    }
}
