/*
 * Drives the route-plan list end to end under Robolectric. It follows one plan's visitor count to
 * that visitor's touch points, then adds a touch point from the plan row. It checks both the stub
 * server's stored channel and the refreshed row. Each screen is built from the intent the previous
 * screen started, and queued background work is drained before any list row is read. The app under
 * test and this test share the stub database, so the check and the cleanup both lock on the
 * StubServer class.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.UtilsManager;

import stubserver.StubServer;

public class RouteOfListTest extends AppTest {

    /**
     * Reads the text of the view with the given id inside the row of the list that row matches by
     * its label.
     */
    private static String text(RecyclerView list, String row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getText().toString();
    }

    @Test
    public void aPlansVisitorShowsItsTouchPointsAndATouchPointIsAddedToThatPlan() throws Exception {
        signIn();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UtilsManager.setIntentData("1526", "Route Visitors", home);
        // The plain host activity is only a launch point: setIntentData starts the list from it,
        // and next returns what it started as a RouteOfListActivity.
        RouteOfListActivity plans = next(home, RouteOfListActivity.class);
        // Runs the queued background loads, so the list has its rows before they are read.
        drainTasks();
        RecyclerView list = plans.findViewById(R.id.rvAll);
        assertEquals("1 >>", text(list, "Sehore Rural Beat", R.id.tv_routeVisitors));

        row(list, "Sehore Rural Beat").findViewById(R.id.tv_routeVisitors).performClick();
        RouteVisitorsActivity visitors = next(plans, RouteVisitorsActivity.class);
        drainTasks();
        RecyclerView visitorList = visitors.findViewById(R.id.rvAll);
        // "2 >>" is the touch-point count shown on the visitor's row; the tap goes to that text
        // view, not to the row.
        assertEquals("2 >>", text(visitorList, "Amit Patel", R.id.tv_vehicleTouchPoint));
        row(visitorList, "Amit Patel").findViewById(R.id.tv_vehicleTouchPoint).performClick();
        TouchPointsActivity points = next(visitors, TouchPointsActivity.class);
        drainTasks();
        assertNotNull(row(points.findViewById(R.id.rvAll), "Kisan Seva Kendra"));

        // Looks up plan 602's Channels array in the stub database. The test later reads the new
        // stop from this same array, so it relies on it being the live array the server appends
        // to; its size before the add marks where the added entries begin.
        JsonArray stops = null;
        for (JsonElement route : StubServer.db().getAsJsonArray("routes"))
            if (route.getAsJsonObject().get("RoutePlanId").getAsInt() == 602) stops = route.getAsJsonObject().getAsJsonArray("Channels");
        int before = stops.size();
        // The finally block trims the array back to its old size even when an assertion fails, so
        // later tests see the plan's original stops.
        try {
            row(list, "Sehore Rural Beat").findViewById(R.id.ll_addTouchPoints).performClick();
            // The add screen is started for a result, so it is rebuilt from the captured intent to
            // receive the extras the list passed.
            ShadowActivity.IntentForResult request = shadowOf(plans).getNextStartedActivityForResult();
            AddTouchPointsActivity add = Robolectric.buildActivity(AddTouchPointsActivity.class, request.intent).setup().get();
            // Sets the device position before the form is filled and submitted.
            moveTo(23.2041, 77.0848);
            ((EditText) add.findViewById(R.id.etNameOfTouchPoint)).setText("Sehore Agri Point");
            TouchPointsTest.submit(add);
            // The newest stop's SalesChannelId is looked up in salesChannels, and its ChannelName
            // must be the name typed into the form.
            synchronized (StubServer.class) {
                String last = stops.get(stops.size() - 1).getAsJsonObject().get("SalesChannelId").getAsString();
                String name = null;
                for (JsonElement c : StubServer.db().getAsJsonArray("salesChannels"))
                    if (c.getAsJsonObject().get("SalesChannelId").getAsString().equals(last)) name = c.getAsJsonObject().get("ChannelName").getAsString();
                assertEquals("Sehore Agri Point", name);
            }
            // A cancelled result with no data is handed back, yet after draining tasks the row
            // must read "3 Touch Points", so the list refreshes on return even without a result
            // intent.
            shadowOf(plans).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
            drainTasks();
            assertEquals("3 Touch Points", text(list, "Sehore Rural Beat", R.id.tv_routeTouchPoints));
        } finally {
            synchronized (StubServer.class) {
                while (stops.size() > before) stops.remove(before);
            }
        }
    }
}
