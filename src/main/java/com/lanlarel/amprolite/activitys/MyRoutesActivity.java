/*
 * Loads the routes of one route plan from a remote service and lists them, with a menu item that
 * opens them on a map. initClass reads the title and plan id from the bundle, and initAPI starts
 * GetDataList off the UI thread. GetDataList's onPostExecute passes the JSON to setData, which
 * parses it with Gson into MyRoutesResponse and appends the routes to results. results is the list
 * the adapter was built with and the list handed to RouteMapActivity.
 */
package com.lanlarel.amprolite.activitys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.MyClickListener;
import com.lanlarel.amprolite.adapters.MyRoutesAdapter;
import com.lanlarel.amprolite.models.MyRoutesObjects;
import com.lanlarel.amprolite.models.MyRoutesResponse;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyRoutesActivity extends BaseActivity {

    RecyclerView rvAll;
    GetDataList getDataList;

    String title="";
    int routePlanId;
    /**
     * Filled only by setData, which appends to whatever is already here; the same instance goes to
     * the adapter and to the map screen.
     */
    List<MyRoutesObjects> results = new ArrayList<>();
    MyRoutesAdapter adapter;

    @Override
    protected int getResourceId() {
        return R.layout.activity_my_routes;
    }

    @Override
    protected void initClass() {
        Bundle b = initBundle();
        if(b!=null){
            title = b.getString("title","");
            // Defaults to 0 when the key is absent, and that 0 is then sent to getMyRoutes.
            routePlanId = b.getInt("route_plan_id",0);
        }
        initDefaultToolBar(title);

    }

    @Override
    protected void initViews() {
        rvAll = findRecyclerView(R.id.rvAll);

        adapter = new MyRoutesAdapter(MyRoutesActivity.this, results);
        rvAll.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_routes, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_map) {
            // The map opens only once at least one route has loaded. The cast works because
            // results is created as an ArrayList; the element type is not checked here.
            if(results!=null && results.size()>0) {
                Bundle b = initBundle();
                b.putString("title","Map View");
                b.putParcelableArrayList("route_data", (ArrayList<? extends Parcelable>) results);
                startNextActivity(b, RouteMapActivity.class);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initAPI() {
        // The list stays hidden and the spinner shows until onPostExecute runs.
        hideVisibility(R.id.rvAll);
        showVisibility(R.id.pb_all);
        getDataList = new GetDataList();
        getDataList.execute();
    }

    private class GetDataList extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(getApplicationContext());
        JSONObject result = null;

        @Override
        protected String doInBackground(String... args) {
            try {
                // Any exception leaves result null, which onPostExecute reports as a connection
                // error.
                result = servicesApi.getMyRoutes("0","",routePlanId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideVisibility(R.id.pb_all);
            if (result != null) {
                Log.d(TAG, result.toString());
                setData(result);
            } else {
                alertConnectionError(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the background call, and AsyncTask then skips onPostExecute, so
        // setData never touches views of a destroyed screen.
        if (getDataList != null && getDataList.getStatus() == AsyncTask.Status.RUNNING) {
            getDataList.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on each resume; itemClick has no body, so taps currently do
        // nothing.
        adapter.setOnItemClickListner(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                itemClick(position,v);
            }

            @Override
            public void onItemLongClick(int position, View v) {

            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void itemClick(int position, View v) {
    }

    private void setData(JSONObject result) {
        MyRoutesResponse data = new Gson().fromJson(result.toString(), MyRoutesResponse.class);
        // A failed response shows only its message in a snackbar and leaves the list as it was.
        if(data.isSuccess()) {
            if (data.getData() != null) results.addAll(data.getData());
            // An empty result hides the list and shows the not-found panel with the server's
            // message as its title.
            if(results!=null && results.size()>0){
                hideVisibility(R.id.rl_agriBotNotFound);
                showVisibility(R.id.rvAll);
                adapter.notifyDataSetChanged();
            }else{
                hideVisibility(R.id.rvAll,R.id.tvNotFoundMessage);
                showVisibility(R.id.rl_agriBotNotFound);
                setImage(R.id.ivNotFound, R.drawable.image_norecordfound);
                setText(R.id.tvNotFoundTitle,data.getMessage());
            }
        }else{
            setSnackbarCoordinate(R.id.activity_myroutes,data.getMessage());
        }
    }

}
