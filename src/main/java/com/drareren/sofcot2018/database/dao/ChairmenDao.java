/*
 * Room DAO for the chairmen table that reads all rows as observable LiveData and inserts lists in
 * bulk.
 */
package com.drareren.sofcot2018.database.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.drareren.sofcot2018.database.entities.ChairmenEntity;

import java.util.List;

@Dao
public interface ChairmenDao {

    @Query("SELECT * FROM chairmen")
    LiveData<List<ChairmenEntity>> selectAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ChairmenEntity> chairmen);

}
