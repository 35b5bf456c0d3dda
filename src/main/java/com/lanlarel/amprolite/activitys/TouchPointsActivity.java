/*
 * Resolves whose touch points to show from the launch extras, falling back to the signed-in user's
 * id kept in preferences, then fetches them in the background only when the device is online. The
 * reply fills a RecyclerView through the results list, or an empty-state panel with the server's
 * message; a failed reply shows a snackbar and a null one a connection-error alert. A return with
 * request code 1259 reruns initAPI, whatever its result code.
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
import com.lanlarel.amprolite.adapters.TouchPointsAdapter;
import com.lanlarel.amprolite.models.TouchPointsObjects;
import com.lanlarel.amprolite.models.TouchPointsResponse;
import com.lanlarel.amprolite.utils.PreferencesUtils;
import com.lanlarel.amprolite.utils.ServicesApi;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists touch points in visit order: those of the route visitor "route_plan_details_id" and
 * "user_id" when given, else the signed-in user's. The add button opens AddTouchPointsActivity and
 * the list reloads when it returns.
 */
public class TouchPointsActivity extends BaseActivity {

    String title = "";
    /**
     * A routePlanDetailsId of 0 means no route visitor was given; userId is set in initClass.
     */
    int routePlanDetailsId = 0, userId;
    RecyclerView rvAll;
    TouchPointsAdapter adapter;
    List<TouchPointsObjects> results = new ArrayList<>();

    @Override
    protected int getResourceId() {
        return R.layout.activity_touch_points;
    }

    @Override
    protected void initClass() {
        Bundle bundle = initBundle();
        // Read first so that bundle.getInt below can use it as the default when the extras carry
        // no "user_id".
        userId = Integer.parseInt(PreferencesUtils.read("user_id", "0"));
        if (bundle != null) {
            title = bundle.getString("title", "");
            routePlanDetailsId = bundle.getInt("route_plan_details_id", 0);
            userId = bundle.getInt("user_id", userId);
        }
        initDefaultToolBar(title);
    }

    @Override
    protected void initViews() {
        rvAll = findRecyclerView(R.id.rvAll);
        adapter = new TouchPointsAdapter(TouchPointsActivity.this, results);
        rvAll.setAdapter(adapter);
        setOnClickListener(R.id.fabAddTouchPoint);
    }

    @Override
    protected void initAPI() {
        if (isInternetConnected()) {
            // Both the list and the empty panel are hidden so a reload starts with only the
            // progress bar showing.
            hideVisibility(R.id.rvAll, R.id.rl_agriBotNotFound);
            showVisibility(R.id.pb_all);
            new GetTouchPoints().execute();
        } else {
            // Offline, no request is made and the current rows and panels stay as they were.
            alertInternetError(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fabAddTouchPoint) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "Add Touch Point");
            // The new touch point is always for the signed-in user from preferences, not for the
            // visitor whose points this screen may be showing.
            bundle.putInt("user_id", Integer.parseInt(PreferencesUtils.read("user_id", "0")));
            startNextActivityForResult(bundle, AddTouchPointsActivity.class, 1259);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1259) {
            initAPI();
        }
    }

    private void setData(JSONObject jsonObject) {
        TouchPointsResponse response = new Gson().fromJson(jsonObject.toString(), TouchPointsResponse.class);
        if (response.isSuccess()) {
            results.clear();
            if (response.getData() != null) {
                results.addAll(response.getData());
            }
            // Notified before the visibility switch so the list is current when it reappears; with
            // no rows the list stays hidden as initAPI left it.
            adapter.notifyDataSetChanged();
            if (results.size() > 0) {
                showVisibility(R.id.rvAll);
            } else {
                showVisibility(R.id.rl_agriBotNotFound);
                setText(R.id.tvNotFoundTitle, response.getMessage());
            }
        } else {
            setSnackbarCoordinate(R.id.activity_touch_points, response.getMessage());
        }
    }

    /**
     * The task is an inner class that holds the activity; the annotation only silences the lint
     * warning about that.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetTouchPoints extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(getApplicationContext());
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                // With no route visitor id the server answers with the user's own route plan.
                result = servicesApi.getUserRouteDay(routePlanDetailsId, userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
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
