/*
 * Checks the route-plan screens for two cases. For a user with plans, the plans list opens a
 * plan's channel list, and that list's map menu shows one marker per channel. For a user without
 * plans, the list shows the server's not-found message. Screens are built from an intent carrying
 * a "title" extra or taken with next from the screen that started them. waitFor polls until the
 * asynchronous loads have filled the views.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;

public class RouteTest extends AppTest {

    @Test
    public void planOpensItsChannelsAndTheirMap() throws Exception {
        signIn();
        RouteActivity plans = Robolectric.buildActivity(RouteActivity.class,
                new Intent(app, RouteActivity.class).putExtra("title", "Route Plans")).setup().get();
        RecyclerView rv = plans.findViewById(R.id.rvAll);
        // Waits for at least two rows instead of a fixed delay, because the plans load in the
        // background.
        waitFor(() -> rv.getChildCount() >= 2);
        assertTrue(texts(plans).containsAll(List.of("Bhopal City Beat", "Sehore Rural Beat", "2 Touch Points")));

        // The tap goes to the card view inside the row; the next screen's intent must carry plan
        // id 602 under route_plan_id.
        row(rv, "Sehore Rural Beat").findViewById(R.id.cvRouteItem).performClick();
        MyRoutesActivity channels = next(plans, MyRoutesActivity.class);
        assertEquals(602, channels.getIntent().getIntExtra("route_plan_id", 0));
        RecyclerView rows = channels.findViewById(R.id.rvAll);
        waitFor(() -> rows.getChildCount() == 2);
        assertTrue(texts(channels).containsAll(List.of("Kisan Seva Kendra", "Patel Fertilizers")));
        // View.performClick returns true only when an OnClickListener handled the tap, so this
        // checks that the channel row has one.
        assertTrue("a tap reaches the screen's listener", row(rows, "Kisan Seva Kendra").performClick());

        shadowOf(channels).clickMenuItem(R.id.action_map);
        RouteMapActivity mapScreen = next(channels, RouteMapActivity.class);
        List<GoogleMap> map = new ArrayList<>();
        ((SupportMapFragment) mapScreen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map::add);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        // Each marker becomes "title@lat,lng", so names, coordinates and marker order are all
        // checked by one list comparison.
        for (Marker m : map.get(0).getMarkers()) titles.add(m.getTitle() + "@" + m.getPosition().latitude + "," + m.getPosition().longitude);
        assertEquals(List.of("Kisan Seva Kendra@23.2032,77.0844", "Patel Fertilizers@22.7196,75.8577"), titles);
        assertEquals("Map View", mapScreen.getSupportActionBar().getTitle());
    }

    @Test
    public void userWithoutPlansSeesTheServerMessage() throws Exception {
        // This user gets the empty-state view instead of rows, and its title text must match the
        // message from the server.
        signIn("9876543214", "Hr@12345");
        RouteActivity plans = Robolectric.buildActivity(RouteActivity.class,
                new Intent(app, RouteActivity.class).putExtra("title", "Route Plans")).setup().get();
        waitFor(() -> plans.findViewById(R.id.rl_agriBotNotFound).getVisibility() == View.VISIBLE);
        assertEquals("No route plan found", ((TextView) plans.findViewById(R.id.tvNotFoundTitle)).getText().toString());
    }
}
