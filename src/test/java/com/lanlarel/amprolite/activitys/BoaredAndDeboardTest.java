/*
 * Checks BoaredAndDeboardActivity's asset list. It holds five rows, and each row tap toggles that
 * row's selection. The toolbar title shows the title extra with the selection count, as in "Board
 * ( 2 )". A search query filters the list, while selections made before filtering still count
 * toward the title.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;

public class BoaredAndDeboardTest extends AppTest {

    @Test
    public void assetListIsSearchedAndSelectionsCounted() {
        Intent intent = new Intent(app, BoaredAndDeboardActivity.class).putExtra("title", "Board");
        BoaredAndDeboardActivity screen = Robolectric.buildActivity(BoaredAndDeboardActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.board_recyclerview);
        assertEquals(5, list.getAdapter().getItemCount());

        row(list, "Amit Kumar").performClick();
        row(list, "Vikram Singh").performClick();
        assertEquals("Board ( 2 )", screen.getSupportActionBar().getTitle().toString());

        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_filter_search).getActionView();
        // The filter may apply after setQuery returns, so the test waits for exactly one row,
        // Rahul Verma.
        search.setQuery("r", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && row(list, "Rahul Verma") != null);
        row(list, "Rahul Verma").performClick();
        assertEquals("Board ( 3 )", screen.getSupportActionBar().getTitle().toString());
        // A second tap on the same row unselects it, taking the count from 3 back to 2.
        row(list, "Rahul Verma").performClick();
        assertEquals("Board ( 2 )", screen.getSupportActionBar().getTitle().toString());
    }
}
