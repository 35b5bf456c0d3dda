// Stand-in for Google Play services (location): reads a geofence transition from the Intent GeofencingApi sends (extras EXTRA_TRANSITION int, EXTRA_REQUEST_IDS string list, EXTRA_LOCATION Location).
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.api.CommonStatusCodes;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {

    public static final String EXTRA_TRANSITION = "gms_geofence_transition";
    public static final String EXTRA_REQUEST_IDS = "gms_geofence_request_ids";
    public static final String EXTRA_LOCATION = "gms_geofence_location";

    private final int transition;
    private final List<Geofence> triggeringGeofences = new ArrayList<>();
    private final Location triggeringLocation;

    private GeofencingEvent(Intent intent) {
        transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        ArrayList<String> requestIds = intent.getStringArrayListExtra(EXTRA_REQUEST_IDS);
        if (requestIds != null) {
            for (String requestId : requestIds) {
                triggeringGeofences.add(new Geofence.Builder().setRequestId(requestId).build());
            }
        }
        triggeringLocation = intent.getParcelableExtra(EXTRA_LOCATION);
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent);
    }

    /** An Intent without the transition extra did not come from GeofencingApi. */
    public boolean hasError() {
        return transition == -1;
    }

    public int getErrorCode() {
        // Any error gives CommonStatusCodes.ERROR, since no error code travels in the Intent; the
        // real event reports GeofenceStatusCodes values such as GEOFENCE_NOT_AVAILABLE.
        return hasError() ? CommonStatusCodes.ERROR : -1;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }

    public Location getTriggeringLocation() {
        return triggeringLocation;
    }
}
