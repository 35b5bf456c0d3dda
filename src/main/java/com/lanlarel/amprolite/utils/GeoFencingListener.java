/*
 * Runs on the IntentService worker thread, so the blocking server calls happen off the main
 * thread. Each event's triggering location is turned into latitude, longitude, a street address
 * and a local timestamp, and that one set is submitted once per triggering geofence.
 */
package com.lanlarel.amprolite.utils;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Receives the geofence transitions MainActivity registers on sales channels (request id =
 * SalesChannelId) and sends each ENTER or EXIT to the server.
 */
public class GeoFencingListener extends IntentService {

    private static final String TAG = "GeoFencingListener";

    public GeoFencingListener() {
        super("GeoFencingListener");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An event with an error carries no usable transition, so nothing is sent.
        if (geofencingEvent.hasError()) {
            Log.d(TAG, "Geofencing error");
            return;
        }

        int transition = geofencingEvent.getGeofenceTransition();
        // Other transitions, such as dwell, are ignored.
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER || transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            Location location = geofencingEvent.getTriggeringLocation();
            String lat = String.valueOf(location.getLatitude());
            String lng = String.valueOf(location.getLongitude());
            String address = UtilsManager.getAddressFromLatitudeLongitude(this, location.getLatitude(), location.getLongitude());
            // Locale.US keeps the digits ASCII whatever the device language; the time is in the
            // device's default time zone.
            String storedAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());

            ServicesApi servicesApi = new ServicesApi(this);
            for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
                // Each geofence has its own try, so one failed submission does not stop the rest.
                try {
                    JSONObject result = servicesApi.submitGeoPunchData(lat, lng, address, geofence.getRequestId(), storedAt);
                    Log.d(TAG, result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
