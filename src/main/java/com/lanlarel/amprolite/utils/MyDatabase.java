/*
 * Room database whose only table is LocationTrackingObject, at schema version 1, handing out
 * MyDao.
 */
package com.lanlarel.amprolite.utils;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {LocationTrackingObject.class}, version = 1, exportSchema = false)
public abstract class MyDatabase extends RoomDatabase {

    public abstract MyDao myDao();
}
