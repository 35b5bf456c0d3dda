/*
 * Room generates the implementation of these calls on the LocationTrackingObject table. Each call
 * runs synchronously on the calling thread.
 */
package com.lanlarel.amprolite.utils;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface MyDao {

    @Insert
    void insertTask(LocationTrackingObject locationTrackingObject);

    @Update
    void updateTask(LocationTrackingObject locationTrackingObject);

    /**
     * Empties the whole table, with no filter.
     */
    @Query("DELETE FROM LocationTrackingObject")
    void deleteLocation();

    @Query("SELECT * FROM LocationTrackingObject")
    List<LocationTrackingObject> fetchAllTasks();
}
