// Stand-in for Google Play services (location): entry points of the location APIs, all served by Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class LocationServices {

    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final SettingsApi SettingsApi = new SettingsApi();
    public static final GeofencingApi GeofencingApi = new GeofencingApi();

    static LocationManager getLocationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The GPS and network providers this LocationManager has. */
    static List<String> getProviders(LocationManager locationManager) {
        // Only GPS and network are used, so the passive provider and any other never feed fused
        // updates, last location or geofence checks here.
        List<String> providers = new ArrayList<>();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                providers.add(provider);
            }
        }
        return providers;
    }
}
