package com.drareren.sofcot2018;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.drareren.sofcot2018.network.Resource;
import com.drareren.sofcot2018.network.responses.ApiResponse;

import java.util.Objects;

public abstract class NetworkBoundResource<ResultType, RequestType> {

    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();
    private final AppExecutors appExecutors;

    @MainThread
    NetworkBoundResource(AppExecutors appExecutors, boolean fetchAlways) {
        this.appExecutors = appExecutors;
        result.setValue(Resource.loading(null));
        final LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, new Observer<ResultType>() {
            @Override
            public void onChanged(@Nullable ResultType data) {
                result.removeSource(dbSource);

                if (fetchAlways) {
                    fetchFromNetwork(dbSource);
                } else if (shouldFetch(data)) {
                    fetchFromNetwork(dbSource);
                } else {
                    result.addSource(dbSource, new Observer<ResultType>() {
                        @Override
                        public void onChanged(@Nullable ResultType newData) {
                            setValue(Resource.success(newData));
                        }
                    });
                }
            }

        });
    }

    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        final LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        // we re-attach dbSource as a new source,
        // it will dispatch its latest value quickly

        result.addSource(dbSource, new Observer<ResultType>() {
            @Override
            public void onChanged(@Nullable ResultType newData) {
                setValue(Resource.loading(newData));
            }
        });

        result.addSource(apiResponse, new Observer<ApiResponse<RequestType>>() {
                    @Override
                    public void onChanged(@Nullable final ApiResponse<RequestType> response) {
                        result.removeSource(apiResponse);
                        result.removeSource(dbSource);
                        //noinspection ConstantConditions
                        if (response.isSuccessful()) {
                            appExecutors.getDiskIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    saveCallResult(processResponse(response));
                                    appExecutors.getMainThread().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // we specially request a new live data,
                                            // otherwise we will get immediately last cached value,
                                            // which may not be updated with latest results received from network.
                                            result.addSource(loadFromDb(),
                                                    new Observer<ResultType>() {
                                                        @Override
                                                        public void onChanged(
                                                                @Nullable ResultType newData) {
                                                            setValue(Resource.success(newData));
                                                        }
                                                    });
                                        }
                                    });
                                }
                            });
                        } else {
                            onFetchFailed();

                            result.addSource(dbSource, new Observer<ResultType>() {
                                @Override
                                public void onChanged(@Nullable ResultType newData) {
                                    setValue(Resource.error(response.errorMessage, newData));
                                }
                            });
                        }
                    }
                });
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }

    @MainThread
    private void setValue(Resource<ResultType> newValue) {
        if (!Objects.equals(result.getValue(), newValue)) {
            result.setValue(newValue);
        }
    }

    @WorkerThread
    protected RequestType processResponse(ApiResponse<RequestType> response) {
        return response.body;
    }

    private void onFetchFailed() {
    }

    /**
     * Called to save the result of the API response into the database.
     */
    @WorkerThread
    protected abstract void saveCallResult(@NonNull RequestType item);

    /**
     * Called with the data in the database to decide whether it should be
     * fetched from the network.
     */
    @MainThread
    protected abstract boolean shouldFetch(ResultType data);

    /**
     * Called to get the cached data from the database.
     */
    @MainThread
    @NonNull
    protected abstract LiveData<ResultType> loadFromDb();

    /**
     * Called to create the API call.
     */
    @MainThread
    @NonNull
    protected abstract LiveData<ApiResponse<RequestType>> createCall();
}
