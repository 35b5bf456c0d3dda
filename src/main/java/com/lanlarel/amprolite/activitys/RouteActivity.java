/*
 * Fetches the route plans and lists them, and opening a route leads to MyRoutesActivity.
 * GetRouteList runs the request in the background. setData parses the reply with Gson into the
 * list shared with the adapter, or shows a not-found panel or a snackbar. A tap on a route card
 * passes that route's visitors label as the title and its route plan id to the next screen.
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
import com.lanlarel.amprolite.adapters.RouteAdapter;
import com.lanlarel.amprolite.models.RouteOfListObjects;
import com.lanlarel.amprolite.models.RouteOfListResponse;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RouteActivity extends BaseActivity {

    String title = "";

    RecyclerView rvAll;
    GetRouteList getRouteList;
    RouteAdapter adapter;
    /**
     * The adapter gets this same list instance, so setData's appends appear after
     * notifyDataSetChanged, and item positions index it directly.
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
        adapter = new RouteAdapter(RouteActivity.this, results);
        rvAll.setAdapter(adapter);
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_route;
    }

    @Override
    protected void initAPI() {
        // The list stays hidden behind the spinner until the reply is handled.
        hideVisibility(R.id.rvAll);
        showVisibility(R.id.pb_all);
        getRouteList = new GetRouteList();
        getRouteList.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        adapter.setOnItemClickListner(new MyClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Only taps on the route card itself open a route; taps on other views inside an
                // item are ignored.
                switch (view.getId()) {
                    case R.id.cvRouteItem:
                        selectItem(position);
                        break;
                }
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
     * The position comes from the adapter, which holds this same list, so results.get(position) is
     * the tapped route. Its label and id go to MyRoutesActivity under "title" and "route_plan_id".
     */
    private void selectItem(int position) {
        Bundle bundle = initBundle();
        bundle.putString("title", results.get(position).getVisitorsLabel());
        bundle.putInt("route_plan_id", results.get(position).getRoutePlanId());
        startNextActivity(bundle, MyRoutesActivity.class);
    }

    @Override
    protected void onDestroy() {
        // A running fetch is cancelled before the activity goes, so its onPostExecute never runs
        // against destroyed views.
        if (getRouteList != null && getRouteList.getStatus() == AsyncTask.Status.RUNNING) {
            getRouteList.cancel(true);
        }
        super.onDestroy();
    }

    private void setData(JSONObject jsonObject) {
        RouteOfListResponse response = new Gson().fromJson(jsonObject.toString(), RouteOfListResponse.class);

        if (response.isSuccess()) {
            // Items are appended to whatever results already holds. The size check comes after
            // appending, so it counts everything in the list. A reply without a list adds nothing.
            if (response.getData() != null) results.addAll(response.getData());
            if (results != null && results.size() > 0) {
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
            setSnackbarCoordinate(R.id.activity_routeoflist, response.getMessage());
        }
    }

    /**
     * Takes no parameters. The reply is kept in result and handled on the UI thread by
     * onPostExecute.
     */
    private class GetRouteList extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(getApplicationContext());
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
            // The spinner is hidden in both outcomes. A null result means the call threw, and it
            // is shown as a connection error.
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
