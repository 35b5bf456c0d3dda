/*
 * Follows a geofence from the channel list to the server. Opening the sales channel list must
 * store fences under key_geofence_location, and MainActivity is started afterwards. Moving into
 * one fence must start GeoFencingListener with an enter transition naming that channel. Running
 * that service must then add a GeoFence punch for the channel with the fence's latitude and user
 * 101.
 */
package com.lanlarel.amprolite.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.MainActivity;
import com.lanlarel.amprolite.activitys.SalesChannelListActivity;

import stubserver.StubServer;

public class GeofenceTest extends AppTest {

    @Test
    public void enteringAListedChannelsCircleSendsAGeofencePunchForThatChannel() throws Exception {
        signIn();
        Robolectric.buildActivity(SalesChannelListActivity.class, new Intent(app, SalesChannelListActivity.class)
                .putExtra("title", "Sales Channels").putExtra("pageId", "1585").putExtra("is_loadmore_data", true)).setup();
        waitFor(() -> !PreferencesUtils.read("key_geofence_location", "").isEmpty());
        JSONArray fences = new JSONArray(PreferencesUtils.read("key_geofence_location", ""));
        JSONObject fence = fences.getJSONObject(0);
        // Skips fences with an empty Lat; getJSONObject throws JSONException when it runs past the
        // end, so a list without any positioned fence fails here.
        for (int i = 1; fence.getString("Lat").isEmpty(); i++) fence = fences.getJSONObject(i);

        Robolectric.buildActivity(MainActivity.class).setup();
        drainTasks();
        // Moves to the fence's own coordinates, so the position is inside its circle.
        moveTo(fence.getDouble("Lat"), fence.getDouble("Lng"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent entered = null;
        // Drains every started service and keeps the last one with an enter transition; a missing
        // transition extra gives 0, which is not the enter value.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; )
            if (started.getIntExtra(GeofencingEvent.EXTRA_TRANSITION, 0) == Geofence.GEOFENCE_TRANSITION_ENTER) entered = started;
        assertEquals(GeoFencingListener.class.getName(), entered.getComponent().getClassName());
        assertTrue(entered.getStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS).contains(fence.getString("SalesChannelId")));

        // Runs the service directly on the captured intent.
        Robolectric.buildIntentService(GeoFencingListener.class, entered).create().handleIntent();
        JsonObject punch = null;
        // Takes the last GeoFence punch for that channel in the array.
        for (Object p : StubServer.db().getAsJsonArray("punches"))
            if (((JsonObject) p).get("Source").getAsString().equals("GeoFence")
                    && ((JsonObject) p).get("SalesChannelId").getAsInt() == fence.getInt("SalesChannelId")) punch = (JsonObject) p;
        assertEquals(fence.getDouble("Lat"), punch.get("Lat").getAsDouble(), 1e-9);
        assertEquals(101, punch.get("UserId").getAsInt());
    }
}
