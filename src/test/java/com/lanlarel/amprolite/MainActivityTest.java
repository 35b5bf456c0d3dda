/*
 * Drives the main screen under Robolectric against the stub server: the drawer menu and what each
 * entry opens, the unread notification badge, the once-a-day update prompt, the share action, and
 * the blocking dialog shown when a mock-location app is installed. Each test signs in through the
 * base class and builds the activity, then relies on waitFor or drainTasks because server calls
 * finish on real threads and deliver on the main looper. Tests that touch the stub server's shared
 * data either add a fresh user or restore what they change, so the next test sees the seeded
 * state.
 */
package com.lanlarel.amprolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.lanlarel.amprolite.activitys.HomeLocationActivity;
import com.lanlarel.amprolite.activitys.NotificationActivity;
import com.lanlarel.amprolite.activitys.ProfileActivity;
import com.lanlarel.amprolite.activitys.SplashActivity;
import com.lanlarel.amprolite.fragments.HomeFragment;
import com.lanlarel.amprolite.fragments.SettingsFragment;
import com.lanlarel.amprolite.utils.PreferencesUtils;
import com.lanlarel.amprolite.utils.ServicesApi;

import stubserver.StubServer;

public class MainActivityTest extends AppTest {

    /**
     * Waits until the drawer lists Logout and the container holds a fragment, then drains the
     * server calls still running so later checks see a settled screen.
     */
    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = main.findViewById(R.id.rvNavDrawer);
        waitFor(() -> row(drawer, "Logout") != null && main.getSupportFragmentManager().findFragmentById(R.id.container_frame) != null);
        drainTasks();
        return main;
    }

    /**
     * Runs the main looper after the click so posted work, such as a fragment transaction, is done
     * before the caller checks.
     */
    private static void tap(MainActivity main, String page) {
        row(main.findViewById(R.id.rvNavDrawer), page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on screen that holds the view. */
    static Dialog dialogWith(int id) {
        Dialog found = null;
        // Dismissed dialogs are skipped; if several showing dialogs hold the view, the last one
        // shown wins, and null means none does.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(id) != null) found = d;
        return found;
    }

    private static int unread(int userId) {
        int count = 0;
        // Same lock the stub server holds while changing its data, so the array is read in a
        // consistent state.
        synchronized (StubServer.class) {
            // Counts notifications of org 1001 whose ReadBy array text lacks userId as a whole
            // word, so ReadBy [3,16] still counts as unread for userId 6.
            for (JsonElement n : StubServer.db().getAsJsonArray("notifications"))
                if (n.getAsJsonObject().get("OrgId").getAsString().equals("1001") && !n.getAsJsonObject().getAsJsonArray("ReadBy").toString().matches(".*\\b" + userId + "\\b.*"))
                    count++;
        }
        return count;
    }

    @Test
    public void drawerShowsTheServerMenuAndEachPageOpensItsScreen() throws Exception {
        signIn();
        MainActivity main = start();
        // Home is the default page once startup finishes.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_frame) instanceof HomeFragment);
        assertEquals("AmPro Lite", main.toolbar_title.getText().toString());
        RecyclerView drawer = main.findViewById(R.id.rvNavDrawer);
        for (String page : new String[]{"Home", "Notifications", "Home location", "Settings", "Rahul Sharma"})
            assertNotNull(page, row(drawer, page));
        assertEquals(View.GONE, row(drawer, "Home").findViewById(R.id.ivNavDrawerIcon).getVisibility());
        main.findViewById(R.id.rlHeaderProfile).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        row(drawer, "policy-host.example/").findViewById(R.id.tvFooterWebsiteLink).performClick();
        assertEquals("http://policy-host.example/", shadowOf(main).getNextStartedActivity().getDataString());
        // Notifications and Home location start activities and pass the drawer label as the title
        // extra, whereas Settings swaps the fragment in place.
        tap(main, "Notifications");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Notifications", intent.getStringExtra("title"));
        tap(main, "Home location");
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeLocationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Home location", intent.getStringExtra("title"));

        tap(main, "Settings");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_frame) instanceof SettingsFragment);
        assertEquals("Settings", main.toolbar_title.getText().toString());
        // Back from Settings must return to the home fragment instead of finishing the activity;
        // the switch may be posted, hence waitFor.
        main.onBackPressed();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_frame) instanceof HomeFragment);
        assertFalse(main.isFinishing());

        // Cancelling the logout confirmation closes it and leaves check_login true, so the session
        // survives.
        tap(main, "Logout");
        Dialog confirm = dialogWith(R.id.tvAlertMessage);
        assertEquals("Are you sure?", ((TextView) confirm.findViewById(R.id.tvAlertMessage)).getText().toString());
        confirm.findViewById(R.id.llAlertCancel).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(PreferencesUtils.read("check_login", false));
    }

    @Test
    public void badgeShowsTheServerUnreadCountAndFollowsTheUpdateBroadcast() throws Exception {
        // A fresh user, so marking a notification read below leaves every seeded user's count
        // unchanged.
        addUser("9000000601", "Badge@123", false);
        signIn("9000000601", "Badge@123");
        // A cached reply with TotalCount 120 lets the badge be checked right after create, before
        // any server reply arrives.
        PreferencesUtils.write("user_notification", "{\"IsSuccess\":true,\"Message\":\"\",\"Data\":[{\"Id\":1,\"TotalCount\":\"120\",\"NotificationType\":\"Notifications\"}]}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity m = controller.get();
        // Only create has run, so the badge comes from the cache: 120 is above 99 and shows as
        // 99+.
        assertEquals("99+", m.tvNotificationCount.getText().toString());
        // After resume the screen fetches the count from the server; the expected value is
        // computed from the same stub data with unread.
        controller.start().resume().visible();
        int userId = Integer.parseInt(PreferencesUtils.read("user_id", ""));
        String count = String.valueOf(unread(userId));
        waitFor(() -> m.tvNotificationCount.getText().toString().equals(count));

        synchronized (StubServer.class) {
            // Changed under the server lock so no request reads the array mid-update.
            StubServer.db().getAsJsonArray("notifications").get(0).getAsJsonObject().getAsJsonArray("ReadBy").add(userId);
        }
        // A broadcast without isUpdate must leave the badge alone, so after draining it still
        // shows the old count.
        app.sendBroadcast(new Intent(MainActivity.BROADCAST_ACTION));
        drainTasks();
        assertEquals(count, m.tvNotificationCount.getText().toString());
        // With isUpdate true the screen refetches, and the badge must reach the count recomputed
        // after the change.
        app.sendBroadcast(new Intent(MainActivity.BROADCAST_ACTION).putExtra("isUpdate", true));
        String less = String.valueOf(unread(userId));
        waitFor(() -> m.tvNotificationCount.getText().toString().equals(less));
    }

    @Test
    public void aNewerServerVersionShowsTheUpdateDialogOnceADay() throws Exception {
        signIn();
        start();
        drainTasks();
        // With the seeded version the update check shows no dialog.
        assertNull(dialogWith(R.id.tvAlertMessage));

        JsonObject version = StubServer.db().getAsJsonArray("appVersion").get(0).getAsJsonObject();
        // A server version newer than the app's triggers the prompt; the finally block restores
        // 1.2.4 so later tests see the seeded data.
        version.addProperty("Version", "1.3.0");
        try {
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            // A save_date of yesterday, in the same dd-MMM-yyyy form, marks the prompt as not yet
            // shown today.
            PreferencesUtils.write("save_date", new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(yesterday.getTime()));
            MainActivity main = start();
            waitFor(() -> dialogWith(R.id.tvAlertMessage) != null);
            Dialog update = dialogWith(R.id.tvAlertMessage);
            String message = ((TextView) update.findViewById(R.id.tvAlertMessage)).getText().toString();
            assertTrue(message, message.startsWith("Dear Rahul Sharma,") && message.contains("Punch at channel"));
            // Download opens the server's NewAppURL, closes the dialog and records today as
            // save_date.
            update.findViewById(R.id.btnDownloadApp).performClick();
            assertEquals(version.get("NewAppURL").getAsString(), shadowOf(main).getNextStartedActivity().getDataString());
            assertFalse(update.isShowing());
            assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(Calendar.getInstance().getTime()), PreferencesUtils.read("save_date", ""));

            // A second start the same day finds save_date equal to today, so no dialog may appear.
            start();
            drainTasks();
            assertNull(dialogWith(R.id.tvAlertMessage));
        } finally {
            version.addProperty("Version", "1.2.4");
        }
    }

    @Test
    public void shareSendsTheStoreLink() throws Exception {
        signIn();
        MainActivity main = start();
        // The floating button starts a chooser wrapping an ACTION_SEND intent whose text is the
        // store URL constant.
        main.findViewById(R.id.fabNavDrawer).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(ServicesApi.APPLICATION_URL, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mockLocationStopsTheFlowAndListsTheMockApps() throws Exception {
        // Installs a package that requests ACCESS_MOCK_LOCATION and enables the secure
        // mock-location setting, so the app sees a mock provider.
        PackageInfo mocker = new PackageInfo();
        mocker.packageName = "com.example.fakegps";
        mocker.applicationInfo = new ApplicationInfo();
        mocker.applicationInfo.packageName = mocker.packageName;
        mocker.applicationInfo.nonLocalizedLabel = "Fake GPS";
        mocker.requestedPermissions = new String[]{"android.permission.ACCESS_MOCK_LOCATION"};
        shadowOf(app.getPackageManager()).installPackage(mocker);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances three seconds of main-looper time so any delayed splash step runs; with a mock
        // app present no next screen may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        Dialog dialog = dialogWith(R.id.rvMockApps);
        // The dialog cannot be cancelled and lists the app by both its label and its package name.
        assertFalse(shadowOf(dialog).isCancelable());
        RecyclerView apps = dialog.findViewById(R.id.rvMockApps);
        assertNotNull(row(apps, "Fake GPS"));
        assertNotNull(row(apps, "com.example.fakegps"));
        dialog.findViewById(R.id.btnMockAppsOk).performClick();
        assertFalse(dialog.isShowing());

        // Signing in and building the main screen must show the same dialog again, so the check
        // also guards the signed-in path.
        signIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        drainTasks();
        assertNotNull(row(dialogWith(R.id.rvMockApps).findViewById(R.id.rvMockApps), "Fake GPS"));
    }
}
