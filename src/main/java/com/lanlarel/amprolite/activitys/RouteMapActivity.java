/*
 * Reads a title and a parcelled list of route entries from the launch extras, puts the title on
 * the toolbar, then asks the map fragment for its map asynchronously. When the map is ready, each
 * entry whose latitude and longitude strings pass UtilsManager.validStringValue becomes a marker,
 * and entries failing that check are skipped without notice.
 */
package com.lanlarel.amprolite.activitys;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.MyRoutesObjects;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.ArrayList;

/**
 * Shows the channels of a route plan ("route_data" from MyRoutesActivity) as markers titled with
 * the channel name; the camera ends on the last one.
 */
public class RouteMapActivity extends BaseActivity implements OnMapReadyCallback {

    String title = "";
    ArrayList<MyRoutesObjects> routeData = new ArrayList<>();

    @Override
    protected int getResourceId() {
        return R.layout.activity_route_map;
    }

    @Override
    protected void initClass() {
        Bundle bundle = initBundle();
        if (bundle != null) {
            title = bundle.getString("title", "");
            // Replaces the empty default list with the parcelled one under "route_data";
            // onMapReady iterates whatever list this leaves.
            routeData = bundle.getParcelableArrayList("route_data");
        }
        initDefaultToolBar(title);
    }

    @Override
    protected void initViews() {
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is the callback for this request and fires once the fragment has a map, so
        // markers are drawn there rather than here.
        supportMapFragment.getMapAsync(this);
    }

    @Override
    protected void initAPI() {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        for (MyRoutesObjects route : routeData) {
            if (UtilsManager.validStringValue(route.getLat()) && UtilsManager.validStringValue(route.getLong())) {
                LatLng latLng = new LatLng(Double.parseDouble(route.getLat()), Double.parseDouble(route.getLong()));
                googleMap.addMarker(new MarkerOptions().position(latLng).title(route.getChannelName()));
                // moveCamera jumps without animation, and each valid entry replaces the previous
                // camera position at zoom level 12.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
            }
        }
    }
}
