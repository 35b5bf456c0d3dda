/*
 * Shows a searchable, multi-select list of id and name items read from a bundled JSON asset.
 * initViews binds the adapter to the shared results list, and initAPI fills that list through
 * getData when a connection is present. Each change to the search text filters results by name
 * prefix and hands the subset to the adapter. Taps, wired in onResume, toggle ids in selectedIds,
 * and the toolbar title shows how many are selected.
 */
package com.lanlarel.amprolite.activitys;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.BoardDeboardAdapter;
import com.lanlarel.amprolite.adapters.MyClickListener;
import com.lanlarel.amprolite.models.BoardDeboardModels;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoaredAndDeboardActivity extends BaseActivity {
    RecyclerView rvAll;
    BoardDeboardAdapter adapter;
    String title = "";
    /**
     * Backing list given to the adapter. filter always starts from this full list, so clearing the
     * query brings every item back.
     */
    List<BoardDeboardModels> results = new ArrayList<>();
    SearchView searchView;
    /**
     * Selected item ids, parsed from each model's string id as integers, kept in the order they
     * were selected.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    @Override
    protected int getResourceId() {
        return R.layout.activity_boared_and_deboard;
    }

    @Override
    protected void initClass() {
        Bundle bundle = initBundle();
        if (bundle != null) {
            title = bundle.getString("title", "");
        }
        initDefaultToolBar(title);
    }

    @Override
    protected void initViews() {
        rvAll = findRecyclerView(R.id.board_recyclerview);
        adapter = new BoardDeboardAdapter(this, results);
        rvAll.setAdapter(adapter);
    }

    @Override
    protected void initAPI() {
        // getData reads a local asset, but it is still called only when the connectivity check
        // passes.
        if (isInternetConnected()) {
            getData();
        } else {
            alertInternetError(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        final MenuItem myActionMenu = menu.findItem(R.id.action_filter_search);
        searchView = (SearchView) myActionMenu.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only collapses the search view, since filtering already happens on
                // each text change. Returning false leaves the default submit handling in place.
                searchView.clearFocus();
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                myActionMenu.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query matches every name, because any string starts with "". Clearing
                // the box therefore restores the full list.
                adapter.setFilter(filter(results, newText));
                return true;
            }
        });
        return true;
    }

    /**
     * Case-insensitive prefix match on the name. For example, query "Ra" keeps "Ramp" and "rack"
     * but drops "Crane".
     */
    private List<BoardDeboardModels> filter(List<BoardDeboardModels> items, String query) {
        query = query.toLowerCase();

        final List<BoardDeboardModels> filteredList = new ArrayList<>();
        for (BoardDeboardModels model : items) {

            final String text = model.getName().toLowerCase();
            if (text.startsWith(query)) {
                filteredList.add(model);
            }
        }

        return filteredList;
    }

    /**
     * Expects an object with a boolean IsSuccess and a Data array of objects carrying Id and Name.
     * When IsSuccess is false the list stays empty. A JSON error stops parsing and leaves the
     * items added so far.
     */
    private void getData() {
        try {

            JSONObject response = new JSONObject(loadJSONFromAssetStock());
            boolean isSuccess = response.getBoolean("IsSuccess");
            response.getString("Message");

            if (isSuccess) {
                JSONArray DataArray = response.getJSONArray("Data");
                for (int i = 0; i < DataArray.length(); i++) {

                    JSONObject dataObject = DataArray.getJSONObject(i);

                    String id = dataObject.getString("Id");
                    String name = dataObject.getString("Name");

                    results.add(new BoardDeboardModels(id,name));

                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set in onResume, so it is attached again each time the screen returns to
        // the foreground. Only the plain item click does anything.
        adapter.setOnItemClickListner(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                selectItem(position, v);
            }

            @Override
            public void onItemLongClick(int position, View v) {

            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void selectItem(int position, View v) {
        // The position comes from the adapter, so the item is looked up in whatever list the
        // adapter currently shows, filtered or not.
        BoardDeboardModels dataModel = adapter.getItem(position);

        if (dataModel != null && !dataModel.getId().equalsIgnoreCase("")) {
            // Removing with Integer.valueOf passes an object, so List.remove(Object) removes by
            // value, not by index. For example, id "3" removes the entry 3, not the fourth
            // element. Ids must be numeric, or parsing throws.
            if (selectedIds.contains(Integer.parseInt(dataModel.getId()))) {
                selectedIds.remove(Integer.valueOf(dataModel.getId()));
            } else {
                selectedIds.add(Integer.valueOf(dataModel.getId()));
            }

            // For example, title "Board" with two selected ids shows "Board ( 2 )". Deselecting
            // both restores "Board".
            if (selectedIds.size() > 0) {
                getSupportActionBar().setTitle(title + " ( " + String.valueOf(selectedIds.size()) + " )");
            } else {
                getSupportActionBar().setTitle(title);
            }

            adapter.setSelectedIds(selectedIds);
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. It returns
     * null if reading fails.
     */
    private String loadJSONFromAssetStock() {
        String json = null;
        try {

            InputStream is = getAssets().open("ResponseDataList.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }
}
