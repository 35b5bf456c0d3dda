/*
 * Switches MainActivity to Settings through the navigation drawer. It checks that the refresh
 * button is hidden there and that the Profile and Change Password rows start the matching
 * activities, the second without a true LocationList extra.
 */
package com.lanlarel.amprolite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.MainActivity;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.activitys.ChangePasswordActivity;
import com.lanlarel.amprolite.activitys.ProfileActivity;

public class SettingsFragmentTest extends AppTest {

    @Test
    public void settingsRowsOpenProfileAndChangePassword() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = main.findViewById(R.id.rvNavDrawer);
        // Lets pending tasks finish before the drawer row is looked up.
        drainTasks();
        row(drawer, "Settings").performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_frame) instanceof SettingsFragment);
        assertEquals(View.GONE, main.btn_Refresh.getVisibility());
        // Searched inside the fragment's own view, so another view with the rvAll id elsewhere in
        // the activity cannot be returned.
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.container_frame).getView().findViewById(R.id.rvAll);

        row(list, "Profile").performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(list, "Change Password").performClick();
        Intent change = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        // getBooleanExtra gives the default false when the extra is absent, so this passes whether
        // LocationList is missing or false.
        assertFalse(change.getBooleanExtra("LocationList", false));
    }
}
