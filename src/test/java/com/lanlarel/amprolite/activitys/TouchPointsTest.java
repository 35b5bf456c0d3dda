/*
 * Drives the touch point list and add screens under Robolectric and then reads the salesChannels
 * array of StubServer.db() to check what was saved. Each test reaches the add screen either
 * through the intent the list starts for a result or by building it directly. It fills in the
 * fields and submits through the shared submit steps. The list is checked through its
 * RecyclerView: after the add screen's result is handed back, the row count must grow by one and
 * the new row must be found.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.TouchPointsAdapter;

import stubserver.StubServer;

public class TouchPointsTest extends AppTest {

    /**
     * Signs in before building, so the list's setup() (create, start, resume) runs with a
     * signed-in session; the title extra is passed along, and the resumed activity is returned.
     */
    private TouchPointsActivity list() throws Exception {
        signIn();
        return Robolectric.buildActivity(TouchPointsActivity.class, new Intent(app, TouchPointsActivity.class)
                .putExtra("title", "Touch Points")).setup().get();
    }

    /**
     * Linear scan by exact ChannelName that returns the first match, or null when none matches; a
     * later get() on that null throws NullPointerException rather than failing an assertion.
     */
    private static JsonObject channel(String name) {
        for (Object c : StubServer.db().getAsJsonArray("salesChannels"))
            if (((JsonObject) c).get("ChannelName").getAsString().equals(name)) return (JsonObject) c;
        return null;
    }

    /** Picks state, district and type, types the pincode and submits. */
    static void submit(AddTouchPointsActivity add) {
        add.findViewById(R.id.etStateOfTouchPoint).performClick();
        pick(add, "Madhya Pradesh");
        add.findViewById(R.id.etDistrictOfTouchPoint).performClick();
        pick(add, "Bhopal");
        add.findViewById(R.id.etChannelType).performClick();
        pick(add, "Retailer");
        ((EditText) add.findViewById(R.id.etPinCodeOfTouchPoint)).setText("462016");
        add.findViewById(R.id.btnaddTouchPoints).performClick();
        // Callers read the saved channel right after this returns, so it blocks until the add
        // screen is finishing, which the tests take as the save being done.
        waitFor(add::isFinishing);
    }

    @Test
    public void addsATouchPointAtAPickedPlaceAndTheListShowsIt() throws Exception {
        TouchPointsActivity list = list();
        list.findViewById(R.id.fabAddTouchPoint).performClick();
        // The list must have started the add screen for a result; that intent is reused both to
        // build the add screen and later to hand a result back to the list.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        AddTouchPointsActivity add = Robolectric.buildActivity(AddTouchPointsActivity.class, request.intent).setup().get();
        add.findViewById(R.id.ivSearchLocation).performClick();
        ShadowActivity.IntentForResult places = shadowOf(add).getNextStartedActivityForResult();
        // Tapping the search icon must launch the Places autocomplete picker; the test answers it
        // directly with RESULT_OK and name, address and coordinate extras instead of running the
        // picker.
        assertEquals(PlaceAutocomplete.ACTION_PICK_PLACE, places.intent.getAction());
        shadowOf(add).receiveResult(places.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_NAME, "Lake View Kirana").putExtra(PlaceAutocomplete.EXTRA_ADDRESS, "Lake Road, Bhopal")
                .putExtra(PlaceAutocomplete.EXTRA_LATITUDE, 23.2491).putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, 77.3806));
        // No name is typed in this test, so the picked place name is what channel() looks up after
        // submitting.
        assertEquals("Lake Road, Bhopal", ((EditText) add.findViewById(R.id.etAddressOfTouchPoint)).getText().toString());
        submit(add);

        JsonObject point = channel("Lake View Kirana");
        // Coordinates are compared as strings, so the stored values must keep 23.2491 and 77.3806
        // exactly; the picked address is stored under VillageName.
        assertEquals("23.2491", point.get("Lat").getAsString());
        assertEquals("77.3806", point.get("Lng").getAsString());
        assertEquals("Lake Road, Bhopal", point.get("VillageName").getAsString());
        assertEquals(11, point.get("DistrictId").getAsInt());
        RecyclerView rows = list.findViewById(R.id.rvAll);
        // Row count before the list hears back, the baseline for the shown + 1 check below.
        int shown = rows.getAdapter().getItemCount();
        // The result is delivered as RESULT_CANCELED with no data, yet the list is still expected
        // to gain a row, so a reload that ran only on RESULT_OK would fail this test.
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> rows.getAdapter().getItemCount() == shown + 1);
        // RecyclerView binds only rows near the viewport, so the new last row at index shown is
        // scrolled to before it is searched for.
        rows.scrollToPosition(shown);
        waitFor(() -> row(rows, "Lake View Kirana") != null);
    }

    @Test
    public void withoutAPlaceTheCurrentPositionIsUsedAndANameIsRequired() throws Exception {
        signIn();
        AddTouchPointsActivity add = Robolectric.buildActivity(AddTouchPointsActivity.class, new Intent(app, AddTouchPointsActivity.class)
                .putExtra("title", "Add Touch Point").putExtra("user_id", 101)).setup().get();
        // The position is set after setup and no place is picked, so the saved Lat and Lng are
        // expected to match these coordinates.
        moveTo(23.2207, 77.4398);
        int channels = StubServer.db().getAsJsonArray("salesChannels").size();
        // Submitting with an empty name must set that error on the name field; drainTasks lets
        // pending work finish before the channel count is compared, so a late save would still be
        // caught.
        add.findViewById(R.id.btnaddTouchPoints).performClick();
        assertEquals("Please enter touch point name", ((EditText) add.findViewById(R.id.etNameOfTouchPoint)).getError().toString());
        drainTasks();
        assertEquals(channels, StubServer.db().getAsJsonArray("salesChannels").size());

        ((EditText) add.findViewById(R.id.etNameOfTouchPoint)).setText("Habibganj Seeds");
        submit(add);
        JsonObject point = channel("Habibganj Seeds");
        assertEquals("23.2207", point.get("Lat").getAsString());
        assertEquals("77.4398", point.get("Lng").getAsString());
    }

    @Test
    public void listShowsTheRouteTouchPointsWithTheirDistanceFromTheFirst() throws Exception {
        RecyclerView rows = list().findViewById(R.id.rvAll);
        waitFor(() -> row(rows, "Karond Krishi Mandi") != null);
        // The first route point is the starting point, so its distance is 0.0 KM; distances show
        // one decimal, as in 8.8 KM.
        assertEquals("Distance from starting point : 0.0 KM", distance(rows, "Sharma Agro Traders"));
        assertEquals("Distance from starting point : 8.8 KM", distance(rows, "Karond Krishi Mandi"));
    }

    @Test
    public void aTappedTouchPointReachesTheListsListener() throws Exception {
        RecyclerView rows = list().findViewById(R.id.rvAll);
        waitFor(() -> row(rows, "Karond Krishi Mandi") != null);
        // The adapter's setOnItemClickListner is handed over as a method reference, so the helper
        // can register a listener of its own for the tap on that row.
        assertTapReported(rows, "Karond Krishi Mandi", ((TouchPointsAdapter) rows.getAdapter())::setOnItemClickListner);
    }

    private static String distance(RecyclerView rows, String name) {
        // Reads the distance label of a named row; row gives null for a row that is not bound, so
        // callers wait for the row first.
        return ((TextView) row(rows, name).findViewById(R.id.tv_marketBeatChannelDistance)).getText().toString();
    }
}
