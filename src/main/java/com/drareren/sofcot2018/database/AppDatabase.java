/*
 * Room database over six entity tables, with one DAO accessor per table whose implementation Room
 * generates. getInstance builds a single shared instance on its first call, using double-checked
 * locking. Every later caller gets that same instance, whatever context or executors it passes.
 */
package com.drareren.sofcot2018.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.drareren.sofcot2018.AppExecutors;
import com.drareren.sofcot2018.database.dao.ChairmenDao;
import com.drareren.sofcot2018.database.dao.ExhibitorDao;
import com.drareren.sofcot2018.database.dao.InterventionDao;
import com.drareren.sofcot2018.database.dao.SessionDao;
import com.drareren.sofcot2018.database.dao.SpeakerDao;
import com.drareren.sofcot2018.database.dao.TagDao;
import com.drareren.sofcot2018.database.entities.ChairmenEntity;
import com.drareren.sofcot2018.database.entities.ExhibitorEntity;
import com.drareren.sofcot2018.database.entities.InterventionEntity;
import com.drareren.sofcot2018.database.entities.SessionEntity;
import com.drareren.sofcot2018.database.entities.SpeakerEntity;
import com.drareren.sofcot2018.database.entities.TagEntity;

/**
 * Version 1 with no exported schema: changing any entity's columns means raising the version and
 * giving Room a migration.
 */
@Database(entities = {
        SessionEntity.class,
        TagEntity.class,
        InterventionEntity.class,
        ExhibitorEntity.class,
        ChairmenEntity.class,
        SpeakerEntity.class
}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    /**
     * Must differ from the file of utils/DatabaseUtils: both schemas have
     * a chairmen table and that file already exists at version 1.
     */
    private static final String DATABASE_NAME = "room.db";

    // volatile makes the double-checked locking hold: a thread that sees a non-null instance also
    // sees it fully built.
    private static volatile AppDatabase instance;

    public abstract ChairmenDao chairmenDao();

    public abstract ExhibitorDao exhibitorDao();

    public abstract InterventionDao interventionDao();

    public abstract SessionDao sessionDao();

    public abstract SpeakerDao speakerDao();

    public abstract TagDao tagDao();

    /**
     * @param executors not used yet: the database is filled from the network, not pre-populated
     */
    public static AppDatabase getInstance(final Context context, final AppExecutors executors) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding on to an Activity.
                    // The builder has no allowMainThreadQueries, so synchronous DAO queries must
                    // run off the main thread.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return instance;
    }
}
