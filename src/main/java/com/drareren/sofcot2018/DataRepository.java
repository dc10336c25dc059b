/*
 * Serves the conference data (chairmen, exhibitors, interventions, speakers and sessions) to
 * callers as LiveData, with each list backed by a local database (AppDatabase) and a remote Api
 * service. Each load method builds an anonymous NetworkBoundResource that supplies four hooks:
 * read the cached list from a DAO, decide whether to fetch, create the network call, and write the
 * response into the database inside a transaction. Sessions differ because their response carries
 * both tags and sessions, which are saved together. addSession and getSession hand their database
 * work to the disk executor of the shared AppExecutors, and one repository instance is shared
 * through getInstance.
 */
package com.drareren.sofcot2018;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.drareren.sofcot2018.database.AppDatabase;
import com.drareren.sofcot2018.database.entities.ChairmenEntity;
import com.drareren.sofcot2018.database.entities.ExhibitorEntity;
import com.drareren.sofcot2018.database.entities.InterventionEntity;
import com.drareren.sofcot2018.database.entities.SessionEntity;
import com.drareren.sofcot2018.database.entities.SpeakerEntity;
import com.drareren.sofcot2018.database.entities.TagEntity;
import com.drareren.sofcot2018.network.Api;
import com.drareren.sofcot2018.network.Resource;
import com.drareren.sofcot2018.network.responses.ApiResponse;
import com.drareren.sofcot2018.network.responses.SessionsResponse;

import java.util.List;

public class DataRepository {

    /**
     * Lazily created shared instance; getInstance reads it outside the lock but writes it only
     * inside the lock.
     */
    private static DataRepository instance;
    private final AppDatabase database;
    private final Api api;
    private final AppExecutors executors;

    private DataRepository(final AppDatabase database, final Api api, final AppExecutors executors) {
        this.database = database;
        this.api = api;
        this.executors = executors;
    }

