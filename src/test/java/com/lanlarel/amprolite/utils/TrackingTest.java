/*
 * Covers automatic location tracking. A repeating alarm is scheduled from key_timeinterval. When
 * fired, it stores the current position through LocationRepository and sets key_tracestore to 1,
 * unless the time is outside a key_tracefromtime to key_tracetotime window. Logout cancels the
 * alarm. MainActivity uploads stored rows as Auto punches and clears the flag and rows only when
 * the upload goes through. Preferences are the state the alarm, the repository and the upload
 * share.
 */
package com.lanlarel.amprolite.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.MainActivity;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.activitys.SplashActivity;

import stubserver.StubServer;

public class TrackingTest extends AppTest {

    private List<LocationTrackingObject> stored() {
        // supplyAsync reads the repository on a pool thread, and join blocks until the list is
        // ready.
        return CompletableFuture.supplyAsync(() -> new LocationRepository(app).getLocationAll()).join();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * First punch whose Lat string equals the given text, or null.
     */
    private static JsonObject punch(String lat) {
        for (Object p : StubServer.db().getAsJsonArray("punches"))
            if (((JsonObject) p).get("Lat").getAsString().equals(lat)) return (JsonObject) p;
        return null;
    }

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Draining the work started by MainActivity lets callers check the upload right after this
        // returns.
        drainTasks();
        return main;
    }

    @Test
    public void trackingAlarmStoresThePositionWithinItsHoursAndLogoutCancelsIt() throws Exception {
        signIn();
        PreferencesUtils.write("key_istrace", true);
        PreferencesUtils.write("key_timeinterval", "30");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper clock three seconds ahead so delayed splash work runs, then waits
        // for the next activity to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // key_timeinterval 30 is taken as minutes: 30 * 60 * 1000 = 1,800,000 ms between alarms.
        assertEquals(30 * 60 * 1000L, alarm.interval);

        moveTo(23.2611, 77.4022);
        // Both window ends are set two hours ahead, so now is outside the window and the fired
        // alarm must store nothing.
        String later = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(System.currentTimeMillis() + 2 * 3600 * 1000));
        PreferencesUtils.write("key_tracefromtime", later);
        PreferencesUtils.write("key_tracetotime", later);
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PreferencesUtils.read("key_tracestore", ""));

        // With empty window ends there is no limit, so the next alarm stores the position and sets
        // the flag to 1.
        PreferencesUtils.write("key_tracefromtime", "");
        PreferencesUtils.write("key_tracetotime", "");
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        waitFor(() -> PreferencesUtils.read("key_tracestore", "").equals("1"));
        LocationTrackingObject row = stored().get(0);
        assertEquals("23.2611", row.getLat());
        assertEquals("77.4022", row.getLng());
        // The stored row keeps the moved coordinates as strings and IsAuto 1.
        assertEquals("1", row.getIsAuto());

        MainActivity main = main();
        RecyclerView drawer = main.findViewById(R.id.rvNavDrawer);
        waitFor(() -> row(drawer, "Logout") != null);
        row(drawer, "Logout").performClick();
        // Logout is confirmed with the dialog's btnDownloadApp button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDownloadApp).performClick();
        waitFor(main::isFinishing);
        // After logout no alarm may remain scheduled, and UtilsManager must not report one
        // running.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(new UtilsManager(main).isAlarmAllreadyRunning());
    }

    @Test
    public void storedRowsAreUploadedAtStartAndClearedOnlyWhenTheServerTakesThem() throws Exception {
        signIn();
        moveTo(23.3141, 77.2718);
        // Fires the alarm receiver directly instead of waiting for a scheduled alarm.
        app.sendBroadcast(new Intent(app, LocationAlarmReceiver.class));
        waitFor(() -> PreferencesUtils.read("key_tracestore", "").equals("1"));

        String token = PreferencesUtils.read("token_id", "");
        // With this token the upload at start must not reach the punches, so the row and the flag
        // stay.
        PreferencesUtils.write("token_id", "expired");
        main();
        assertNull(punch("23.3141"));
        assertEquals(1, stored().size());
        assertEquals("1", PreferencesUtils.read("key_tracestore", ""));

        // With the saved token back, the next start uploads the row and clears the flag; removal
        // of the stored row is awaited separately.
        PreferencesUtils.write("token_id", token);
        main();
        assertEquals("", PreferencesUtils.read("key_tracestore", ""));
        JsonObject punch = punch("23.3141");
        // The punch keeps longitude under Long, not Lng.
        assertEquals("77.2718", punch.get("Long").getAsString());
        assertEquals("Auto", punch.get("Source").getAsString());
        assertEquals(101, punch.get("UserId").getAsInt());
        waitFor(() -> stored().isEmpty());
    }
}
