/*
 * Checks that logging out from the drawer clears the stored session but keeps the push token,
 * opens login as a fresh task, and removes the session token from the stub server's data.
 */
package com.lanlarel.amprolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.lanlarel.amprolite.activitys.LoginPageActivity;
import com.lanlarel.amprolite.utils.PreferencesUtils;

import stubserver.StubServer;

public class LogoutTest extends AppTest {

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        signIn();
        // A push token is stored first so the test can show that logout keeps it while clearing
        // the session.
        PreferencesUtils.write("notification_token", "fcm-token");
        // Read now, before logout empties it, so the server's token list can be searched for it
        // afterwards.
        String token = PreferencesUtils.read("token_id", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = main.findViewById(R.id.rvNavDrawer);
        drainTasks();
        row(drawer, "Logout").performClick();
        // The confirmation dialog's btnDownloadApp view accepts the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDownloadApp).performClick();
        // Logout completes through a server call on another thread, so this waits for check_login
        // to turn false; the default true keeps a missing key from passing early.
        waitFor(() -> !PreferencesUtils.read("check_login", true));

        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginPageActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", PreferencesUtils.read("token_id", ""));
        assertEquals("", PreferencesUtils.read("user_notification", ""));
        assertEquals("fcm-token", PreferencesUtils.getNotificationTokan());
        for (JsonElement t : StubServer.db().getAsJsonArray("tokens"))
            assertFalse(t.getAsJsonObject().get("TokenId").getAsString().equals(token));
    }
}
