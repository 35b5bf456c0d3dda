/*
 * Tests the create-route-plan form in two cases. One test fills every field through the dialogs a
 * user would use and checks the plan stored in the stub database. The other submits the empty form
 * and checks the name error and the unchanged route count. open signs in and builds the form with
 * its title extra. date and time drive the picker dialogs, and route finds a stored plan by its
 * name.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;

import stubserver.StubServer;

public class SaveRouteTest extends AppTest {

    private SaveRouteActivity open() throws Exception {
        signIn();
        return Robolectric.buildActivity(SaveRouteActivity.class,
                new Intent(app, SaveRouteActivity.class).putExtra("title", "Create Route Plan")).setup().get();
    }

    /**
     * Opens the date picker by tapping the field. It sets the date with a zero-based month,
     * confirms, and idles the main looper so the listener writes the field.
     */
    private static void date(SaveRouteActivity form, int field, LocalDate day) {
        form.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same flow for the time picker, with the hour given in 24-hour form, such as 18 for six in
     * the evening.
     */
    private static void time(SaveRouteActivity form, int field, int hour, int minute) {
        form.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans routes in order and returns the first plan whose NameOfPlan matches, or null when none
     * does.
     */
    private static JsonObject route(String name) {
        for (Object row : StubServer.db().getAsJsonArray("routes"))
            if (((JsonObject) row).get("NameOfPlan").getAsString().equals(name)) return (JsonObject) row;
        return null;
    }

    @Test
    public void createsARoutePlanForAStateAndDistrict() throws Exception {
        SaveRouteActivity form = open();
        // The nanoTime suffix keeps the name distinct from plans already in the shared stub
        // database, so route(name) finds this plan.
        String name = "Test Beat " + System.nanoTime();
        ((EditText) form.findViewById(R.id.etNameOfPlan)).setText(name);
        // The plan starts tomorrow and ends six days later, for example a start on D+1 and an end
        // on D+7. Both are compared in LocalDate's yyyy-MM-dd form.
        LocalDate start = LocalDate.now().plusDays(1);
        date(form, R.id.etStartDate, start);
        date(form, R.id.etEndDate, start.plusDays(6));
        time(form, R.id.etStartTime, 9, 30);
        time(form, R.id.etEndTime, 18, 0);
        // Choosing "No" must store IsForAllUsers as false.
        form.findViewById(R.id.rbAllUsersNo).performClick();
        form.findViewById(R.id.etState).performClick();
        pick(form, "Madhya Pradesh");
        form.findViewById(R.id.etDistrict).performClick();
        pick(form, "Bhopal");
        ((EditText) form.findViewById(R.id.etRepeatForWeak)).setText("2");
        form.findViewById(R.id.rbIsActiveYes).performClick();
        form.findViewById(R.id.btnSubmit).performClick();

        // The save runs asynchronously, so the test waits for the toast that names the plan before
        // looking the plan up.
        waitFor(() -> ("Route plan " + name + " saved").equals(ShadowToast.getTextOfLatestToast()));
        JsonObject route = route(name);
        assertEquals(start.toString(), route.get("StartDate").getAsString());
        assertEquals(start.plusDays(6).toString(), route.get("EndDate").getAsString());
        // The picked times are stored zero-padded in 24-hour form: 9:30 becomes "09:30".
        assertEquals("09:30", route.get("StartTime").getAsString());
        assertEquals("18:00", route.get("EndTime").getAsString());
        // The names picked from the lists are stored as ids: Madhya Pradesh as StateId 1 and
        // Bhopal as DistrictId 11.
        assertEquals(1, route.get("StateId").getAsInt());
        assertEquals(11, route.get("DistrictId").getAsInt());
        assertFalse(route.get("IsForAllUsers").getAsBoolean());
        assertTrue(route.get("IsActive").getAsBoolean());
        // RepeatForWeek is stored as the typed text "2", not as a number.
        assertEquals("2", route.get("RepeatForWeek").getAsString());
    }

    @Test
    public void aMissingNameShowsItsErrorAndSendsNothing() throws Exception {
        SaveRouteActivity form = open();
        // The route count is taken before the tap and compared straight after it. The error is
        // read with no waiting, so the name check happens within the click itself.
        int before = StubServer.db().getAsJsonArray("routes").size();
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter route name", ((EditText) form.findViewById(R.id.etNameOfPlan)).getError().toString());
        assertEquals(before, StubServer.db().getAsJsonArray("routes").size());
    }
}
