/*
 * Lazily builds one OkHttpClient with a 30-second connect timeout and 60-second read and write
 * timeouts, then returns that same instance on every later call.
 */
package com.netease.cloud.nos.android.utils;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one HTTP client that all NOS requests share.
 */
public class Util {
    private static OkHttpClient httpClient;

    /**
     * synchronized, so that two concurrent first calls cannot each build a client.
     */
    public static synchronized OkHttpClient getHttpClient(Context context) {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }
}
