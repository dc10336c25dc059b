/*
 * Plugs into Retrofit so that service methods returning LiveData<ApiResponse<T>> get an adapter
 * built for the body type T. Return types whose raw type is not LiveData are declined and left to
 * other factories.
 */
package com.drareren.sofcot2018.network.callbackadapters;

import android.arch.lifecycle.LiveData;
import android.support.annotation.Nullable;

import com.drareren.sofcot2018.network.responses.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    @Override
    @Nullable
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {

        // Returning null tells Retrofit this factory does not handle the type, so Retrofit tries
        // the next registered factory.
        if (getRawType(type) != LiveData.class) {

            return null;
        }

        //Gets everything that's inside "LiveData<...>"
        Type obserbleType = getParameterUpperBound(0, (ParameterizedType) type);

        // LiveData<ApiResponse<List<SpeakerEntity>>> passes this check, while LiveData<String>
        // throws here instead of falling through to another factory.
        if (getRawType(obserbleType) != ApiResponse.class) {

            throw new IllegalArgumentException("type must be a resource");
        }

        // A raw ApiResponse has no type argument, so there would be no body type to extract.
        if (!(obserbleType instanceof ParameterizedType)) {

            throw new IllegalArgumentException("resource must be parameterized");
        }

        // bodyType is the T inside ApiResponse<T>; for example, List<SpeakerEntity>.
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) obserbleType);

        return new LiveDataCallAdapter<>(bodyType);
    }
}
