/*
 * Room DAO for the speakers table that exposes all rows as observable LiveData and a bulk insert.
 */
package com.drareren.sofcot2018.database.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.drareren.sofcot2018.database.entities.SpeakerEntity;

import java.util.List;

@Dao
public interface SpeakerDao {

    @Query("SELECT * FROM speakers")
    LiveData<List<SpeakerEntity>> selectAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SpeakerEntity> speakers);

}
