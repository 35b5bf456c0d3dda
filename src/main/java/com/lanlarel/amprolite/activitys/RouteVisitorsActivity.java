/*
 * Loads the visitors of one route plan in the background, keyed by the plan id from the launch
 * extras, and shows them in a RecyclerView or in an empty-state panel. A progress bar covers the
 * request, and a null reply from the service raises a connection-error alert instead. Tapping a
 * row passes its user name, route-plan-details id and user id to TouchPointsActivity, which reads
 * the last two as the visitor whose touch points it lists.
 */
package com.lanlarel.amprolite.activitys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.MyClickListener;
import com.lanlarel.amprolite.adapters.RouteVisitorsAdapter;
import com.lanlarel.amprolite.models.RouteVisitorsObjects;
import com.lanlarel.amprolite.models.RouteVisitorsResponse;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the visitors of the route plan "route_plan_id". A visitor's touch-point count opens
 * TouchPointsActivity with that visitor's touch points on the plan.
 */
public class RouteVisitorsActivity extends BaseActivity {

    String title = "";
    /**
     * Stays 0 when the extras lack "route_plan_id", and that 0 is then sent to getRoute.
     */
    int routePlanId = 0;
    RecyclerView rvAll;
    RouteVisitorsAdapter adapter;
    List<RouteVisitorsObjects> results = new ArrayList<>();

    @Override
    protected void initClass() {
        Bundle bundle = initBundle();
        if (bundle != null) {
            title = bundle.getString("title", "");
            routePlanId = bundle.getInt("route_plan_id");
        }
        initDefaultToolBar(title);
    }

    @Override
    protected void initViews() {
        rvAll = findRecyclerView(R.id.rvAll);
        adapter = new RouteVisitorsAdapter(RouteVisitorsActivity.this, results);
        adapter.setOnItemClickListner(new MyClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", results.get(position).getUserName());
                bundle.putInt("route_plan_details_id", results.get(position).getRoutePlanDetailsId());
                bundle.putInt("user_id", results.get(position).getUserId());
                startNextActivity(bundle, TouchPointsActivity.class);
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
        // The list is hidden until setData has rows to show.
        hideVisibility(R.id.rvAll);
        showVisibility(R.id.pb_all);
        new GetVisitors().execute();
    }

    private void setData(JSONObject jsonObject) {
        RouteVisitorsResponse response = new Gson().fromJson(jsonObject.toString(), RouteVisitorsResponse.class);
        // A successful reply with a null or empty list falls to the else branch, so it shows the
        // same panel as a failure, titled with the server message.
        if (response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
            results.addAll(response.getData());
            showVisibility(R.id.rvAll);
            adapter.notifyDataSetChanged();
        } else {
            hideVisibility(R.id.tvNotFoundMessage);
            showVisibility(R.id.rl_agriBotNotFound);
            setText(R.id.tvNotFoundTitle, response.getMessage());
        }
    }

    private class GetVisitors extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(getApplicationContext());
        /**
         * Filled in doInBackground and consumed in onPostExecute on the UI thread; it stays null
         * if getRoute throws, which leads to the connection-error alert.
         */
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                result = servicesApi.getRoute(routePlanId);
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
