/*
 * CallAdapter that wraps each Retrofit call in a LiveData of ApiResponse. responseType tells
 * Retrofit which body type to decode. adapt returns a LiveData that enqueues the call when an
 * observer first becomes active and posts one ApiResponse, built either from the HTTP response or
 * from the failure.
 */
package com.drareren.sofcot2018.network.callbackadapters;

import android.arch.lifecycle.LiveData;

import com.drareren.sofcot2018.network.responses.ApiResponse;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns a Retrofit call into a LiveData that runs the call once, when it first becomes active.
 */
public class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<ApiResponse<R>>> {

    /**
     * Body type that Retrofit decodes each response into before adapt's callbacks see it.
     */
    private final Type responseType;

    public LiveDataCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public LiveData<ApiResponse<R>> adapt(final Call<R> call) {
        return new LiveData<ApiResponse<R>>() {
            private final AtomicBoolean started = new AtomicBoolean(false);

            @Override
            protected void onActive() {
                super.onActive();
                // compareAndSet lets only the first activation enqueue, since a Retrofit Call runs
                // once; later activations get LiveData's stored value instead of a new request.
                if (started.compareAndSet(false, true)) {
                    call.enqueue(new Callback<R>() {
                        @Override
                        public void onResponse(Call<R> call, Response<R> response) {
                            // Every HTTP answer comes here, 4xx and 5xx included, and ApiResponse
                            // tells success from error; postValue works from any thread.
                            postValue(new ApiResponse<>(response));
                        }

                        @Override
                        public void onFailure(Call<R> call, Throwable throwable) {
                            // Network or decoding failure: ApiResponse records code 500 and the
                            // throwable's message.
                            postValue(new ApiResponse<R>(throwable));
                        }
                    });
                }
            }
        };
    }
}
