// Stand-in for Google Play services (location): fused location served by Android's LocationManager (GPS and network providers).
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        LocationManager locationManager = LocationServices.getLocationManager(client);
        for (String provider : LocationServices.getProviders(locationManager)) {
            // Each available GPS and network provider is asked separately with the request's
            // interval and no minimum distance, unlike one fused stream, so the listener can get
            // fixes from both.
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0, forward, Looper.getMainLooper());
        }
        listeners.put(listener, forward);
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            LocationServices.getLocationManager(client).removeUpdates(forward);
        }
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager = LocationServices.getLocationManager(client);
        Location last = null;
        for (String provider : LocationServices.getProviders(locationManager)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // The newest last-known fix among GPS and network by fix time is kept, not a fused
            // estimate; null when neither has one.
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }
}
