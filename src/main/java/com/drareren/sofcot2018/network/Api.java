/*
 * Lazily builds one shared Retrofit client for ApiService. The base URL passes through
 * ServerSetting.rewrite, Gson decodes the bodies, and LiveDataCallAdapterFactory lets service
 * methods return LiveData. Callers reach the service through getInstance().getService().
 */
package com.drareren.sofcot2018.network;

import com.drareren.sofcot2018.network.callbackadapters.LiveDataCallAdapterFactory;
import com.drareren.sofcot2018.network.services.ApiService;
import com.drareren.sofcot2018.utils.ServerSetting;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit client for {@link ApiService}.
 */
public class Api {

    /**
     * Base of the relative paths in {@link ApiService}; must end with '/'.
     */
    private static final String BASE_URL = "https://secure.eventportal.example/registration/";

    /**
     * volatile makes the double-checked locking in getInstance hold: without it another thread
     * could see the reference before the constructor's writes are visible.
     */
    private static volatile Api instance;

    private final ApiService service;

    private Api() {
        // The server setting is read only here, once per instance built, and rewrite keeps the
        // path with its trailing slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerSetting.rewrite(BASE_URL))
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(ApiService.class);
    }

    public static Api getInstance() {
        if (instance == null) {
            synchronized (Api.class) {
                if (instance == null) {
                    instance = new Api();
                }
            }
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }
}
