/*
 * Room DAO for the sessions table: the full read and the text search both return LiveData, and
 * both inserts replace rows with matching ids.
 */
package com.drareren.sofcot2018.database.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.drareren.sofcot2018.database.entities.SessionEntity;

import java.util.List;

@Dao
public interface SessionDao {

    @Query("SELECT * FROM sessions")
    LiveData<List<SessionEntity>> selectAll();

    /**
     * The one bound :query value is tested against title, room and theme label, and LIKE adds no
     * wildcards: passing "%hip%" matches any of those columns containing hip, while plain "hip"
     * matches only whole values, ignoring ASCII case in SQLite.
     */
    @Query("SELECT * FROM sessions WHERE title LIKE :query " +
            "OR room LIKE :query " +
            "OR labelThemeSession LIKE :query")
    LiveData<List<SessionEntity>> selectSessions(String query);


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SessionEntity> sessions);

    /**
     * Single-row variant of insertAll with the same replace-on-conflict rule.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SessionEntity sessions);

}
