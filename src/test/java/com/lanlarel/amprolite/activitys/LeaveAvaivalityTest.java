/*
 * Tests the team attendance screen and its filter. A row shows its status and starts a "Tour" map
 * intent for that employee and day, and a call intent. The menu opens a "Timeline" map. The
 * adapter shows an empty number for a row with no number even when the holder was bound before. A
 * date range and employee picked on the filter requery the list. A to-date earlier than the
 * from-date is refused. Dates come from day(), so expectations move with the current date.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.LeaveAvailListAdapter;
import com.lanlarel.amprolite.models.LeaveAvailListObjects;

public class LeaveAvaivalityTest extends AppTest {

    /**
     * Formats today plus offset days as "dd-MMM-yyyy" with US month names: offset 0 is today, and
     * -1 is the day before, even across a month or year boundary, since Calendar.add rolls the
     * larger fields.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(c.getTime());
    }

    private LeaveAvaivalityActivity open() throws Exception {
        signIn();
        Intent intent = new Intent(app, LeaveAvaivalityActivity.class).putExtra("title", "Team Attendance");
        LeaveAvaivalityActivity screen = Robolectric.buildActivity(LeaveAvaivalityActivity.class, intent).setup().get();
        // The list is filled after setup, so open returns only once the signed-in team's row
        // exists.
        waitFor(() -> row(screen.findViewById(R.id.rvAll), "Priya Verma") != null);
        return screen;
    }

    @Test
    public void todaysAttendanceCallsAndOpensAnEmployeesTourAndTheTimeline() throws Exception {
        LeaveAvaivalityActivity screen = open();
        View priya = row(screen.findViewById(R.id.rvAll), "Priya Verma");
        assertEquals("Present", ((TextView) priya.findViewById(R.id.tvLeaveAvailStatus)).getText().toString());

        priya.findViewById(R.id.tvTourMarker).performClick();
        Intent tour = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrackingOnMapActivity.class.getName(), tour.getComponent().getClassName());
        assertEquals("Tour", tour.getStringExtra("Type"));
        // The employee id goes out as a String, "102", although the model holds it as an int.
        assertEquals("102", tour.getStringExtra("EmployeeId"));
        assertEquals(day(0), tour.getStringExtra("Date"));

        priya.findViewById(R.id.rlLeaveAvailCall).performClick();
        // Tapping the call area starts an intent whose data is a tel: URI built from the row's
        // number.
        assertEquals("tel:9876543211", shadowOf(screen).getNextStartedActivity().getDataString());

        shadowOf(screen).clickMenuItem(R.id.action_titmeLine);
        Intent timeline = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrackingOnMapActivity.class.getName(), timeline.getComponent().getClassName());
        assertEquals("Timeline", timeline.getStringExtra("Type"));
    }

    @Test
    public void anEmployeeWithoutANumberShowsNoneOnAReusedRow() throws Exception {
        LeaveAvaivalityActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rvAll);
        // The adapter is built here with a number in the first item and null in the second, to
        // test a recycled holder.
        LeaveAvailListAdapter adapter = new LeaveAvailListAdapter(screen, List.of(
                new LeaveAvailListObjects("Bhopal", "9876543211", "Bhopal", 102, "Priya Verma", "Present", day(0), day(0), "", 102, "", "", "", ""),
                new LeaveAvailListObjects("Bhopal", null, "Bhopal", 103, "Amit Singh", "Absent", day(0), day(0), "", 103, "", "", "", "")));
        // One holder is created and bound to position 0, then reused for position 1. The number
        // text must then be empty, not the previous row's number.
        LeaveAvailListAdapter.MyViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tvLeaveAvailNumber)).getText().toString());
    }

    @Test
    public void filterByDatesAndEmployeeRequeriesTheServer() throws Exception {
        LeaveAvaivalityActivity screen = open();
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        FilterLeaveAvailityActivity filter = Robolectric.buildActivity(FilterLeaveAvailityActivity.class, request).setup().get();
        // The filter opens with today as the from-date.
        assertEquals(day(0), ((EditText) filter.findViewById(R.id.et_filterFromDate)).getText().toString());

        ((EditText) filter.findViewById(R.id.et_filterFromDate)).setText(day(-2));
        ((EditText) filter.findViewById(R.id.et_filterToDate)).setText(day(-1));
        filter.findViewById(R.id.etLeaveAvailEmpname).performClick();
        pick(filter, "Priya Verma");
        filter.findViewById(R.id.btn_filterApply).performClick();
        // Picking the employee stores the id "102" in the result.
        assertEquals("102", shadowOf(filter).getResultIntent().getStringExtra("employee_id"));

        shadowOf(screen).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        RecyclerView list = screen.findViewById(R.id.rvAll);
        // The two-day range gives a single summary row counting present days out of the two.
        waitFor(() -> row(list, "Present 1 of 2 days") != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(screen).contains("Priya Verma"));
    }

    @Test
    public void toDateBeforeFromDateIsRefused() throws Exception {
        // The filter is started with today as both dates, employee id "0" and no sign-in.
        Intent intent = new Intent(app, FilterLeaveAvailityActivity.class).putExtra("title", "Filter")
                .putExtra("from_date", day(0)).putExtra("to_date", day(0)).putExtra("employee_name", "").putExtra("employee_id", "0");
        FilterLeaveAvailityActivity filter = Robolectric.buildActivity(FilterLeaveAvailityActivity.class, intent).setup().get();
        ((EditText) filter.findViewById(R.id.et_filterToDate)).setText(day(-1));
        filter.findViewById(R.id.btn_filterApply).performClick();
        // The refusal message is shown, so the wait looks for it in the screen's texts.
        waitFor(() -> texts(filter).contains("To Date should be greater then from From Date"));
        // A refused apply leaves the filter open rather than finishing it.
        assertFalse(filter.isFinishing());
    }
}
