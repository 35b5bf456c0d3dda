/*
 * Tests the employee list that UtilsManager.setIntentData opens for page "1534". A team member's
 * row starts the viewers screen and the edit screen with that user's id. Its reset button stores a
 * new password that matches the one sent by SMS and flags a change as required. Its activate
 * button marks the user inactive. A type chosen on the filter screen reloads the list and is
 * passed back the next time the filter opens. The tests read StubServer.db() users directly, and
 * they write to it only inside synchronized(StubServer.class).
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.UtilsManager;

import stubserver.StubServer;

public class EmployeeAddressTest extends AppTest {

    private EmployeeAddressActivity open() throws Exception {
        signIn();
        // A plain activity serves as the launcher: setIntentData starts the screen from it, next()
        // takes the started activity, and drainTasks lets the list load before it is returned.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UtilsManager.setIntentData("1534", "Reset Password", home);
        EmployeeAddressActivity screen = next(home, EmployeeAddressActivity.class);
        drainTasks();
        return screen;
    }

    /**
     * Linear scan on MobileNo that returns the first match, or null when no user has that number,
     * so chained calls like get("UserId") would then throw.
     */
    private static JsonObject user(String mobile) {
        for (JsonElement u : StubServer.db().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("MobileNo").getAsString().equals(mobile)) return u.getAsJsonObject();
        return null;
    }

    /** The added team member's row, the list's last. */
    private static View member(RecyclerView list) {
        // Scrolling to the last adapter position makes the recycler view lay out the bottom row,
        // so row() can find it by its number text.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return row(list, "+91 9000000901");
    }

    @Test
    public void aTeamMembersRowResetsThePasswordDeactivatesAndOpensViewersAndEdit() throws Exception {
        addUser("9000000901", "Team@123", false);
        // The change is made under the same lock that holds back the stub server's answers.
        synchronized (StubServer.class) {
            user("9000000901").addProperty("SupervisorId", 101);
        }
        try {
            EmployeeAddressActivity screen = open();
            RecyclerView list = screen.findViewById(R.id.rvAll);
            String id = user("9000000901").get("UserId").getAsString();

            // The member row is looked up again before each click instead of being kept, because
            // actions such as activate change what the row shows.
            member(list).findViewById(R.id.tvEmployeeViewers).performClick();
            Intent viewers = shadowOf(screen).getNextStartedActivity();
            assertEquals(ViewersActivity.class.getName(), viewers.getComponent().getClassName());
            assertEquals(id, viewers.getStringExtra("user_id"));
            member(list).findViewById(R.id.imgButtonUpdate).performClick();
            Intent edit = shadowOf(screen).getNextStartedActivity();
            assertEquals(AddNewUserActivity.class.getName(), edit.getComponent().getClassName());
            assertTrue(edit.getBooleanExtra("update_user", false));
            assertEquals(id, edit.getStringExtra("user_id"));

            member(list).findViewById(R.id.tvEmployeeReset).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            drainTasks();
            assertEquals("Password reset. The new password was sent to +91 9000000901", ShadowToast.getTextOfLatestToast());
            // The pattern matches the whole SMS and replaceAll keeps only the digits after "New
            // password: ". If that text is missing, the whole SMS stays and the next assertion
            // fails.
            String password = StubServer.lastSms("9000000901").replaceAll(".*New password: (\\d+).*", "$1");
            assertEquals(password, user("9000000901").get("Password").getAsString());
            assertTrue(user("9000000901").get("IsPasswordChangeRequired").getAsBoolean());

            member(list).findViewById(R.id.tvEmployeeActivate).performClick();
            drainTasks();
            assertFalse(user("9000000901").get("IsActive").getAsBoolean());
            // The row is fetched again after drainTasks, so the label read is the one from after
            // the server call.
            assertEquals("Inactive", ((TextView) member(list).findViewById(R.id.tvEmployeeActivate)).getText().toString());
        } finally {
            // The SupervisorId is put back to 0 even when an assertion fails, so later tests that
            // use the same stub data are not left with this link.
            synchronized (StubServer.class) {
                user("9000000901").addProperty("SupervisorId", 0);
            }
        }
    }

    @Test
    public void theFiltersResultReloadsTheListWithTheUserType() throws Exception {
        EmployeeAddressActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rvAll);
        assertNotNull(row(list, "+91 9876543212"));

        shadowOf(screen).clickMenuItem(R.id.action_filter);
        // Robolectric does not run started activities, so the test builds the filter screen from
        // the captured intent itself and hands its result back with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        FilterResetPasswordActivity filter = Robolectric.buildActivity(FilterResetPasswordActivity.class, request.intent).setup().get();
        filter.findViewById(R.id.etEmployeeType).performClick();
        pick(filter, "Field Executive");
        filter.findViewById(R.id.btn_filterApply).performClick();
        shadowOf(screen).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        drainTasks();

        // After the reload, the Field Executive row is present and the other number's row is gone.
        assertNotNull(row(list, "+91 9876543211"));
        assertNull(row(list, "+91 9876543212"));
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        // Reopening the filter sends "321", which shows the screen kept the chosen type id and did
        // not keep its display name.
        assertEquals("321", shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("employee_type"));
    }
}
