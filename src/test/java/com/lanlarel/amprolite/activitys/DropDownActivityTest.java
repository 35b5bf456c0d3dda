/*
 * Tests the drop-down picker screen. Single-select lists return the tapped row's id and name with
 * result code 1231 and finish. Multi-select lists toggle rows, count them in the title, and return
 * comma-terminated ids and names with code 1252 when the done button is pressed. Ticks survive a
 * search that hides their rows. The row model keeps its fields through a Parcel, and the
 * supervisor list leaves no progress dialog open. Every screen test goes through open, which waits
 * for rows to appear.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.DropDownObjects;

public class DropDownActivityTest extends AppTest {

    /**
     * Rows are filled in after setup, so this returns only once the recycler view has laid out at
     * least one child; otherwise row() would find nothing.
     */
    private DropDownActivity open(Intent intent) {
        DropDownActivity picker = Robolectric.buildActivity(DropDownActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rvDropDown);
        waitFor(() -> list.getChildCount() > 0);
        return picker;
    }

    @Test
    public void returnsTheChosenRowOfAServerList() throws Exception {
        signIn();
        DropDownActivity picker = open(new Intent(app, DropDownActivity.class).putExtra("title", "Society Of Channel")
                .putExtra("OtherTypeRequest", "same").putExtra("DropDownType", "Nature of Channel"));
        row(picker.findViewById(R.id.rvDropDown), "Partnership").performClick();
        assertEquals(1231, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("2", result.getStringExtra("Id"));
        assertEquals("Partnership", result.getStringExtra("Name"));
        // The result also echoes the list type under a lowercase-d key, so the caller can tell
        // which list answered.
        assertEquals("Nature of Channel", result.getStringExtra("dropDownType"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void returnsEveryRowTickedInAMultiSelectList() throws Exception {
        signIn();
        DropDownActivity picker = open(new Intent(app, DropDownActivity.class).putExtra("title", "Location Permission")
                .putExtra("OtherTypeRequest", "other").putExtra("stateId", "abcd").putExtra("DropDownTypeConstants", "SalesChannel/GetStates"));
        RecyclerView list = picker.findViewById(R.id.rvDropDown);
        // Clicking Maharashtra a second time unticks it, so two rows stay ticked: the title shows
        // "( 2 )" and the ids come back as "1,3,". Every entry, including the last, is followed by
        // a comma.
        row(list, "Madhya Pradesh").performClick();
        row(list, "Maharashtra").performClick();
        row(list, "Rajasthan").performClick();
        row(list, "Maharashtra").performClick();
        assertEquals("Location Permission ( 2 )", picker.getSupportActionBar().getTitle().toString());
        picker.findViewById(R.id.btnTags).performClick();
        assertEquals(1252, shadowOf(picker).getResultCode());
        assertEquals("1,3,", shadowOf(picker).getResultIntent().getStringExtra("CropId"));
        assertEquals("Madhya Pradesh,Rajasthan,", shadowOf(picker).getResultIntent().getStringExtra("CropName"));
    }

    @Test
    public void anEmployeeKeepsItsLastTrackedTimeThroughAParcel() {
        DropDownObjects employee = new DropDownObjects("Bhopal", "9876543211", "Bhopal", 102, "Priya Verma", "Present",
                "", "", "", 102, "", "23.2", "77.4", "17-Dec-2026 09:05 AM", true);
        // The parcel is written and then read back in the same object.
        Parcel parcel = Parcel.obtain();
        employee.writeToParcel(parcel, 0);
        // Rewinding to 0 makes the creator read from the first written field; without it, reading
        // would start after the data.
        parcel.setDataPosition(0);
        DropDownObjects read = DropDownObjects.CREATOR.createFromParcel(parcel);
        assertEquals("17-Dec-2026 09:05 AM", read.getLastTrackedAt());
        // The last constructor argument, true, must survive the round trip, as must the
        // tracked-time string.
        assertTrue(read.isLeaveAvailiability());
    }

    /** Ticks Madhya Pradesh and Rajasthan in the location permission list, types query in the search and presses done. */
    private DropDownActivity tickSearchAndDone(String query) {
        DropDownActivity picker = open(new Intent(app, DropDownActivity.class).putExtra("title", "Location Permission")
                .putExtra("OtherTypeRequest", "other").putExtra("stateId", "abcd").putExtra("DropDownTypeConstants", "SalesChannel/GetStates"));
        RecyclerView list = picker.findViewById(R.id.rvDropDown);
        row(list, "Madhya Pradesh").performClick();
        row(list, "Rajasthan").performClick();
        // The search runs after ticking and before done, so the result shows whether rows hidden
        // by the filter lose their ticks.
        picker.filter(query);
        picker.findViewById(R.id.btnTags).performClick();
        assertEquals(1252, shadowOf(picker).getResultCode());
        return picker;
    }

    @Test
    public void returnsTheTicksASearchHides() throws Exception {
        signIn();
        // "raj" keeps Rajasthan visible but hides Madhya Pradesh, and both ids still come back.
        assertEquals("1,3,", shadowOf(tickSearchAndDone("raj")).getResultIntent().getStringExtra("CropId"));
        // A query that matches no state hides both ticked rows, yet the ids and names are still
        // returned in full.
        Intent none = shadowOf(tickSearchAndDone("no such state")).getResultIntent();
        assertEquals("1,3,", none.getStringExtra("CropId"));
        assertEquals("Madhya Pradesh,Rajasthan,", none.getStringExtra("CropName"));
    }

    @Test
    public void theSupervisorListWithNothingStoredClosesItsProgress() throws Exception {
        signIn();
        // There is no wait after setup, so every progress dialog shown up to now must already be
        // dismissed when the loop checks.
        Robolectric.buildActivity(DropDownActivity.class, new Intent(app, DropDownActivity.class).putExtra("title", "Supervisor Name")
                .putExtra("OtherTypeRequest", "same").putExtra("DropDownType", "SupervisorName")).setup();
        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
    }
}
