/*
 * Fetches all route plans off the main thread, shows a progress bar meanwhile, and fills a
 * RecyclerView whose adapter is built on this activity's results list. The reply decides between
 * the list, an empty-state panel carrying the server's message, or a snackbar when the server
 * reports failure; a null reply raises a connection-error alert. Row clicks are routed by the id
 * of the tapped view, and a return with request code 1259 triggers a full reload.
 */
package com.lanlarel.amprolite.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.MyClickListener;
import com.lanlarel.amprolite.adapters.RouteOfListAdapter;
import com.lanlarel.amprolite.models.RouteOfListObjects;
import com.lanlarel.amprolite.models.RouteOfListResponse;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists route plans with their visitors and touch points. The visitors count opens
 * RouteVisitorsActivity for that plan; the touch-points area opens AddTouchPointsActivity, which
 * reads the plan's id from the int extra "user_id", and the list reloads when it returns.
 */
public class RouteOfListActivity extends BaseActivity {

    String title = "";
    RecyclerView rvAll;
    RouteOfListAdapter adapter;
    /**
     * Passed to the adapter at construction; setData changes it in place and then calls
     * notifyDataSetChanged.
     */
    List<RouteOfListObjects> results = new ArrayList<>();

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
        rvAll = findRecyclerView(R.id.rvAll);
        adapter = new RouteOfListAdapter(RouteOfListActivity.this, results);
        adapter.setOnItemClickListner(new MyClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Bundle bundle = new Bundle();
                // Only these two view ids act; a tap on any other part of the row does nothing.
                if (view.getId() == R.id.tv_routeVisitors) {
                    bundle.putString("title", results.get(position).getVisitorsLabel());
                    bundle.putInt("route_plan_id", results.get(position).getRoutePlanId());
                    startNextActivity(bundle, RouteVisitorsActivity.class);
                } else if (view.getId() == R.id.ll_addTouchPoints) {
                    bundle.putString("title", "Add Touch Point");
                    bundle.putInt("user_id", results.get(position).getRoutePlanId());
                    // Request code 1259 is matched in onActivityResult to refresh the list.
                    startNextActivityForResult(bundle, AddTouchPointsActivity.class, 1259);
                }
            }

            @Override
            public void onItemLongClick(int position, View view) {
            }

            @Override
            public void onLoadMore() {
            }
        });
        rvAll.setAdapter(adapter);
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_route;
    }

    @Override
    protected void initAPI() {
        // The list stays hidden while the request runs; setData decides what becomes visible
        // again.
        hideVisibility(R.id.rvAll);
        showVisibility(R.id.pb_all);
        new GetRouteList().execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored, so the list reloads even when the add screen was
        // cancelled.
        if (requestCode == 1259) {
            initAPI();
        }
    }

    private void setData(JSONObject jsonObject) {
        RouteOfListResponse response = new Gson().fromJson(jsonObject.toString(), RouteOfListResponse.class);
        if (response.isSuccess()) {
            // Clearing first makes a reload replace the rows instead of appending to them.
            results.clear();
            if (response.getData() != null) results.addAll(response.getData());
            if (results.size() > 0) {
                hideVisibility(R.id.rl_agriBotNotFound);
                showVisibility(R.id.rvAll);
                adapter.notifyDataSetChanged();
            } else {
                // On a successful but empty reply the list stays hidden, and the server message
                // becomes the panel title while the secondary message line is hidden.
                hideVisibility(R.id.tvNotFoundMessage);
                showVisibility(R.id.rl_agriBotNotFound);
                setText(R.id.tvNotFoundTitle, response.getMessage());
            }
        } else {
            // On a failed reply the list remains hidden as initAPI left it, and only the snackbar
            // shows the message.
            setSnackbarCoordinate(R.id.activity_routeoflist, response.getMessage());
        }
    }

    private class GetRouteList extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(getApplicationContext());
        /**
         * Written on the worker thread in doInBackground and read on the UI thread in
         * onPostExecute; it stays null when getAllRoute throws, which leads to the
         * connection-error alert.
         */
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                result = servicesApi.getAllRoute();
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
