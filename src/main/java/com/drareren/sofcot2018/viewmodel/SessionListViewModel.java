/*
 * Exposes five repository-backed lists (sessions, chairmen, exhibitors, speakers and
 * interventions), each wrapped in Resource and all driven by one refresh flag. Calling
 * loadSessions writes the flag. Each switchMap with an active observer then asks the repository
 * for a new LiveData, passing the flag through, and drops the one it held before. Until
 * loadSessions is first called, the getters return LiveData that emits nothing.
 */
package com.drareren.sofcot2018.viewmodel;

import android.app.Application;
import android.arch.core.util.Function;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.support.annotation.NonNull;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.DataRepository;
import com.drareren.sofcot2018.database.entities.ChairmenEntity;
import com.drareren.sofcot2018.database.entities.ExhibitorEntity;
import com.drareren.sofcot2018.database.entities.InterventionEntity;
import com.drareren.sofcot2018.database.entities.SessionEntity;
import com.drareren.sofcot2018.database.entities.SpeakerEntity;
import com.drareren.sofcot2018.network.Resource;

import java.util.List;

public class SessionListViewModel extends AndroidViewModel {
    private DataRepository repository;
    /**
     * Shared trigger for all five streams, so one setValue reloads every list whose LiveData is
     * observed. Setting the same value again still dispatches it, so each call runs the loaders
     * again.
     */
    private final MutableLiveData<Boolean> refresh = new MutableLiveData<>();

    private LiveData<Resource<List<SessionEntity>>> observableSessions;
    private LiveData<Resource<List<ChairmenEntity>>> observableChairmen;
    private LiveData<Resource<List<ExhibitorEntity>>> observableExhibitors;
    private LiveData<Resource<List<SpeakerEntity>>> observableSpeakers;
    private LiveData<Resource<List<InterventionEntity>>> observableInterventions;

    public SessionListViewModel(@NonNull Application application) {
        super(application);
        repository = ((App)application).getRepository();
        observableChairmen = new MediatorLiveData<>();
        observableExhibitors = new MediatorLiveData<>();
        observableInterventions = new MediatorLiveData<>();
        observableSessions = new MediatorLiveData<>();
        observableSpeakers = new MediatorLiveData<>();

        // The Boolean goes straight to loadChairmen, and the repository decides what it means. The
        // other four mappings below follow the same pattern, each with its own repository loader.
        observableChairmen = Transformations.switchMap(refresh, new Function<Boolean, LiveData<Resource<List<ChairmenEntity>>>>() {
            @Override
            public LiveData<Resource<List<ChairmenEntity>>> apply(Boolean input) {
                return repository.loadChairmen(input);
            }
        });

        observableInterventions = Transformations.switchMap(refresh, new Function<Boolean, LiveData<Resource<List<InterventionEntity>>>>() {
            @Override
            public LiveData<Resource<List<InterventionEntity>>> apply(Boolean input) {
                return repository.loadInterventions(input);
            }
        });

        observableExhibitors = Transformations.switchMap(refresh, new Function<Boolean, LiveData<Resource<List<ExhibitorEntity>>>>() {
            @Override
            public LiveData<Resource<List<ExhibitorEntity>>> apply(Boolean input) {
                return repository.loadExhibitors(input);
            }
        });

        observableSpeakers = Transformations.switchMap(refresh, new Function<Boolean, LiveData<Resource<List<SpeakerEntity>>>>() {
            @Override
            public LiveData<Resource<List<SpeakerEntity>>> apply(Boolean input) {
                return repository.loadSpeakers(input);
            }
        });

        observableSessions = Transformations.switchMap(refresh, new Function<Boolean, LiveData<Resource<List<SessionEntity>>>>() {
            @Override
            public LiveData<Resource<List<SessionEntity>>> apply(Boolean input) {
                return repository.loadSessions(input);
            }
        });
    }

    /**
     * Callers must observe these returned objects, because switchMap only reads refresh and calls
     * the repository while its result has an active observer.
     */
    public LiveData<Resource<List<SessionEntity>>> getObservableSessions() { return observableSessions; }
    public LiveData<Resource<List<ChairmenEntity>>> getObservableChairmen() { return observableChairmen; }
    public LiveData<Resource<List<ExhibitorEntity>>> getObservableExhibitors() { return observableExhibitors; }
    public LiveData<Resource<List<SpeakerEntity>>> getObservableSpeakers() { return observableSpeakers; }
    public LiveData<Resource<List<InterventionEntity>>> getObservableInterventions() { return observableInterventions; }

    /**
     * Despite its name, this reloads all five lists and not only sessions, because every stream
     * maps the same refresh value. It must be called on the main thread, as setValue requires.
     */
    public void loadSessions(boolean fetch) {
        refresh.setValue(fetch);
    }

    public void addSession(String sessionName) {

    }
}
