/*
 * Room DAO for the tags table whose queries return plain lists synchronously rather than LiveData,
 * so Room runs them on the caller's thread and by default rejects them on the main thread.
 */
package com.drareren.sofcot2018.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.drareren.sofcot2018.database.entities.TagEntity;

import java.util.List;

@Dao
public interface TagDao {

    @Query("SELECT * FROM tags")
    List<TagEntity> selectAll();

    /**
     * An id with no matching row yields an empty list, not null.
     */
    @Query("SELECT * FROM tags WHERE id = :id")
    List<TagEntity> selectById(int id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<TagEntity> tags);

}
