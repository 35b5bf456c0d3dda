/*
 * Tests the sales channel list: paging and the count label, opening one channel, filtering by date
 * and type, the near-me radius filter, and the today-punch variant. Each test signs in a newly
 * added user whose channels are written straight into the stub server, so every count depends only
 * on what the test added. open launches the list from a plain host through
 * UtilsManager.setIntentData. filter drives the filter screen as a for-result child and hands its
 * result back to the list. The count label reads loaded/total; for example, it reads "10/12" after
 * the first page of twelve channels.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.PreferencesUtils;
import com.lanlarel.amprolite.utils.UtilsManager;

public class SalesChannelListTest extends AppTest {

    /** Signs in a new user who owns only the rejected channels named, created daysAgo[i] days ago with type typeIds[i]. */
    private void userWithChannels(String mobile, String[] names, int[] daysAgo, int[] typeIds, String[][] latLng) throws Exception {
        addUser(mobile, "Chan@123", false);
        signIn(mobile, "Chan@123");
        // The user id stored by signIn is read back and written as CreatedBy, so the added
        // channels belong to this user.
        int uid = Integer.parseInt(PreferencesUtils.read("user_id", ""));
        // CreatedOn is LocalDate.toString plus a fixed time, for example five days ago at
        // "10:00:00". Lat and Lng go in as strings, which are empty where a test ignores position.
        for (int i = 0; i < names.length; i++)
            addChannel(501, "ChannelName", names[i], "CreatedBy", uid, "WorkflowStatusId", 3, "ChannelTypeId", typeIds[i],
                    "CreatedOn", LocalDate.now().minusDays(daysAgo[i]) + " 10:00:00", "Lat", latLng[i][0], "Lng", latLng[i][1]);
    }

    private SalesChannelListActivity open(String pageId) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UtilsManager.setIntentData(pageId, "Channels", home);
        // next returns the activity that setIntentData started from the host, typed as the channel
        // list.
        return next(home, SalesChannelListActivity.class);
    }

    private static String count(SalesChannelListActivity list) {
        return ((TextView) list.findViewById(R.id.tv_Count)).getText().toString();
    }

    /** Applies the filter screen the list opened, after set ran on it. */
    private static void filter(SalesChannelListActivity list, java.util.function.Consumer<FilterChannelActivity> set) {
        shadowOf(list).clickMenuItem(R.id.action_filter);
        // The list starts the filter for a result. Building the filter from that intent lets it
        // read what the list passed, such as an earlier radius. receiveResult then returns the
        // filter's own result code and intent to the list, as the system would.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        FilterChannelActivity filter = Robolectric.buildActivity(FilterChannelActivity.class, request.intent).setup().get();
        set.accept(filter);
        filter.findViewById(R.id.btn_filterApply).performClick();
        shadowOf(list).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    private static void pickDate(FilterChannelActivity filter, int id, LocalDate day) {
        filter.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months run from zero, hence getMonthValue() - 1. The positive button
        // and a main-looper idle deliver the chosen date to the field.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesThroughTheChannelsCountsThemAndOpensOne() throws Exception {
        // Twelve channels of the same age, type and place. The first page shows ten of them, so
        // the label reads "10/12". Scrolling to position 9, the last loaded row, loads the
        // remaining two, so it reads "12/12".
        String[] names = new String[12];
        int[] days = new int[12], types = new int[12];
        String[][] where = new String[12][];
        for (int i = 0; i < 12; i++) {
            names[i] = "Paged Channel " + (i + 1);
            days[i] = 5;
            types[i] = 1;
            where[i] = new String[]{"23.2330", "77.4340"};
        }
        userWithChannels("9000000801", names, days, types, where);
        SalesChannelListActivity list = open("1592");
        waitFor(() -> count(list).equals("10/12"));
        RecyclerView rows = list.findViewById(R.id.rvAll);
        rows.scrollToPosition(9);
        waitFor(() -> count(list).equals("12/12"));
        rows.scrollToPosition(0);
        waitFor(() -> row(rows, "Paged Channel 12") != null);
        // Tapping the row opens the detail screen, which must then show that channel's name once
        // its own load finishes.
        row(rows, "Paged Channel 12").performClick();
        SingleSalesChannelActivity detail = next(list, SingleSalesChannelActivity.class);
        waitFor(() -> texts(detail).contains("Paged Channel 12"));
    }

    @Test
    public void filtersByDateAndChannelType() throws Exception {
        // Ages 2, 2 and 30 days with types 2, 3 and 2. Filtering from five days ago to today drops
        // Old Retailer (30 days), and the Retailer type drops New Dealer, which leaves "1/1".
        // Positions are empty because distance plays no part.
        userWithChannels("9000000802", new String[]{"New Retailer", "New Dealer", "Old Retailer"}, new int[]{2, 2, 30},
                new int[]{2, 3, 2}, new String[][]{{"", ""}, {"", ""}, {"", ""}});
        SalesChannelListActivity list = open("1592");
        waitFor(() -> count(list).equals("3/3"));
        filter(list, f -> {
            pickDate(f, R.id.tvFilterFromDateSelect, LocalDate.now().minusDays(5));
            pickDate(f, R.id.tvFilterToDateSelect, LocalDate.now());
            f.findViewById(R.id.tvFilterChannelTypeSelect).performClick();
            pick(f, "Retailer");
        });
        waitFor(() -> count(list).equals("1/1"));
        RecyclerView rows = list.findViewById(R.id.rvAll);
        waitFor(() -> row(rows, "New Retailer") != null);
        assertNull(row(rows, "New Dealer"));
    }

    @Test
    public void channelsNearMeKeepTheFilterRadius() throws Exception {
        // Near Shop lies about 0.15 km from the position set next, and Far Shop about 170 km away.
        // With no radius both show ("2/2"); a 5 km radius leaves only Near Shop ("1/1").
        userWithChannels("9000000803", new String[]{"Near Shop", "Far Shop"}, new int[]{1, 1}, new int[]{1, 1},
                new String[][]{{"23.2500", "77.4000"}, {"22.7196", "75.8577"}});
        moveTo(23.2510, 77.4010);
        SalesChannelListActivity list = open("1585");
        waitFor(() -> count(list).equals("2/2"));
        filter(list, f -> ((EditText) f.findViewById(R.id.etRadius)).setText("5"));
        waitFor(() -> count(list).equals("1/1"));
        RecyclerView rows = list.findViewById(R.id.rvAll);
        waitFor(() -> row(rows, "Near Shop") != null);
        // Reopening the filter must show the 5 km radius again, so the list passes its current
        // filter back in the intent it starts.
        shadowOf(list).clickMenuItem(R.id.action_filter);
        FilterChannelActivity again = Robolectric.buildActivity(FilterChannelActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("5", ((EditText) again.findViewById(R.id.etRadius)).getText().toString());
    }

    @Test
    public void aTodayPunchPickerAsksForApprovedChannelsFromItsFirstRequest() throws Exception {
        addUser("9000002401", "Chan@123", false);
        signIn("9000002401", "Chan@123");
        int uid = Integer.parseInt(PreferencesUtils.read("user_id", ""));
        // WorkflowStatusId 2 is the approved channel and 3 the rejected one; only the approved one
        // may appear.
        addChannel(501, "ChannelName", "Approved Shop", "CreatedBy", uid, "WorkflowStatusId", 2);
        addChannel(501, "ChannelName", "Rejected Shop", "CreatedBy", uid, "WorkflowStatusId", 3);
        List<Runnable> requests = new ArrayList<>();
        // While this override is in place, each AsyncTask the screen starts is collected instead
        // of run. The override is cleared after setup so that later tasks run as usual.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        SalesChannelListActivity list = Robolectric.buildActivity(SalesChannelListActivity.class,
                new Intent(app, SalesChannelListActivity.class).putExtra("title", "Channel").putExtra("isTodayPunch", true)).setup().get();
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Runs each collected request on its own and checks the count after it. If any request,
        // including the first, returned both channels, the label would read "2/2" at that step.
        for (Runnable request : requests) {
            request.run();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("1/1", count(list));
        }
    }
}
