// Stand-in for Google Play services (maps.model): a marker on a GoogleMap stand-in; showInfoWindow only records that it is shown.
package com.google.android.gms.maps.model;

public class Marker {

    private final LatLng position;
    private final String snippet;
    private final BitmapDescriptor icon;
    private String title;
    private boolean infoWindowShown;

    /**
     * Built straight from MarkerOptions here, while apps get real markers from
     * GoogleMap.addMarker.
     */
    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
