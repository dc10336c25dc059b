/*
 * Room DAO for the interventions table that exposes all rows as observable LiveData and a bulk
 * insert.
 */
package com.drareren.sofcot2018.database.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.drareren.sofcot2018.database.entities.InterventionEntity;

import java.util.List;

@Dao
public interface InterventionDao {

    @Query("SELECT * FROM interventions")
    LiveData<List<InterventionEntity>> selectAll();

    /**
     * Rows are keyed by the Id from the JSON, so reloading the same interventions replaces the
     * existing rows rather than duplicating them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<InterventionEntity> interventions);

}
