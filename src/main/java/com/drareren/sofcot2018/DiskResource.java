/*
 * Wraps a database query in LiveData. The constructor runs loadFromDisk on the disk executor, then
 * switches to the main thread to attach the returned LiveData as a source of a MediatorLiveData,
 * which copies each emitted value through. Callers can take that mediator from asLiveData at once,
 * before any value exists.
 */
package com.drareren.sofcot2018;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class DiskResource<ResultType> {
    private final MediatorLiveData<ResultType> result = new MediatorLiveData<>();
    private final AppExecutors appExecutors;

    @MainThread
    public DiskResource(AppExecutors appExecutors) {

        this.appExecutors = appExecutors;

        this.appExecutors.getDiskIO().execute(new Runnable() {
            @Override
            public void run() {

                final LiveData<ResultType> dbSource = loadFromDisk();

                // addSource and setValue on the mediator must run on the main thread, so the
                // source is attached only after this hop back.
                appExecutors.getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        result.addSource(dbSource, new Observer<ResultType>() {
                            @Override
                            public void onChanged(@Nullable ResultType data) {
                                result.setValue(data);
                            }
                        });
                    }
                });
            }
        });
    }

    public LiveData<ResultType> asLiveData() {
        return result;
    }

    @MainThread
    @NonNull
    protected abstract LiveData<ResultType> loadFromDisk();
}
