/*
 * Turns typed search text into a live list of matching sessions. searchSessions feeds each string
 * into an Rx subject, which waits for 600 ms of quiet and then sets query on the main thread. A
 * switchMap then points results at the repository's LiveData for that text. onCleared ends the Rx
 * chain.
 */
package com.drareren.sofcot2018.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.support.annotation.NonNull;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.DataRepository;
import com.drareren.sofcot2018.database.entities.SessionEntity;
import com.drareren.sofcot2018.listeneradapters.ObserverAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public class ResultsListViewModel extends AndroidViewModel {
    private DataRepository repository;
    private MutableLiveData<String> query;

    private LiveData<List<SessionEntity>> results;

    // Debounces search input before updating the query on the main thread
    private PublishSubject<String> input = PublishSubject.create();
    /**
     * Debounce keeps only the last text in a burst: "a", "ab" and "abc" sent 200 ms apart emit
     * only "abc", 600 ms after the last one. setValue must run on the main thread, which is why
     * observeOn is here.
     */
    private final Subscription subscription = input
            .debounce(600, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ObserverAdapter<String>() {
                @Override
                public void onNext(String text) {
                    query.setValue(text);
                }
            });

    public ResultsListViewModel(@NonNull Application application) {
        super(application);
        repository = ((App)application).getRepository();
        query = new MutableLiveData<>();
        results = new MediatorLiveData<>();

        // Each new query value detaches the previous repository LiveData and follows getSession
        // for the new text, so results for older text stop arriving.
        results = Transformations.switchMap(query, input -> repository.getSession(input));
    }

    public LiveData<List<SessionEntity>> getResults() {
        return results;
    }

    public void searchSessions(String input) {
        this.input.onNext(input);
    }

    @Override
    protected void onCleared() {
        subscription.unsubscribe();
    }
}
