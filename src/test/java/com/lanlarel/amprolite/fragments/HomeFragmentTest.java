/*
 * Tests the home menu inside MainActivity. Entries of homeMenus with ParentPageId 0 are sections,
 * and entries whose ParentPageId equals a section's PageId are its tiles. Each tile must open the
 * activity its PageUrl names, titled with its PageName. Other tests cover a menu cached in
 * preferences under home_data, a menu reply that arrives after switching to Settings, hiding the
 * keyboard, and date handling under a French default locale. start waits for the home list's first
 * rows, and section scrolls that list until the wanted section is bound.
 */
package com.lanlarel.amprolite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.MainActivity;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.PreferencesUtils;

import stubserver.StubServer;

public class HomeFragmentTest extends AppTest {

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ready only when the list exists, is visible and has bound a child; the first check
        // avoids calling methods on a null view before the fragment adds it.
        waitFor(() -> main.findViewById(R.id.rvAll) != null && main.findViewById(R.id.rvAll).getVisibility() == View.VISIBLE
                && ((RecyclerView) main.findViewById(R.id.rvAll)).getChildCount() > 0);
        return main;
    }

    /** The tile grid of the section that has the title, scrolled into view. */
    private static RecyclerView section(RecyclerView home, String title) {
        // Scrolls one position at a time because only bound rows can be found; returns the nested
        // grid of the matching row, or null when no row has the title.
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
            home.scrollToPosition(i);
            View row = row(home, title);
            if (row != null) return row.findViewById(R.id.rvAll);
        }
        return null;
    }

    @Test
    public void tilesAreGroupedUnderTheirSectionsAndEachOpensItsScreen() throws Exception {
        signIn();
        MainActivity main = start();
        RecyclerView home = main.findViewById(R.id.rvAll);
        List<JsonObject> menus = new ArrayList<>();
        for (JsonElement e : StubServer.db().getAsJsonArray("homeMenus")) menus.add(e.getAsJsonObject());
        for (JsonObject s : menus) {
            if (!s.get("ParentPageId").getAsString().equals("0")) continue;
            // Titles are compared after turning &amp; into &, so a stored A &amp; B must show as A
            // & B.
            RecyclerView grid = section(home, s.get("PageName").getAsString().replace("&amp;", "&"));
            assertNotNull(s.get("PageName").getAsString(), grid);
            for (JsonObject t : menus) {
                if (!t.get("ParentPageId").getAsString().equals(s.get("PageId").getAsString())) continue;
                row(grid, t.get("PageName").getAsString()).performClick();
                Intent intent = shadowOf(main).getNextStartedActivity();
                // The started class must be the activitys package plus PageUrl; the tile name is
                // passed as the assertion message.
                assertEquals(t.get("PageName").getAsString(), "com.lanlarel.amprolite.activitys." + t.get("PageUrl").getAsString(), intent.getComponent().getClassName());
                assertEquals(t.get("PageName").getAsString(), intent.getStringExtra("title"));
                // pageId is checked only when the screen was started with one.
                if (intent.hasExtra("pageId")) assertEquals(t.get("PageId").getAsString(), intent.getStringExtra("pageId"));
            }
        }
    }

    @Test
    public void theCachedMenuIsShownWithoutEmptySectionsUntilRefresh() throws Exception {
        signIn();
        // Seeds a cached menu with two sections, one holding a single tile and one holding none,
        // before MainActivity starts.
        PreferencesUtils.write("home_data", "{\"IsSuccess\":true,\"Message\":\"\",\"Data\":["
                + "{\"PageId\":\"1\",\"ParentPageId\":\"0\",\"PageName\":\"Old section\",\"ShowInOrder\":\"1\",\"PageUrl\":\"\",\"SmallIcon\":\"\",\"IsShowPageToolbar\":\"0\"},"
                + "{\"PageId\":\"2\",\"ParentPageId\":\"0\",\"PageName\":\"Empty section\",\"ShowInOrder\":\"2\",\"PageUrl\":\"\",\"SmallIcon\":\"\",\"IsShowPageToolbar\":\"0\"},"
                + "{\"PageId\":\"1511\",\"ParentPageId\":\"1\",\"PageName\":\"Old punch\",\"ShowInOrder\":\"1\",\"PageUrl\":\"\",\"SmallIcon\":\"\",\"IsShowPageToolbar\":\"1\"}]}");
        MainActivity main = start();
        RecyclerView home = main.findViewById(R.id.rvAll);
        // Only one row: the section without tiles is left out.
        assertEquals(1, home.getAdapter().getItemCount());
        assertNotNull(row(section(home, "Old section"), "Old punch"));
        assertNull(row(home, "Empty section"));

        // Refresh replaces the cached menu with the server's, so the old section goes away and the
        // new menu and notifications end up in preferences.
        main.btn_Refresh.performClick();
        waitFor(() -> section(home, "Sales Channels") != null);
        assertNull(section(home, "Old section"));
        waitFor(() -> PreferencesUtils.read("home_data", "").contains("Sales Channels") && !PreferencesUtils.read("user_notification", "").isEmpty());
    }

    private static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_frame);
    }

    @Test
    public void aMenuReplyThatComesAfterLeavingHomeIsDropped() throws Exception {
        signIn();
        MainActivity main = start();
        drainTasks();
        // Holding the StubServer class lock while refresh and the switch to Settings run keeps any
        // reply needing that lock waiting until home is left; afterwards Settings must still be
        // the shown fragment.
        synchronized (StubServer.class) {
            main.btn_Refresh.performClick();
            row(main.findViewById(R.id.rvNavDrawer), "Settings").performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        drainTasks();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_frame) instanceof SettingsFragment);
    }

    @Test
    public void hidingTheKeyboardLeavesItHidden() throws Exception {
        signIn();
        MainActivity main = start();
        // A focused view is set before the call, and the soft keyboard must be reported hidden
        // afterwards.
        shadowOf(main).setCurrentFocus(main.findViewById(R.id.rvAll));
        home(main).hideSoftKeyboard();
        assertFalse(shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void aPickedDateGoesBackIntoThePickerInAnyDeviceLanguage() throws Exception {
        signIn();
        HomeFragment home = home(start());
        Locale device = Locale.getDefault();
        // Under a French default the month must still come out as Mar and parse back; finally
        // restores the device locale for later tests.
        Locale.setDefault(Locale.FRANCE);
        try {
            // Input d/M/yyyy, so 5/3/2026 is 5 March and gives 05-Mar-2026.
            String picked = home.convertDateFormat("5/3/2026");
            assertEquals("05-Mar-2026", picked);
            home.showDateAlert(View.NO_ID, true, false, true, picked);
            DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
            assertEquals(2026, picker.getYear());
            // DatePicker months count from 0, so March is 2.
            assertEquals(2, picker.getMonth());
            // The unformatted pick (d/M/yyyy) does not parse: the picker opens on today.
            home.showDateAlert(View.NO_ID, false, false, true, "5/3/2026");
            picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
            assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getYear());
        } finally {
            Locale.setDefault(device);
        }
    }
}
