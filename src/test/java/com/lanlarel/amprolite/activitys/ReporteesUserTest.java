/*
 * A Robolectric test checks the reportee picker in multi-select mode: tapping rows toggles them,
 * the title shows how many are chosen, and submit returns the chosen ids and names. Neha, Amit and
 * Priya are tapped, and Priya is tapped again to unselect her, leaving two.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;

public class ReporteesUserTest extends AppTest {

    @Test
    public void multiSelectReturnsTheChosenIdsAndNames() throws Exception {
        signIn();
        Intent intent = new Intent(app, ReporteesUserActivity.class).putExtra("title", "Reportees").putExtra("usertype_id", "311");
        ReporteesUserActivity screen = Robolectric.buildActivity(ReporteesUserActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvAll);
        waitFor(() -> row(list, "Amit Patel") != null);

        row(list, "Neha Gupta").performClick();
        row(list, "Amit Patel").performClick();
        row(list, "Priya Verma").performClick();
        row(list, "Priya Verma").performClick();
        // The title shows the selection count, here 2 after Priya's second tap removes her.
        assertEquals("Reportees ( 2 )", screen.getSupportActionBar().getTitle().toString());

        screen.findViewById(R.id.btnSubmitSelected).performClick();
        // 1256 is the result code this picker returns on submit.
        assertEquals(1256, shadowOf(screen).getResultCode());
        // Ids and names come back in the CropId and CropName extras as comma lists with a trailing
        // comma, and they follow the list order (Amit, then Neha), not the order of the taps.
        assertEquals("103,105,", shadowOf(screen).getResultIntent().getStringExtra("CropId"));
        assertEquals("Amit Patel,Neha Gupta,", shadowOf(screen).getResultIntent().getStringExtra("CropName"));
    }
}
