/*
 * Tests the punch screens. Punching in stores the position, address and user on the stub server
 * and shows the punch time. With mock locations allowed, nothing is sent and installed
 * mock-location apps are listed. The channel-based punch screen takes its channel from a channel
 * list started for a result. Each test uses its own latitude, so punch(lat) finds that test's
 * record in the shared punches array.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.MockAppAdapter;
import com.lanlarel.amprolite.utils.PreferencesUtils;

import stubserver.StubServer;

public class TodayPunchTest extends AppTest {

    private static JsonObject punch(String lat) {
        // Compares Lat as text, so the argument must match the stored digits exactly; returns the
        // first match, or null when none matches.
        for (Object p : StubServer.db().getAsJsonArray("punches"))
            if (((JsonObject) p).get("Lat").getAsString().equals(lat)) return (JsonObject) p;
        return null;
    }

    /** A user of its own, so no earlier punch of today stands on the screen. */
    private TodayPunchActivity open(String mobile, double lat, double lng) throws Exception {
        addUser(mobile, "Punch@123", false);
        signIn(mobile, "Punch@123");
        // The position is set before the screen is built, and its startup loads are drained before
        // it is returned.
        moveTo(lat, lng);
        TodayPunchActivity screen = Robolectric.buildActivity(TodayPunchActivity.class, new Intent(app, TodayPunchActivity.class)
                .putExtra("title", "Today's Punch")).setup().get();
        drainTasks();
        return screen;
    }

    @Test
    public void punchInStoresThePositionAndAddressAndShowsTheTime() throws Exception {
        TodayPunchActivity screen = open("9000000701", 23.2288, 77.4337);
        screen.findViewById(R.id.btnTodayPunchin).performClick();
        waitFor(() -> punch("23.2288") != null);
        JsonObject punch = punch("23.2288");
        assertEquals("77.4337", punch.get("Long").getAsString());
        // The stored address is the two coordinates joined by ", ".
        assertEquals("23.2288, 77.4337", punch.get("Address").getAsString());
        assertEquals(PreferencesUtils.read("user_id", ""), punch.get("UserId").getAsString());

        // The shown time is PunchDateTime reformatted to a 12-hour clock in the US locale; for
        // example, "14:05:00" becomes "02:05 PM".
        String time = LocalDateTime.parse(punch.get("PunchDateTime").getAsString(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                .format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
        TextView shown = screen.findViewById(R.id.tvTodayPunchInTime);
        waitFor(() -> shown.getText().toString().contains(time));
        assertTrue(shown.getText().toString().contains("23.2288, 77.4337"));
        // After a punch-in, the same button reads "Punch Out".
        assertEquals("Punch Out", ((Button) screen.findViewById(R.id.btnTodayPunchin)).getText().toString());
    }

    @Test
    public void withMockLocationOnNothingIsSent() throws Exception {
        // Mock locations are allowed before the screen opens. Queued work is drained after the
        // tap, so a null punch means none was stored at all.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        TodayPunchActivity screen = open("9000000702", 23.2299, 77.4311);
        screen.findViewById(R.id.btnTodayPunchin).performClick();
        drainTasks();
        assertNull(punch("23.2299"));
    }

    @Test
    public void aTappedMockAppReachesTheListsListener() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        // Installs a labelled package that requests ACCESS_MOCK_LOCATION, so the screen's mock-app
        // dialog lists it; its row is matched by package name.
        PackageInfo faker = new PackageInfo();
        faker.packageName = "com.example.fakegps";
        faker.requestedPermissions = new String[]{"android.permission.ACCESS_MOCK_LOCATION"};
        faker.applicationInfo = new ApplicationInfo();
        faker.applicationInfo.packageName = faker.packageName;
        faker.applicationInfo.nonLocalizedLabel = "Fake GPS";
        shadowOf(app.getPackageManager()).installPackage(faker);
        open("9000002301", 23.2301, 77.4301);
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.rvMockApps);
        waitFor(() -> row(apps, "com.example.fakegps") != null);
        // The adapter's listener setter is passed along, so the tap on that row is checked through
        // the listener the list itself uses.
        assertTapReported(apps, "com.example.fakegps", ((MockAppAdapter) apps.getAdapter())::setOnItemClickListner);
    }

    @Test
    public void punchesInAtAChannelPickedFromTheChannelList() throws Exception {
        signIn();
        TodayPunchNewActivity screen = Robolectric.buildActivity(TodayPunchNewActivity.class, new Intent(app, TodayPunchNewActivity.class)
                .putExtra("title", "Punch In")).setup().get();
        // Waits until the punch button is enabled before using the screen.
        waitFor(() -> screen.findViewById(R.id.btnTodayPunchin).isEnabled());
        screen.findViewById(R.id.etTodayChannelType).performClick();
        // The channel field starts the channel list for a result. Tapping its first row sets a
        // result intent with salesChannelName and salesChannelId, which goes back to the punch
        // screen.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        SalesChannelListActivity channels = Robolectric.buildActivity(SalesChannelListActivity.class, request.intent).setup().get();
        RecyclerView rows = channels.findViewById(R.id.rvAll);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Intent chosen = shadowOf(channels).getResultIntent();
        shadowOf(screen).receiveResult(request.intent, shadowOf(channels).getResultCode(), chosen);
        String name = chosen.getStringExtra("salesChannelName");
        assertEquals(name, ((TextView) screen.findViewById(R.id.tvSocietyDetailsTitle)).getText().toString());

        // The new position is delivered by idling the main looper before the tap. The stored punch
        // must carry the chosen channel's id, and the label must start with "Punched at" and the
        // channel name.
        moveTo(23.2455, 77.4188);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btnTodayPunchin).performClick();
        waitFor(() -> punch("23.2455") != null);
        assertEquals(chosen.getIntExtra("salesChannelId", 0), punch("23.2455").get("SalesChannelId").getAsInt());
        TextView shown = screen.findViewById(R.id.tvTodayPunchInTime);
        waitFor(() -> shown.getText().toString().startsWith("Punched at " + name));
    }
}
