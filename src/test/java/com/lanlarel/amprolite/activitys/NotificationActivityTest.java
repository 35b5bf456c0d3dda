/*
 * Robolectric tests drive the notification list screen against the stub server's shared
 * notification data. The expected counts and rows come from the "notifications" array in
 * StubServer.db(). Each test signs in first, because the screen loads the signed-in user's
 * notifications. The open helper builds the screen and returns only once the first page has
 * loaded. Tests that add or remove stub notifications make their changes under the
 * StubServer.class lock and undo them in a finally block, so later tests still see the original
 * data.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.MainActivity;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.PreferencesUtils;
import com.lanlarel.amprolite.utils.ServicesApi;

import stubserver.StubServer;

public class NotificationActivityTest extends AppTest {

    /**
     * Returns the first stub notification whose Title equals title, or null when none matches; a
     * linear scan of the live array, so changes made by a test are seen.
     */
    private static JsonObject notification(String title) {
        for (JsonElement n : StubServer.db().getAsJsonArray("notifications"))
            if (n.getAsJsonObject().get("Title").getAsString().equals(title)) return n.getAsJsonObject();
        return null;
    }

    /**
     * The counter reads "loaded/total", for example "10/23" after the first page of 23
     * notifications.
     */
    private static String count(NotificationActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_Count)).getText().toString();
    }

    /**
     * The counter only becomes visible once a page has arrived, so its visibility marks the end of
     * the first load.
     */
    private static boolean loaded(NotificationActivity screen) {
        return screen.findViewById(R.id.tv_Count).getVisibility() == View.VISIBLE;
    }

    /**
     * The "title" extra is passed as the screen expects it; the method waits so callers can assert
     * on the list right away.
     */
    private NotificationActivity open() {
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(app, NotificationActivity.class).putExtra("title", "Notifications")).setup().get();
        waitFor(() -> loaded(screen));
        return screen;
    }

    /**
     * The total is counted per organisation because the screen shows only org 1001's notifications
     * for the default signed-in user.
     */
    @Test
    public void pagesLoadAsTheListScrollsAndRefreshStartsOver() throws Exception {
        signIn();
        int total = 0;
        for (JsonElement n : StubServer.db().getAsJsonArray("notifications"))
            if (n.getAsJsonObject().get("OrgId").getAsString().equals("1001")) total++;
        NotificationActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rvAll);
        // The first page holds ten rows, so with 23 stored notifications the counter reads
        // "10/23".
        assertEquals("10/" + total, count(screen));
        assertTrue(row(list, "Channel review pending") != null);

        // Position 9 is the last row of the first page; reaching it asks for the next page, and
        // the wait lasts until every page has arrived, for example "23/23".
        list.scrollToPosition(9);
        String all = total + "/" + total;
        waitFor(() -> count(screen).equals(all));
        assertEquals(total, list.getAdapter().getItemCount());

        shadowOf(screen).clickMenuItem(R.id.action_help_refresh);
        // all.split("/")[1] is the total again, so refresh must reset the counter to "10/23"
        // rather than keep the rows already loaded.
        waitFor(() -> count(screen).equals("10/" + all.split("/")[1]));
    }

    @Test
    public void scrollingOfflineLeavesNoLoadingRow() throws Exception {
        signIn();
        NotificationActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rvAll);
        // Clearing the active network makes the screen's connectivity check fail before it
        // requests the next page.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.scrollToPosition(9);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Internet issue", ((TextView) alert.findViewById(R.id.tvAlertTitle)).getText().toString());
        // Still ten items: the paging attempt must not leave an extra loading placeholder in the
        // adapter when it is refused for lack of a network.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void aRefreshAfterAnEmptyListShowsTheNotificationsThatCameSince() throws Exception {
        signIn();
        JsonArray all = StubServer.db().getAsJsonArray("notifications");
        List<JsonElement> kept = new ArrayList<>();
        NotificationActivity screen;
        // Every stored notification is moved into kept under the lock, so the first load sees an
        // empty list.
        synchronized (StubServer.class) {
            while (all.size() > 0) kept.add(all.remove(0));
        }
        try {
            screen = Robolectric.buildActivity(NotificationActivity.class,
                    new Intent(app, NotificationActivity.class).putExtra("title", "Notifications")).setup().get();
            // rl_agriBotNotFound is the empty-state view the screen shows when no notifications
            // come back.
            waitFor(() -> screen.findViewById(R.id.rl_agriBotNotFound).getVisibility() == View.VISIBLE);
        } finally {
            // Restored in finally so a failed wait cannot leave the shared stub data empty for
            // other tests; the refresh below then finds the restored rows.
            synchronized (StubServer.class) {
                for (JsonElement n : kept) all.add(n);
            }
        }
        shadowOf(screen).clickMenuItem(R.id.action_help_refresh);
        waitFor(() -> loaded(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rvAll).getVisibility());
        assertTrue(row(screen.findViewById(R.id.rvAll), "Channel review pending") != null);
    }

    @Test
    public void markingReadChangesTheRowAndTheBadge() throws Exception {
        // A fresh user is used so the read state and the unread badge start from known values that
        // no other test has changed.
        addUser("9000000602", "Reader@12", false);
        signIn("9000000602", "Reader@12");
        int uid = Integer.parseInt(PreferencesUtils.read("user_id", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drainTasks();
        // The badge count is read from MainActivity after its startup tasks finish, so the
        // decrement below can be checked against it.
        int before = Integer.parseInt(main.tvNotificationCount.getText().toString());
        main.findViewById(R.id.btn_notification).performClick();
        NotificationActivity screen = next(main, NotificationActivity.class);
        waitFor(() -> loaded(screen));
        View row = row(screen.findViewById(R.id.rvAll), "Channel review pending");
        CheckBox box = row.findViewById(R.id.cbNotiText);
        assertFalse(box.isChecked());

        box.performClick();
        // The box is disabled once the mark-read call completes, so a read notification cannot be
        // toggled back.
        waitFor(() -> !box.isEnabled());
        assertTrue(box.isChecked());
        // \b keeps, for example, uid 12 from matching inside 123 in the ReadBy list.
        assertTrue(notification("Channel review pending").getAsJsonArray("ReadBy").toString().matches(".*\\b" + uid + "\\b.*"));
        // MainActivity stays alive underneath, so its badge must drop by exactly one without being
        // rebuilt.
        waitFor(() -> main.tvNotificationCount.getText().toString().equals(String.valueOf(before - 1)));
    }

    @Test
    public void aVideoRowSharesItsLinkAndPlaysInThePlayer() throws Exception {
        signIn();
        NotificationActivity screen = open();
        String media = notification("Message from the director").get("Media").getAsString();
        View row = row(screen.findViewById(R.id.rvAll), "Message from the director");

        row.findViewById(R.id.tvNotiShareIcon).performClick();
        // Sharing starts a chooser; the actual send intent is carried inside it as EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the media path prefixed by the image base URL, on its own line
        // after the message.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + ServicesApi.string_localUrlImageLoad + media));

        row.findViewById(R.id.rlNotiVideo).performClick();
        VideoPlayerActivity player = next(screen, VideoPlayerActivity.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(ServicesApi.string_localUrlImageLoad + media, video.getVideoURIString());
        // START shows that the player was told to play the URL, not only given it.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void aDateThatCannotBeReadIsShownAsSent() throws Exception {
        signIn();
        // A deep copy of an existing notification keeps all its other fields valid, so only the
        // date differs; the new id and title keep it apart from the original.
        JsonObject undated = notification("Welcome to AmPro Lite").deepCopy();
        undated.addProperty("NotificationId", 9901);
        undated.addProperty("Title", "Undated notice");
        undated.addProperty("CreatedOn", "today");
        synchronized (StubServer.class) {
            StubServer.db().getAsJsonArray("notifications").add(undated);
        }
        try {
            NotificationActivity screen = open();
            View row = row(screen.findViewById(R.id.rvAll), "Undated notice");
            // An unparseable CreatedOn is shown as received, after the "Date : " label, rather
            // than failing the row.
            assertEquals("Date : today", ((TextView) row.findViewById(R.id.tvNotiTextDate)).getText().toString());
        } finally {
            synchronized (StubServer.class) {
                // Removed in finally so the extra row never leaks into other tests, even when the
                // assertion fails.
                StubServer.db().getAsJsonArray("notifications").remove(undated);
            }
        }
    }
}
