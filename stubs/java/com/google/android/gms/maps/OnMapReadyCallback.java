// Stand-in for Google Play services (maps): receives the GoogleMap of a SupportMapFragment.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
