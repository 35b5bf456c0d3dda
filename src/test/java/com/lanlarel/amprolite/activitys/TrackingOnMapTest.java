/*
 * Checks the tracking map screen against the stops that ServicesApi returns for the same type,
 * date and user id. Each stop must appear once as a map marker and once as a detail row, and each
 * pair of consecutive stops must be joined by one polyline. Leg and total distances must match
 * UtilsManager's distance between stops. open builds the screen and collects its GoogleMap, and
 * assertShows fetches the expected stops and compares. The two tests differ in how date and
 * employee arrive: as intent extras for a Tour, or picked on screen for a Timeline.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.ServicesApi;
import com.lanlarel.amprolite.utils.UtilsManager;

public class TrackingOnMapTest extends AppTest {

    /**
     * Filled by the getMapAsync callback in open; assertShows reads entry 0, so that callback must
     * have run by then.
     */
    private final List<GoogleMap> map = new ArrayList<>();

    private TrackingOnMapActivity open(String type, String employeeId, String date) throws Exception {
        // Signs in with a different account from the default signIn().
        signIn("9876543213", "Manager@1");
        TrackingOnMapActivity screen = Robolectric.buildActivity(TrackingOnMapActivity.class, new Intent(app, TrackingOnMapActivity.class)
                .putExtra("title", type).putExtra("Type", type).putExtra("EmployeeId", employeeId).putExtra("Date", date)).setup().get();
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map::add);
        return screen;
    }

    private static Calendar yesterday() {
        Calendar day = Calendar.getInstance();
        // Calendar.add moves the date back one day and adjusts month and year when needed, so 1
        // March gives the last day of February.
        day.add(Calendar.DAY_OF_MONTH, -1);
        return day;
    }

    /** The map and the stop list show the server's stops of that employee and day, each once. */
    private void assertShows(TrackingOnMapActivity screen, String type, String date, String userId) throws Exception {
        // The expected stops are fetched with the same type, date and user id, so the comparison
        // holds for whatever data the server has.
        JSONArray stops = new ServicesApi(app).getPunchingDetailOnMap(type, date, userId).getJSONArray("Data");
        int n = stops.length();
        TextView total = screen.findViewById(R.id.tvTotalDistance);
        // The total label ends with KM) once distances are filled in; idling the main looper then
        // runs posted updates before anything is counted.
        waitFor(() -> total.getText().toString().endsWith("KM)"));
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout rows = screen.findViewById(R.id.llShowMapDetail);
        assertEquals(n, map.get(0).getMarkers().size());
        // n stops give n - 1 legs, one polyline per leg.
        assertEquals(n - 1, map.get(0).getPolylines().size());
        assertEquals(n, rows.getChildCount());
        double sum = 0;
        for (int i = 0; i < n; i++) {
            // A stop's latitude is VisitLat and its longitude is VisitLat1.
            LatLng at = new LatLng(stops.getJSONObject(i).getDouble("VisitLat"), stops.getJSONObject(i).getDouble("VisitLat1"));
            assertEquals(at, map.get(0).getMarkers().get(i).getPosition());
            View row = rows.getChildAt(i);
            assertEquals(stops.getJSONObject(i).getString("AtTimeStamp"), ((TextView) row.findViewById(R.id.tvShowMapTime)).getText().toString());
            assertEquals("Type: " + stops.getJSONObject(i).getString("Type"), ((TextView) row.findViewById(R.id.tvTypeLocation)).getText().toString());
            // The last stop has no next stop, so its leg checks are skipped.
            if (i == n - 1) break;
            LatLng to = new LatLng(stops.getJSONObject(i + 1).getDouble("VisitLat"), stops.getJSONObject(i + 1).getDouble("VisitLat1"));
            List<LatLng> road = map.get(0).getPolylines().get(i).getPoints();
            // Only the first point's latitude and the last point's longitude are checked, within
            // 1e-5, so the line may have more points between the stops.
            assertEquals(at.latitude, road.get(0).latitude, 1e-5);
            assertEquals(to.longitude, road.get(road.size() - 1).longitude, 1e-5);
            double km = UtilsManager.getDistanceFromLatLng(at.latitude, at.longitude, to.latitude, to.longitude);
            // Leg distance uses Locale.US with two decimals, so 8.8123 km shows as 8.81KM; the
            // legs add up to the total.
            assertEquals(String.format(Locale.US, "%.2fKM", km), ((TextView) row.findViewById(R.id.tvDistanceMarker)).getText().toString());
            sum += km;
        }
        assertEquals(String.format(Locale.US, "Total distance (%.2fKM)", sum), total.getText().toString());
    }

    @Test
    public void tourOfAnAttendanceRowShowsThatDayOnce() throws Exception {
        // dd-MMM-yyyy with US month names, for example 05-Mar-2026.
        String date = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(yesterday().getTime());
        TrackingOnMapActivity screen = open("Tour", "101", date);
        // For a Tour the Date extra is shown unchanged in the date field.
        assertEquals(date, ((TextView) screen.findViewById(R.id.tvCalenderDate)).getText().toString());
        assertShows(screen, "Tour", date, "101");
    }

    @Test
    public void timelineForAPickedDateAndEmployee() throws Exception {
        TrackingOnMapActivity screen = open("Timeline", "", "");
        LinearLayout rows = screen.findViewById(R.id.llShowMapDetail);
        // Timeline starts with empty employee and date, so the test waits for the first rows and
        // for the progress dialog to close before picking.
        waitFor(() -> rows.getChildCount() > 0 && !screen.progressDialog.isShowing());

        Calendar day = yesterday();
        screen.findViewById(R.id.tvCalenderDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The latest dialog is the one the date click opened; it is set to yesterday and confirmed
        // with its positive button.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.searchEmployee).performClick();
        // The employee picked here must be user 101, the id that assertShows queries.
        pick(screen, "Rahul Sharma");
        assertShows(screen, "Timeline", new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(day.getTime()), "101");
    }
}
