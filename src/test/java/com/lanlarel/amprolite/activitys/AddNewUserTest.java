/*
 * Tests AddNewUserActivity by filling its form, clicking submit and reading what StubServer's db
 * holds afterwards. It also checks which layouts each user type makes visible. Text fields are set
 * directly on their EditTexts. Dropdowns are opened by click and answered with pick. Dropdown
 * results can also be delivered by calling the screen's onActivityResult directly. Mobile numbers
 * and emails built from System.nanoTime keep rows from earlier runs from matching.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;

import stubserver.StubServer;

public class AddNewUserTest extends AppTest {

    /**
     * signIn runs before the activity is created. The caller's intent is retargeted at
     * AddNewUserActivity, so callers pass only extras.
     */
    private AddNewUserActivity open(Intent intent) throws Exception {
        signIn();
        return Robolectric.buildActivity(AddNewUserActivity.class, intent.setClass(app, AddNewUserActivity.class)).setup().get();
    }

    private static void type(AddNewUserActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(AddNewUserActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns one character per layout, in the order supervisor name, route, users, location
     * permission. Each character is "1" when VISIBLE and "0" otherwise, so GONE and INVISIBLE both
     * give "0". For example, "1100" means only the supervisor and route layouts are visible.
     */
    private static String shown(AddNewUserActivity screen) {
        String out = "";
        for (int id : new int[]{R.id.layout_etsupervisorName, R.id.layout_et_chooseRoute, R.id.layout_et_newUserUsers, R.id.layout_et_newUserLocationPermission})
            out += screen.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
        return out;
    }

    /**
     * Scans the users array under the StubServer class lock. It returns a deep copy of the first
     * user whose key field equals value, so later changes to db do not alter the result. It
     * returns null when no user matches.
     */
    private static JsonObject user(String key, String value) {
        synchronized (StubServer.class) {
            for (JsonElement u : StubServer.db().getAsJsonArray("users"))
                if (u.getAsJsonObject().get(key).getAsString().equals(value)) return u.getAsJsonObject().deepCopy();
        }
        return null;
    }

    @Test
    public void addedUserIsHeldByTheServer() throws Exception {
        AddNewUserActivity screen = open(new Intent().putExtra("title", "Add User"));
        // Adds the low nine digits of nanoTime to 7000000000, so a remainder of 123456789 gives
        // 7123456789. Because user returns the first match, a per-run number keeps it from finding
        // an older row.
        String mobile = String.valueOf(7000000000L + System.nanoTime() % 1000000000L);
        type(screen, R.id.et_newUserMobileNumbe, mobile);
        type(screen, R.id.et_newUserUserName, "Field User " + mobile);
        type(screen, R.id.et_newUserEmail, mobile + "@example.com");
        screen.findViewById(R.id.et_newUserState).performClick();
        pick(screen, "Madhya Pradesh");
        screen.findViewById(R.id.et_newUserDistrict).performClick();
        pick(screen, "Bhopal");
        screen.findViewById(R.id.et_newUserUserType).performClick();
        pick(screen, "Field Executive");
        // With Field Executive picked, only the route layout is visible.
        assertEquals("0100", shown(screen));

        screen.findViewById(R.id.btnAddNewUserSubmit).performClick();
        // The result code and db are read only once submitting has made the screen finish.
        waitFor(screen::isFinishing);
        assertEquals(1254, shadowOf(screen).getResultCode());
        JsonObject added = user("MobileNo", mobile);
        assertEquals("Field User " + mobile, added.get("UserName").getAsString());
        // The stored ids must match the choices the form ended with.
        assertEquals(321, added.get("UserTypeId").getAsInt());
        assertEquals(11, added.get("DistrictId").getAsInt());
        assertEquals(101, added.get("SupervisorId").getAsInt());
    }

    @Test
    public void eachUserTypeShowsItsFields() throws Exception {
        AddNewUserActivity screen = open(new Intent().putExtra("title", "Add User"));
        // Each pair is a user type id and the string shown must return for it. The same screen
        // takes every case, so each case also proves the previous type's layouts are hidden again.
        String[][] cases = {{"321", "0100"}, {"322", "1100"}, {"311", "0010"}, {"324", "0001"}};
        for (String[] c : cases) {
            // The type arrives as a "User Type" dropdown result with request and result code 1251,
            // carrying the id as both Id and Name.
            screen.onActivityResult(1251, 1251, new Intent().putExtra("Id", c[0]).putExtra("Name", c[0]).putExtra("DropDownTypeConstants", "User Type"));
            assertEquals(c[0], c[1], shown(screen));
        }
    }

    @Test
    public void editedUserIsPrefilledFromTheServerAndSaved() throws Exception {
        // The update extras name user 103. The form is filled from the server after setup, so the
        // test waits for the user name before reading the other fields.
        AddNewUserActivity screen = open(new Intent().putExtra("title", "Update User").putExtra("update_user", true).putExtra("user_id", "103"));
        waitFor(() -> text(screen, R.id.et_newUserUserName).equals("Amit Patel"));
        assertEquals("9876543212", text(screen, R.id.et_newUserMobileNumbe));
        assertEquals("Sehore", text(screen, R.id.et_newUserDistrict));
        assertEquals("Sales Officer", text(screen, R.id.et_newUserUserType));
        assertEquals("Sehore Rural Beat", text(screen, R.id.et_chooseRoute));
        assertEquals("Rahul Sharma", text(screen, R.id.et_superVisorName));
        // A prefilled Sales Officer shows the supervisor and route layouts.
        assertEquals("1100", shown(screen));

        // Only the email changes, so supervisor 101 and route plan 602 must survive the save.
        String email = "amit" + System.nanoTime() + "@example.com";
        type(screen, R.id.et_newUserEmail, email);
        screen.findViewById(R.id.btnAddNewUserSubmit).performClick();
        waitFor(screen::isFinishing);
        JsonObject saved = user("UserId", "103");
        assertEquals(email, saved.get("Email").getAsString());
        assertEquals(101, saved.get("SupervisorId").getAsInt());
        assertEquals(602, saved.get("RoutePlanId").getAsInt());
    }

    @Test
    public void invalidMobileAndMissingEmailShowTheirErrors() throws Exception {
        AddNewUserActivity screen = open(new Intent().putExtra("title", "Add User"));
        // A five-digit number fails the mobile check, so submit sets an error on that field
        // instead of sending.
        type(screen, R.id.et_newUserMobileNumbe, "12345");
        screen.findViewById(R.id.btnAddNewUserSubmit).performClick();
        assertEquals("Invalid mobile number", ((EditText) screen.findViewById(R.id.et_newUserMobileNumbe)).getError().toString());

        // With a valid number and a name but no email, the check moves on to the email field and
        // the screen stays open.
        type(screen, R.id.et_newUserMobileNumbe, "9123456780");
        type(screen, R.id.et_newUserUserName, "New User");
        screen.findViewById(R.id.btnAddNewUserSubmit).performClick();
        assertEquals("Please enter email", ((EditText) screen.findViewById(R.id.et_newUserEmail)).getError().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void salesOfficerSupervisorIsPickedFromTheSupervisorsTheFormLoads() throws Exception {
        AddNewUserActivity screen = open(new Intent().putExtra("title", "Add User"));
        // drainTasks lets the screen's own background loads finish before the type is set, so the
        // supervisor dropdown offers the list the form fetched.
        drainTasks();
        screen.onActivityResult(1251, 1251, new Intent().putExtra("Id", "322").putExtra("Name", "Sales Officer").putExtra("DropDownTypeConstants", "User Type"));
        screen.findViewById(R.id.et_superVisorName).performClick();
        pick(screen, "Rahul Sharma");
        assertEquals("Rahul Sharma", text(screen, R.id.et_superVisorName));
        // supervisorTypeId is read from the field itself, to show that the pick stored the
        // supervisor's id as well as the name.
        assertEquals("101", screen.supervisorTypeId);
    }
}
