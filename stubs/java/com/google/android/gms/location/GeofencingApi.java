// Stand-in for Google Play services (location): keeps the added geofences and checks each LocationManager fix against them, sending the PendingIntent with the GeofencingEvent extras on ENTER/EXIT.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class GeofencingApi {

    private static class Fence {
        final Geofence geofence;
        final PendingIntent pendingIntent;
        final int initialTrigger;
        /** 0 before the first fix, then GEOFENCE_TRANSITION_ENTER (inside) or GEOFENCE_TRANSITION_EXIT (outside). */
        int state;

        Fence(Geofence geofence, PendingIntent pendingIntent, int initialTrigger) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.initialTrigger = initialTrigger;
        }
    }

    private final Map<String, Fence> fences = new LinkedHashMap<>();
    private Context context;
    private LocationManager locationManager;
    private final android.location.LocationListener locationListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            checkGeofences(location);
        }
    };

    GeofencingApi() {
    }

    /**
     * A geofence with the request id of a kept one replaces it. A LocationManager other than the
     * one listened to (a new application, e.g. the next Robolectric test) starts with no geofences.
     */
    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        LocationManager current = LocationServices.getLocationManager(client);
        if (current != locationManager) {
            fences.clear();
            context = client.getContext().getApplicationContext();
            locationManager = current;
            for (String provider : LocationServices.getProviders(locationManager)) {
                // Each fix from the GPS and network providers is checked against every fence as it
                // arrives, with no minimum time or distance between checks.
                locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
            }
        }
        for (Geofence geofence : request.geofences) {
            fences.put(geofence.getRequestId(), new Fence(geofence, pendingIntent, request.initialTrigger));
        }
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }

    private void checkGeofences(Location location) {
        Map<PendingIntent, ArrayList<String>> entered = new LinkedHashMap<>();
        Map<PendingIntent, ArrayList<String>> exited = new LinkedHashMap<>();
        float[] distance = new float[1];
        for (Fence fence : fences.values()) {
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    fence.geofence.latitude, fence.geofence.longitude, distance);
            boolean inside = distance[0] <= fence.geofence.radius;
            int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            boolean changed;
            if (fence.state == 0) {
                int trigger = inside ? GeofencingRequest.INITIAL_TRIGGER_ENTER : GeofencingRequest.INITIAL_TRIGGER_EXIT;
                // A first fix can report only ENTER or EXIT here; INITIAL_TRIGGER_DWELL has no
                // effect.
                changed = (fence.initialTrigger & trigger) != 0;
            } else {
                changed = fence.state != transition;
            }
            fence.state = transition;
            // DWELL in transitionTypes never matches, since state only takes ENTER or EXIT, while
            // Play services reports dwell after the loitering delay; so a fence asking only for
            // DWELL never fires here.
            if (changed && (fence.geofence.transitionTypes & transition) != 0) {
                Map<PendingIntent, ArrayList<String>> group = inside ? entered : exited;
                ArrayList<String> requestIds = group.get(fence.pendingIntent);
                if (requestIds == null) {
                    requestIds = new ArrayList<>();
                    group.put(fence.pendingIntent, requestIds);
                }
                requestIds.add(fence.geofence.getRequestId());
            }
        }
        send(entered, Geofence.GEOFENCE_TRANSITION_ENTER, location);
        send(exited, Geofence.GEOFENCE_TRANSITION_EXIT, location);
    }

    private void send(Map<PendingIntent, ArrayList<String>> group, int transition, Location location) {
        for (Map.Entry<PendingIntent, ArrayList<String>> entry : group.entrySet()) {
            Intent intent = new Intent();
            intent.putExtra(GeofencingEvent.EXTRA_TRANSITION, transition);
            intent.putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, entry.getValue());
            intent.putExtra(GeofencingEvent.EXTRA_LOCATION, location);
            try {
                entry.getKey().send(context, 0, intent);
            } catch (PendingIntent.CanceledException e) {
                Log.w("GeofencingApi", "PendingIntent cancelled", e);
            }
        }
    }
}
