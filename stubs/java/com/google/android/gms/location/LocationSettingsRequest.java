// Stand-in for Google Play services (location): the settings to check; SettingsApi only checks that a location provider is on.
package com.google.android.gms.location;

public class LocationSettingsRequest {

    public static class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
