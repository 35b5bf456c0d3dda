/*
 * Opens the viewers screen for user 105 and checks that a row's email link starts a mailto intent.
 * It then selects that row as a viewer and submits. Finally it checks the screen's result and the
 * users data in StubServer, where user 105's Viewers must be exactly [101].
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;

import stubserver.StubServer;

public class ViewersTest extends AppTest {

    @Test
    public void selectedViewersAreSavedOnTheServer() throws Exception {
        signIn();
        Intent intent = new Intent(app, ViewersActivity.class).putExtra("title", "Viewers").putExtra("user_id", "105");
        ViewersActivity screen = Robolectric.buildActivity(ViewersActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvAll);
        // Rows are found by the phone text they show.
        waitFor(() -> row(list, "+91 9876543210") != null);

        row(list, "+91 9876543210").findViewById(R.id.rlEmployeeEmail).performClick();
        assertEquals("mailto:rahul.sharma@lanlarel.example", shadowOf(screen).getNextStartedActivity().getDataString());
        row(list, "+91 9876543210").findViewById(R.id.imgButtonUpdate).performClick();
        // The title counts the selected viewers, so one selection gives Viewers ( 1 ).
        assertEquals("Viewers ( 1 )", screen.getSupportActionBar().getTitle().toString());
        screen.findViewById(R.id.btn_viewersSubmit).performClick();
        waitFor(screen::isFinishing);

        // The result code and the update_user extra are what the calling screen receives.
        assertEquals(1254, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("update_user", false));
        // The users array is read while holding the StubServer class monitor, the same lock other
        // tests here hold around server work.
        synchronized (StubServer.class) {
            for (JsonElement u : StubServer.db().getAsJsonArray("users"))
                if (u.getAsJsonObject().get("UserId").getAsInt() == 105) assertEquals("[101]", u.getAsJsonObject().get("Viewers").toString());
        }
    }
}
