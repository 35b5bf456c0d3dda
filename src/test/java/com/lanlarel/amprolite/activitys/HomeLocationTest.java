/*
 * Checks that updating the home location takes the phone's current position, which moveTo sets.
 * After confirmation, the screen writes that position to the signed-in user's server record and to
 * the home_lat and home_lng preferences. The success dialog then moves the map marker and reloads
 * the web view with the new coordinates. A fresh user is added so the update touches no other
 * account.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.PreferencesUtils;

import stubserver.StubServer;

public class HomeLocationTest extends AppTest {

    @Test
    public void updateStoresTheCurrentPositionOnServerAndPhone() throws Exception {
        addUser("9000000105", "Home@123", false);
        signIn("9000000105", "Home@123");
        moveTo(23.3001, 77.5002);
        HomeLocationActivity home = Robolectric.buildActivity(HomeLocationActivity.class,
                new Intent(app, HomeLocationActivity.class).putExtra("title", "Home location")).setup().get();
        waitFor(() -> home.googleMap != null);
        // The marker starts at a point other than the current position, so the later marker check
        // proves the update moved it.
        assertEquals(new LatLng(23.2599, 77.4126), home.googleMap.getMarkers().get(0).getPosition());

        home.findViewById(R.id.btnUpdateLocation).performClick();
        // Update first asks for confirmation, and the dialog's confirm button has the id
        // btnDownloadApp.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDownloadApp).performClick();
        waitFor(() -> "23.3001".equals(PreferencesUtils.read("home_lat", "")));
        assertEquals("77.5002", PreferencesUtils.read("home_lng", ""));
        // Only the matching user's row is asserted, so if no row had this number the loop would
        // pass without checking anything.
        for (JsonElement e : StubServer.db().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("MobileNo").getAsString().equals("9000000105")) {
                assertEquals("23.3001", u.get("HomeLat").getAsString());
                assertEquals("77.5002", u.get("HomeLng").getAsString());
            }
        }

        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Home location updated successfully", ((TextView) done.findViewById(R.id.tvAlertMessage)).getText().toString());
        // Closing the success dialog with its cancel button comes before the marker and web view
        // checks.
        done.findViewById(R.id.btnAlertCancel).performClick();
        assertEquals(new LatLng(23.3001, 77.5002), home.googleMap.getMarkers().get(0).getPosition());
        assertTrue(shadowOf((WebView) home.findViewById(R.id.wvHomeLocation)).getLastLoadData().data.contains("23.3001,77.5002"));
    }
}
