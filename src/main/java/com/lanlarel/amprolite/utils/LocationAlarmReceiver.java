/*
 * Each alarm broadcast first checks the current HH:mm against the trace window read from
 * PreferencesUtils. It then takes a last-known fix, GPS before network, and builds a
 * LocationTrackingObject holding the coordinates, the battery percentage and a timestamp.
 * LocationRepository inserts that object on a worker thread. goAsync keeps the broadcast open
 * until both the insert and the key_tracestore write have run.
 */
package com.lanlarel.amprolite.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fired by the tracking alarm (UtilsManager.updateLocationBackground). Inside the trace window
 * key_tracefromtime..key_tracetotime ("HH:mm"; an empty bound is open) it stores the last known
 * position in Room and marks key_tracestore so MainActivity uploads it.
 */
public class LocationAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Locale.US fixes ASCII digits, so this text can be compared character by character with
        // the stored HH:mm bounds.
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        String fromTime = PreferencesUtils.read("key_tracefromtime", "");
        String toTime = PreferencesUtils.read("key_tracetotime", "");
        // Zero-padded 24-hour strings sort in time order, so both bounds are inclusive. With from
        // "09:00" and to "18:00", "08:59" and "18:01" both return early, while "09:00" and "18:00"
        // go on to store a row.
        if ((!fromTime.equals("") && now.compareTo(fromTime) < 0) || (!toTime.equals("") && now.compareTo(toTime) > 0)) {
            return;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only cached fixes are used and no fresh request is made, so the position can be older
        // than the alarm. The network provider is asked only when GPS has nothing.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // When neither provider has a fix, nothing is stored and key_tracestore keeps its old
        // value.
        if (location == null) {
            return;
        }

        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // The same timestamp fills both curDate and storedAt.
        String storedAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());

        final LocationTrackingObject locationTrackingObject = new LocationTrackingObject();
        locationTrackingObject.setCurDate(storedAt);
        locationTrackingObject.setLat(String.valueOf(location.getLatitude()));
        locationTrackingObject.setLng(String.valueOf(location.getLongitude()));
        // Every row from this receiver carries the same markers: isAuto and isStored "1", geofence
        // and salesChannelId "0", and an empty address.
        locationTrackingObject.setIsAuto("1");
        locationTrackingObject.setAddress("");
        locationTrackingObject.setIsStored("1");
        locationTrackingObject.setStoredAt(storedAt);
        locationTrackingObject.setGeofence("0");
        locationTrackingObject.setSalesChannelId("0");
        // BATTERY_PROPERTY_CAPACITY is the remaining charge in percent, stored as text such as
        // "73".
        locationTrackingObject.setBatLevel(String.valueOf(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)));

        // Room refuses the main thread, so the row is written on a worker thread.
        final PendingResult pendingResult = goAsync();
        // The flag is written after the insert, so it is raised only once the row exists. finish()
        // comes last, so the broadcast stays open until both steps are done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new LocationRepository(context).insertTask(locationTrackingObject);
                PreferencesUtils.write("key_tracestore", "1");
                pendingResult.finish();
            }
        }).start();
    }
}
