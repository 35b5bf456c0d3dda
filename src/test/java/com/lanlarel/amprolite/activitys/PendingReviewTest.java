/*
 * Robolectric tests cover reviewing sales channels: approving and rejecting pending ones from the
 * review queue, setting a missing location, and leaving while an approval is still in flight. Each
 * test adds its own channel to the stub server under a name made unique with System.nanoTime(), so
 * rows never clash between tests. review() opens the queue and then the chosen channel's detail
 * screen, and stores the list and the intent it sent in fields. confirm() needs both fields, so it
 * works only after review() has run in the same test. The detail's result is passed back to the
 * list by hand, because Robolectric does not route it.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.UtilsManager;

import stubserver.StubServer;

public class PendingReviewTest extends AppTest {

    /**
     * The list and opened fields are set by review() and read by confirm().
     */
    private SalesChannelListActivity list;
    private ShadowActivity.IntentForResult opened;

    /**
     * Returns the live stub row with that SalesChannelId, so assertions see what the server saved;
     * returns null if there is no such row.
     */
    private static JsonObject channel(int id) {
        for (Object row : StubServer.db().getAsJsonArray("salesChannels"))
            if (((JsonObject) row).get("SalesChannelId").getAsInt() == id) return (JsonObject) row;
        return null;
    }

    /** Opens the review queue from its home tile and the detail of the named channel in it. */
    private SingleSalesChannelActivity review(String name) throws Exception {
        signIn();
        // A bare Activity acts as the home screen; setIntentData with the queue's tile id starts
        // the list from it the way a tile tap would.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UtilsManager.setIntentData("1593", "Pending Channels", home);
        list = next(home, SalesChannelListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvAll);
        waitFor(() -> row(rows, name) != null);
        row(rows, name).performClick();
        opened = shadowOf(list).getNextStartedActivityForResult();
        // Robolectric only records the started intent, so the detail screen is built from it here.
        SingleSalesChannelActivity detail = Robolectric.buildActivity(SingleSalesChannelActivity.class, opened.intent).setup().get();
        waitFor(() -> texts(detail).contains(name));
        return detail;
    }

    /** Confirms the open dialog, waits for the server's answer and closes it; the list gets the detail's result. */
    private void confirm(SingleSalesChannelActivity detail, String answer) {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertCancel).performClick();
        // Waits for the server's answer dialog to appear after the confirmation is accepted.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertMessage) != null);
        assertEquals(answer, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertMessage)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertCancel).performClick();
        assertTrue(detail.isFinishing());
        // Delivers the detail's result code and intent to the list as if the detail had returned,
        // which makes the list reload.
        shadowOf(list).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The progress bar is hidden once that reload finishes, so row lookups after this see the
        // refreshed queue.
        waitFor(() -> list.findViewById(R.id.pb_all).getVisibility() != View.VISIBLE);
    }

    @Test
    public void approvesAPendingChannelAndTheQueueReloads() throws Exception {
        String name = "Approve Me " + System.nanoTime();
        // The channel is pending (status 1) and waits on user 101, the user whose queue the
        // default sign-in shows.
        int id = addChannel(501, "ChannelName", name, "CreatedBy", 102, "WorkflowStatusId", 1, "PendingWith", new int[]{101});
        SingleSalesChannelActivity detail = review(name);
        detail.findViewById(R.id.btnSingleSaleApproved).performClick();
        confirm(detail, name + " approved");
        // Approval moves the status from 1 to 2, and the channel then drops out of the pending
        // queue.
        assertEquals(2, channel(id).get("WorkflowStatusId").getAsInt());
        assertNull(row(list.findViewById(R.id.rvAll), name));
    }

    @Test
    public void rejectsWithAReasonPickedFromTheList() throws Exception {
        String name = "Reject Me " + System.nanoTime();
        int id = addChannel(501, "ChannelName", name, "CreatedBy", 102, "WorkflowStatusId", 1, "PendingWith", new int[]{101});
        SingleSalesChannelActivity detail = review(name);
        detail.findViewById(R.id.btnSingleSaleReject).performClick();
        // The reason prompt is posted to the main looper, so it is run before the text is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(detail).contains("Please select rejection reason"));
        detail.findViewById(R.id.etSingleSaleReason).performClick();
        pick(detail, "Wrong location");
        ((EditText) detail.findViewById(R.id.etSingleSaleRemarks)).setText("Shop is in another village");
        detail.findViewById(R.id.btnSingleSaleReject).performClick();
        confirm(detail, name + " rejected");
        JsonObject saved = channel(id);
        assertEquals(3, saved.get("WorkflowStatusId").getAsInt());
        // The stored reason is the picked option's id as a string, here "2" for "Wrong location",
        // not its label.
        assertEquals("2", saved.get("RejectionReason").getAsString());
        assertEquals("Shop is in another village", saved.get("RejectionRemark").getAsString());
        assertNull(row(list.findViewById(R.id.rvAll), name));
    }

    @Test
    public void updatesTheLocationOfAChannelWithoutOne() throws Exception {
        signIn();
        String name = "Locate Me " + System.nanoTime();
        // Empty Lat and Lng values give a channel with no location.
        int id = addChannel(501, "ChannelName", name, "Lat", "", "Lng", "");
        SingleSalesChannelActivity detail = Robolectric.buildActivity(SingleSalesChannelActivity.class,
                new Intent(app, SingleSalesChannelActivity.class).putExtra("salesChannelId", id).putExtra("isSalesPending", false)).setup().get();
        waitFor(() -> texts(detail).contains(name));
        View update = detail.findViewById(R.id.btnSingleSaleUpdateLocation);
        update.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a location fix yet, the tap only shows the waiting message and saves nothing.
        assertTrue(texts(detail).contains(detail.getString(R.string.message_for_location_waiting)));
        assertEquals("", channel(id).get("Lat").getAsString());

        // moveTo provides the fix; the looper is idled so the screen receives it before the second
        // tap.
        moveTo(23.2601, 77.4102);
        shadowOf(Looper.getMainLooper()).idle();
        update.performClick();
        // The button is disabled once the location is saved, so it cannot be sent twice.
        waitFor(() -> !update.isEnabled());
        assertEquals("23.2601", channel(id).get("Lat").getAsString());
        assertEquals("77.4102", channel(id).get("Lng").getAsString());
        // After the save the contact details container holds exactly one child.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.llSingleSaleContactDetails)).getChildCount());

        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.ivSingleSaleInsidePhoto).performClick();
        // Tapping the inside photo must open a new dialog, not leave the previous one on top.
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingWhileTheApprovalIsSentShowsNoDialog() throws Exception {
        signIn();
        String name = "Leave Me " + System.nanoTime();
        int id = addChannel(501, "ChannelName", name, "CreatedBy", 102, "WorkflowStatusId", 1, "PendingWith", new int[]{101});
        ActivityController<SingleSalesChannelActivity> screen = Robolectric.buildActivity(SingleSalesChannelActivity.class,
                new Intent(app, SingleSalesChannelActivity.class).putExtra("salesChannelId", id).putExtra("isSalesPending", true)).setup();
        waitFor(() -> texts(screen.get()).contains(name));
        screen.get().findViewById(R.id.btnSingleSaleApproved).performClick();
        // The server answers only after the screen is gone.
        synchronized (StubServer.class) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertCancel).performClick();
            screen.pause().stop().destroy();
        }
        // Once the lock is released, drainTasks lets the late answer be handled; it must not show
        // a dialog on the destroyed screen.
        drainTasks();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
