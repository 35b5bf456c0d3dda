/*
 * Tests ChannelPunchListActivity's punch history search. Dates are picked through the screen's
 * DatePickerDialogs, and the search loads days from the server into the rvAll list. A day's visit
 * count button opens a "visit_count" dialog fragment listing that day's visits. Two further tests
 * cover a screen destroyed before the answer arrives and a to date earlier than the from date;
 * both must leave the list empty.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.VisitCountAdapter;

public class ChannelPunchListTest extends AppTest {

    /**
     * Returns the controller so a test can destroy the screen mid-search.
     */
    private ActivityController<ChannelPunchListActivity> start() throws Exception {
        signIn();
        return Robolectric.buildActivity(ChannelPunchListActivity.class, new Intent(app, ChannelPunchListActivity.class)
                .putExtra("title", "Punch History")).setup();
    }

    private ChannelPunchListActivity open() throws Exception {
        return start().get();
    }

    /**
     * Clicks the date field to show a DatePickerDialog, sets the date and confirms it.
     * DatePickerDialog months start at zero, so a March date is set as month 2. Idling the looper
     * lets the screen take the confirmed date before the next step.
     */
    private static void pickDate(ChannelPunchListActivity screen, int field, LocalDate day) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyShowsTheServerDaysAndAVisitCountOpensThatDaysVisits() throws Exception {
        ChannelPunchListActivity screen = open();
        // The test expects the server to hold one row for two days back, with count 2 and in time
        // 09:05 AM.
        LocalDate day = LocalDate.now().minusDays(2);
        pickDate(screen, R.id.etOldPuncheFromdate, day);
        pickDate(screen, R.id.etOldPuncheTodate, day);
        screen.findViewById(R.id.btnOldPuncheSearch).performClick();
        RecyclerView rows = screen.findViewById(R.id.rvAll);
        // Rows appear after the search answer arrives, so the test waits for the single child.
        waitFor(() -> rows.getChildCount() == 1);
        TextView count = rows.getChildAt(0).findViewById(R.id.tvOldPuncheCount);
        assertEquals("2", count.getText().toString());
        assertEquals("09:05 AM", ((TextView) rows.getChildAt(0).findViewById(R.id.tvOldPuncheInTime)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.btnOldPuncheVisitCount).performClick();
        // The fragment may be added after the click returns, so the test waits for its tag before
        // reading it.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("visit_count") != null);
        DialogFragment visits = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("visit_count");
        RecyclerView visited = visits.getDialog().findViewById(R.id.rvAll);
        waitFor(() -> row(visited, "Sharma Agro Traders") != null && row(visited, "Green Field Retail") != null);
        assertEquals(2, visited.getAdapter().getItemCount());

        // Passes the adapter's setOnItemClickListner to assertTapReported along with the row to
        // tap, Green Field Retail.
        assertTapReported(visited, "Green Field Retail", ((VisitCountAdapter) visited.getAdapter())::setOnItemClickListner);
    }

    @Test
    public void leavingBeforeTheHistoryArrivesDropsIt() throws Exception {
        ActivityController<ChannelPunchListActivity> controller = start();
        ChannelPunchListActivity screen = controller.get();
        LocalDate day = LocalDate.now().minusDays(2);
        pickDate(screen, R.id.etOldPuncheFromdate, day);
        pickDate(screen, R.id.etOldPuncheTodate, day);
        screen.findViewById(R.id.btnOldPuncheSearch).performClick();
        // The screen is destroyed right after the search and before drainTasks lets the request
        // finish, so the answer must not fill the list.
        controller.pause().stop().destroy();
        drainTasks();
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rvAll)).getAdapter().getItemCount());
    }

    @Test
    public void toDateBeforeFromDateSearchesNothing() throws Exception {
        ChannelPunchListActivity screen = open();
        // Both dates are set to yesterday first. Moving from to today then leaves to one day
        // before from.
        pickDate(screen, R.id.etOldPuncheFromdate, LocalDate.now().minusDays(1));
        pickDate(screen, R.id.etOldPuncheTodate, LocalDate.now().minusDays(1));
        pickDate(screen, R.id.etOldPuncheFromdate, LocalDate.now());
        screen.findViewById(R.id.btnOldPuncheSearch).performClick();
        drainTasks();
        // The search is refused with a message, and nothing fills the list.
        assertTrue(texts(screen).contains("To Date should be greater then from From Date"));
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rvAll)).getAdapter().getItemCount());
    }
}