    /**
     * Double-checked creation: the unlocked null test skips locking once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each building one.
     * Only the first call's arguments are used; later calls return the existing instance and
     * ignore the database, api and executors they pass.
     */
    public static DataRepository getInstance(final AppDatabase database, final Api api, final AppExecutors executors) {
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance = new DataRepository(database, api, executors);
                }
            }
        }
        return instance;
    }

    /**
     * Load List of Chairmen
     *
     * @return Resource with list of chairmen
     */
    public LiveData<Resource<List<ChairmenEntity>>> loadChairmen(boolean refresh) {
        // The first type argument is what the database holds and the second is what the network
        // returns; both are the same list here, so the response is saved without conversion.
        return new NetworkBoundResource<List<ChairmenEntity>, List<ChairmenEntity>>(executors, refresh) {

            @Override
            protected void saveCallResult(@NonNull List<ChairmenEntity> chairmen) {
                saveList(chairmen);
            }

            @Override
            protected boolean shouldFetch(List<ChairmenEntity> dbChairmen) {
                // The fetch decision looks only at the cached rows: a null or empty result
                // triggers the network call, while any stored chairman suppresses it. The refresh
                // flag is only handed to the base constructor.
                return isNullOrEmpty(dbChairmen);
            }

            protected boolean isNullOrEmpty(List<ChairmenEntity> chairmen) {
                return chairmen == null || chairmen.isEmpty();
            }

            protected void saveList(@NonNull List<ChairmenEntity> chairmen) {
                // The transaction writes the whole list as one unit rather than committing row by
                // row.
                database.beginTransaction();
                database.chairmenDao().insertAll(chairmen);
                database.setTransactionSuccessful();
                database.endTransaction();
            }

            @NonNull
            @Override
            protected LiveData<List<ChairmenEntity>> loadFromDb() {
                return database.chairmenDao().selectAll();
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<List<ChairmenEntity>>> createCall() {
                return api.getService().getChairmen(1);
            }
        }.asLiveData();
    }

    /**
     * Load List of exhibitors
     *
     * @return Resource with list of exhibitors
     */
    public LiveData<Resource<List<ExhibitorEntity>>> loadExhibitors(boolean refresh) {
        // Same pattern as loadChairmen, pointed at the exhibitor DAO and the exhibitors endpoint.
        return new NetworkBoundResource<List<ExhibitorEntity>, List<ExhibitorEntity>>(executors, refresh) {

            @Override
            protected void saveCallResult(@NonNull List<ExhibitorEntity> exhibitors) {
                saveList(exhibitors);
            }

            @Override
            protected boolean shouldFetch(List<ExhibitorEntity> dbExhibitors) {
                // The network is asked only when no exhibitors are stored yet.
                return isNullOrEmpty(dbExhibitors);
            }

            protected boolean isNullOrEmpty(List<ExhibitorEntity> exhibitors) {
                return exhibitors == null || exhibitors.isEmpty();
            }

            protected void saveList(@NonNull List<ExhibitorEntity> exhibitors) {
                // Begins one transaction for the whole batch of exhibitors.
                database.beginTransaction();
                database.exhibitorDao().insertAll(exhibitors);
                database.setTransactionSuccessful();
                database.endTransaction();
            }

            @NonNull
            @Override
            protected LiveData<List<ExhibitorEntity>> loadFromDb() {
                return database.exhibitorDao().selectAll();
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<List<ExhibitorEntity>>> createCall() {
                return api.getService().getExhibitors(1);
            }
        }.asLiveData();
    }

    /**
     * Load List of interventions
     *
     * @return Resource with list of interventions
     */
    public LiveData<Resource<List<InterventionEntity>>> loadInterventions(boolean refresh) {
        // Same pattern as loadChairmen, pointed at the intervention DAO and the interventions
        // endpoint.
        return new NetworkBoundResource<List<InterventionEntity>, List<InterventionEntity>>(executors, refresh) {

            @Override
            protected void saveCallResult(@NonNull List<InterventionEntity> interventions) {
                saveList(interventions);
            }

            @Override
            protected boolean shouldFetch(List<InterventionEntity> dbInterventions) {
                // The network is asked only when no interventions are stored yet.
                return isNullOrEmpty(dbInterventions);
            }

            protected boolean isNullOrEmpty(List<InterventionEntity> interventions) {
                return interventions == null || interventions.isEmpty();
            }

            protected void saveList(@NonNull List<InterventionEntity> interventions) {
                database.beginTransaction();
                database.interventionDao().insertAll(interventions);
                database.setTransactionSuccessful();
                database.endTransaction();
            }

            @NonNull
            @Override
            protected LiveData<List<InterventionEntity>> loadFromDb() {
                return database.interventionDao().selectAll();
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<List<InterventionEntity>>> createCall() {
                return api.getService().getInterventions(1);
            }
        }.asLiveData();
    }

    /**
     * Load List of speakers
     *
     * @return Resource with list of speakers
     */
    public LiveData<Resource<List<SpeakerEntity>>> loadSpeakers(boolean refresh) {
        // Same pattern as loadChairmen, pointed at the speaker DAO and the speakers endpoint.
        return new NetworkBoundResource<List<SpeakerEntity>, List<SpeakerEntity>>(executors, refresh) {

            @Override
            protected void saveCallResult(@NonNull List<SpeakerEntity> speakers) {
                saveList(speakers);
            }

            @Override
            protected boolean shouldFetch(List<SpeakerEntity> dbSpeakers) {
                // The network is asked only when no speakers are stored yet.
                return isNullOrEmpty(dbSpeakers);
            }

            protected boolean isNullOrEmpty(List<SpeakerEntity> speakers) {
                return speakers == null || speakers.isEmpty();
            }

            protected void saveList(@NonNull List<SpeakerEntity> speakers) {
                database.beginTransaction();
                database.speakerDao().insertAll(speakers);
                database.setTransactionSuccessful();
                database.endTransaction();
            }

            @NonNull
            @Override
            protected LiveData<List<SpeakerEntity>> loadFromDb() {
                return database.speakerDao().selectAll();
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<List<SpeakerEntity>>> createCall() {
                return api.getService().getSpeakers(1);
            }
        }.asLiveData();
    }

    /**
     * Load List of sessions
     *
     * @return Resource with list of sessions
     */
    public LiveData<Resource<List<SessionEntity>>> loadSessions(boolean refresh) {
        // Unlike the other loads, the network type is SessionsResponse, a wrapper that is split
        // into tag and session lists before saving. The database side still yields plain
        // SessionEntity lists.
        return new NetworkBoundResource<List<SessionEntity>, SessionsResponse>(executors, refresh) {

            @Override
            protected void saveCallResult(@NonNull SessionsResponse callResult) {
                saveSessionsResponse(callResult);
            }

            @Override
            protected boolean shouldFetch(List<SessionEntity> dbSession) {
                // Only the session table is checked, so stored sessions stop a fetch even if no
                // tags were saved.
                return isNullOrEmpty(dbSession);
            }

            protected boolean isNullOrEmpty(List<SessionEntity> sessions) {
                return sessions == null || sessions.isEmpty();
            }

            protected void saveSessionsResponse(@NonNull SessionsResponse sessionsResponse) {
                List<TagEntity> tags = sessionsResponse.getTags();
                List<SessionEntity> sessions = sessionsResponse.getSessions();

                // Tags are inserted before sessions inside one transaction. The finally block
                // always ends it, so if either insert throws, nothing is committed because
                // setTransactionSuccessful was never reached.
                database.beginTransaction();
                try {
                    database.tagDao().insertAll(tags);
                    database.sessionDao().insertAll(sessions);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }

            @NonNull
            @Override
            protected LiveData<List<SessionEntity>> loadFromDb() {
                return database.sessionDao().selectAll();
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<SessionsResponse>> createCall() {
                return api.getService().getSessions(1);
            }
        }.asLiveData();
    }

    /**
     * Add a new Session
     *
     * @param session session
     */
    public void addSession(SessionEntity session) {
        // The insert is queued on the disk executor, so this method returns before the row is
        // written. Callers see the new session through the LiveData queries rather than through a
        // return value.
        executors.getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                // The try/finally ends the transaction even when the insert throws, and in that
                // case the transaction is not marked successful.
                database.beginTransaction();
                try {
                    database.sessionDao().insert(session);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * Search session
     *
     * @param keyword search criteria
     * @return LiveData with list of matching sessions
     */
    public LiveData<List<SessionEntity>> getSession(String keyword) {

        // DiskResource runs the DAO call off the calling thread and forwards its results into the
        // returned LiveData, which holds no value until the first query result arrives.
        return new DiskResource<List<SessionEntity>>(executors) {

            @NonNull
            @Override
            protected LiveData<List<SessionEntity>> loadFromDisk() {
                // The keyword is wrapped in percent signs, so "cardio" becomes "%cardio%", the SQL
                // wildcard form that matches any value containing the keyword when compared with
                // LIKE. A null keyword becomes "%null%" through string concatenation.
                return database.sessionDao().selectSessions("%" + keyword + "%");
            }
        }.asLiveData();
    }
}
