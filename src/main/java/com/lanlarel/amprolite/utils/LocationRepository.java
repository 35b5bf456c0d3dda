/*
 * Stores location tracking records in the Room database "AmProLite.db" through its DAO. updateTask
 * and clearLocationData run on AsyncTask background threads. insertTask and getLocationAll run on
 * the caller's thread, and Room rejects main-thread queries unless allowed, which this builder
 * does not do.
 */
package com.lanlarel.amprolite.utils;

import android.annotation.SuppressLint;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class LocationRepository {
    private MyDatabase myDatabase;

    /**
     * Each repository builds its own database object on the same file.
     */
    public LocationRepository(Context context) {
        myDatabase = Room.databaseBuilder(context, MyDatabase.class, "AmProLite.db")
                .build();
    }


    @SuppressLint("StaticFieldLeak")
    public void insertTask(LocationTrackingObject locationTrackingObject) {

        myDatabase.myDao().insertTask(locationTrackingObject);

    }


    @SuppressLint("StaticFieldLeak")
    public void updateTask(final LocationTrackingObject locationTrackingObject) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                myDatabase.myDao().updateTask(locationTrackingObject);
                return null;
            }
        }.execute();

    }

    @SuppressLint("StaticFieldLeak")
    public void clearLocationData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                myDatabase.myDao().deleteLocation();
                return null;
            }
        }.execute();
    }


    /**
     * Returns synchronously on the calling thread.
     */
    public List<LocationTrackingObject> getLocationAll() {
        return myDatabase.myDao().fetchAllTasks();
    }

}
