/*
 * Lists the reportees for the user type passed in the bundle and lets the user toggle several of
 * them. GetReporteesList fetches the list in the background, and setData parses it with Gson into
 * the list the adapter shows. Each tap toggles a user id in selectedIds, which updates the
 * selection count in the toolbar, the visibility of the submit button and the adapter's
 * highlighting. On submit, the selected ids and names go back to the caller as comma-terminated
 * strings with result code 1256.
 */
package com.lanlarel.amprolite.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.MyClickListener;
import com.lanlarel.amprolite.adapters.ReporteesUserAdapter;
import com.lanlarel.amprolite.models.ReporteesUserResponse;
import com.lanlarel.amprolite.models.RepoteesUserObjects;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReporteesUserActivity extends BaseActivity {

    String title = "";
    String userTypeId = "";
    RecyclerView rvAll;
    GetReporteesList getReporteesList;
    ReporteesUserAdapter adapter;
    /**
     * The adapter is given this same list instance, and setData appends to it and then notifies
     * the adapter, so the list must not be replaced.
     */
    List<RepoteesUserObjects> results = new ArrayList<>();
    /**
     * Holds user ids, not adapter positions. itemClick toggles them, and onClick reads them to
     * build the reply.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    @Override
    protected void initClass() {
        Bundle bundle = initBundle();

        if (bundle != null) {
            // A missing "title" leaves title empty.
            title = bundle.getString("title", "");
            // usertype_id has no default, so it is null when absent and is passed as-is to
            // getAllReportees.
            userTypeId = bundle.getString("usertype_id");
        }
        initDefaultToolBar(title);
    }

    @Override
    protected void initViews() {
        rvAll = findRecyclerView(R.id.rvAll);
        adapter = new ReporteesUserAdapter(ReporteesUserActivity.this, results);
        rvAll.setAdapter(adapter);

        setOnClickListener(R.id.btnSubmitSelected);
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_reportees_user;
    }

    @Override
    protected void initAPI() {
        // The list stays hidden behind the spinner until onPostExecute shows either the list or
        // the not-found panel.
        hideVisibility(R.id.rvAll);
        showVisibility(R.id.pb_all);
        getReporteesList = new GetReporteesList();
        getReporteesList.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The adapter already exists from initViews; taps on items are routed to itemClick and the
        // other callbacks do nothing.
        adapter.setOnItemClickListner(new MyClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                itemClick(position, view);
            }

            @Override
            public void onItemLongClick(int position, View view) {

            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Toggles the tapped user. Example with title "Team": selecting ids 7 and 9 shows "Team ( 2 )"
     * and the submit button; tapping 7 again shows "Team ( 1 )". Removing the last id restores
     * "Team" and hides the button. A null item or id 0 changes nothing.
     */
    private void itemClick(int position, View view) {
        RepoteesUserObjects bean = adapter.getItem(position);

        if (bean != null) {
            int id = bean.getUserId();

            if (id != 0) {
                if (selectedIds.contains(id)) {
                    // Integer.valueOf forces remove(Object); a plain int would call remove(int
                    // index) and remove by position instead.
                    selectedIds.remove(Integer.valueOf(id));
                } else {
                    selectedIds.add(id);
                }
                String toolbarTitle = title;
                if (selectedIds.size() > 0) {
                    showVisibility(R.id.btnSubmitSelected);
                    toolbarTitle = title + " ( " + String.valueOf(selectedIds.size()) + " )";
                } else {
                    hideVisibility(R.id.btnSubmitSelected);
                }

                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(toolbarTitle);
                }
                adapter.setSelectedIds(selectedIds);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnSubmitSelected:
                Intent returnIntent = new Intent();
                // Entries are built in the order of results, not the order of selection, and each
                // is followed by a comma. For example, ids 7 and 9 give "7,9," and the names give
                // "A,B,".
                StringBuilder ids = new StringBuilder();
                StringBuilder names = new StringBuilder();
                if (results.size() > 0) {
                    for (RepoteesUserObjects model : results) {
                        if (selectedIds.contains(model.getUserId())) {
                            ids.append(model.getUserId());
                            ids.append(",");
                            names.append(model.getUserName());
                            names.append(",");
                        }
                    }
                }
                returnIntent.putExtra("CropId", ids.toString());
                returnIntent.putExtra("CropName", names.toString());
                // The caller must check for result code 1256 and read the "CropId" and "CropName"
                // extras.
                setResult(1256, returnIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A running fetch is cancelled so its onPostExecute does not touch the views of a finished
        // activity.
        if (getReporteesList != null && getReporteesList.getStatus() == AsyncTask.Status.RUNNING) {
            getReporteesList.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Three outcomes: a success with items appends them and shows the list; a success with no
     * items shows the not-found panel with the server message; a failure shows only a snackbar,
     * and the list stays hidden.
     */
    private void setData(JSONObject jsonObject) {
        ReporteesUserResponse response = new Gson().fromJson(jsonObject.toString(), ReporteesUserResponse.class);

        if (response.isSuccess()) {
            if (response.getData() != null && response.getData().size() > 0) {
                results.addAll(response.getData());
                hideVisibility(R.id.rl_agriBotNotFound);
                showVisibility(R.id.rvAll);
                adapter.notifyDataSetChanged();
            } else {
                hideVisibility(R.id.rvAll, R.id.tvNotFoundMessage);
                showVisibility(R.id.rl_agriBotNotFound);
                setImage(R.id.ivNotFound, R.drawable.image_norecordfound);
                setText(R.id.tvNotFoundTitle, response.getMessage());
            }
        } else {
            setSnackbarCoordinate(R.id.activity_reporteesUser, response.getMessage());
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetReporteesList extends AsyncTask<String, String, String> {
        /**
         * Built with the application context rather than the activity.
         */
        ServicesApi servicesApi = new ServicesApi(getApplicationContext());
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                // The first argument is always an empty string; only the user type from the bundle
                // varies.
                result = servicesApi.getAllReportees("",userTypeId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String osResult) {
            super.onPostExecute(osResult);
            hideVisibility(R.id.pb_all);
            if (result != null) {
                Log.d(TAG, result.toString());
                setData(result);
            } else {
                alertConnectionError(false);
            }
        }
    }
}
