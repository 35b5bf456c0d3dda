/*
 * Shows a paged list of sales channels fetched from the server through two background tasks, one
 * for a filterable channel status list and one for pending channels. Intent extras set the mode;
 * the filter screen, update screen and detail screen feed back through onActivityResult and
 * restart the first page. Both tasks write into the shared results list that backs the adapter,
 * and setData also writes every loaded channel's position and radius into preferences as
 * geofences. In today-punch mode, tapping a row returns that channel to the caller as result 1231
 * and closes this screen.
 */
package com.lanlarel.amprolite.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.ChannelListAdapter;
import com.lanlarel.amprolite.adapters.ChannelListResponse;
import com.lanlarel.amprolite.adapters.MyClickListener;
import com.lanlarel.amprolite.models.ChannelListObject;
import com.lanlarel.amprolite.utils.PreferencesUtils;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.util.ArrayList;

import org.json.JSONObject;

public class SalesChannelListActivity extends BaseActivity {

    /**
     * Built in initViews over the same results list, so every change to results must be followed
     * by an adapter notify call.
     */
    ChannelListAdapter adapter;
    RecyclerView rvAll;
    CoordinatorLayout activity_sales_channel_list;
    /**
     * Holds the loaded channels plus, while a further page is loading, one trailing item of type
     * "Loading" that setData removes.
     */
    ArrayList<ChannelListObject> results = new ArrayList<>();
    /**
     * Current filter values. They start at these defaults, are replaced from the filter screen's
     * result, and are sent back to it so it opens with the current choice.
     */
    String title = "", fromDate = "", toDate = "", pageId = "", channelTypeId = "", channelTypeName = "", searchKey = "",
            isOwn = "1", isLocation = "1", radius = "0.0";
    /**
     * isLoadMore tells setData whether to append to results after dropping the placeholder, or to
     * replace them.
     */
    boolean isPending = false, isTodayPunch = false, isFromFieldActivity = false, isLoadMore = false,
            isLoadMoreData = false, showFilter = false, isChangeMandi = false;
    /**
     * One-based page number sent with each status request. It is reset to 1 on every fresh search
     * and raised by one for each further page.
     */
    int pageIndex = 1;
    GetChannelStatusData getChannelStatusData;
    GetPendingChannelList getPendingChannelList;
    /**
     * First argument of every status request: "1" in today-punch mode, otherwise "0".
     */
    String salesChannelId = "0";

    @Override
    protected int getResourceId() {
        return R.layout.activity_sales_channel_list;
    }

    @Override
    protected void initClass() {
        // Location tracking starts before the first request because GetChannelStatusData sends the
        // activity's latitude and longitude.
        startServiceForLocation();
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            pageId = intent.getStringExtra("pageId");
            isPending = intent.getBooleanExtra("isPending", false);
            isTodayPunch = intent.getBooleanExtra("isTodayPunch", false);
            isFromFieldActivity = intent.getBooleanExtra("isFromFieldActivity", false);
            // is_loadmore_data decides whether initViews attaches the paging listener at all.
            isLoadMoreData = intent.getBooleanExtra("is_loadmore_data", false);
            showFilter = intent.getBooleanExtra("showFilter", false);
            isChangeMandi = intent.getBooleanExtra("is_change_mandi", false);
        }

        // title may be null if the extra is absent, because getStringExtra returns null for a
        // missing key.
        initDefaultToolBar(title);
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void initViews() {
        activity_sales_channel_list = findViewById(R.id.activity_sales_channel_list);
        rvAll = findRecyclerView(R.id.rvAll);
        adapter = new ChannelListAdapter(SalesChannelListActivity.this, results);
        // Paging is wired only when the caller asks for it. Without it, only the first page is
        // ever shown.
        if (isLoadMoreData) {
            adapter.setLoadMoreListener(new ChannelListAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // post defers the placeholder insert to a later pass of the main loop instead
                    // of changing the adapter inside the adapter's own callback.
                    rvAll.post(new Runnable() {
                        @Override
                        public void run() {
                            // A further page is requested only once the list holds at least ten
                            // items. For example, a first page of 7 channels never triggers a
                            // second request.
                            if (results.size() > 9)
                                loadMoreData();
                        }
                    });
                }
            });
        }
        rvAll.setAdapter(adapter);

        if (isTodayPunch) {
            salesChannelId = "1";
        }

        // For page ids 1593 and 1592, salesChannelId goes back to "0" even in today-punch mode.
        // setData also turns off the today-punch flag on rows for these two ids.
        if (pageId != null && pageId.equalsIgnoreCase("1593")) {
            salesChannelId = "0";
        } else if (pageId != null && pageId.equalsIgnoreCase("1592")) {
            salesChannelId = "0";
        }
        if (pageId != null && pageId.equalsIgnoreCase("1592")) {
            channelTypeId = "";
        }
        // Coming from the field activity fixes the channel type to id "0" with the name "Mandi",
        // and this type is then sent to the filter screen.
        if (isFromFieldActivity) {
            channelTypeId = "0";
            channelTypeName = "Mandi";
        }

        // execute() captures salesChannelId as it is at this moment, so the first request is sent
        // only after the assignments above. channelTypeId, isOwn, searchKey, isLocation and radius
        // are read from the fields when the background work runs.
        if (!isPending) {
            searchSales();
        }
    }

    /**
     * Shows a loading row at the end of the list and fetches the next page. setData later drops
     * that row because isLoadMore is set here.
     */
    private void loadMoreData() {
        isLoadMore = true;
        ChannelListObject channel = new ChannelListObject();
        channel.setItemType("Loading");
        results.add(channel);
        adapter.notifyItemInserted(results.size() - 1);
        // Raised before the request, so with 1 page shown the request asks for page 2.
        pageIndex = pageIndex + 1;
        getChannelStatusData = new GetChannelStatusData();
        getChannelStatusData.execute(salesChannelId, String.valueOf(pageIndex), fromDate, toDate);
    }

    @Override
    public void initAPI() {
        if (isInternetConnected()) {
            isLoadMore = false;
            pageIndex = 1;
            results.clear();
            hideVisibility(R.id.rvAll, R.id.rl_agriBotNotFound);
            adapter.notifyDataSetChanged();
            if (isTodayPunch) {
                showVisibility(R.id.pb_all);
                getChannelStatusData = new GetChannelStatusData();
                getChannelStatusData.execute(salesChannelId,String.valueOf(pageIndex), fromDate, toDate);
            } else if (isPending) {
                showVisibility(R.id.pb_all);
                getPendingChannelList = new GetPendingChannelList();
                // The pending list is always fetched with the fixed arguments "0" and "1", so it
                // has no paging and ignores the filters.
                getPendingChannelList.execute("0", "1");
            }
        } else {
            alertInternetError(false);
        }
    }

    @Override
    public void onBackPressed() {
        destroyActivity();
        super.onBackPressed();
    }

    /**
     * Stops location tracking. When opened from the field activity and not to change the mandi, it
     * also reports a cancel result 1231 with isCancel set. selectItem uses the same code 1231 for
     * a picked channel, so callers tell the two apart by the extras.
     */
    private void destroyActivity() {
        stopServicesFroLocation();
        if (isFromFieldActivity && !isChangeMandi){
            Intent intent = new Intent();
            intent.putExtra("isCancel", true);
            setResult(1231, intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // destroyActivity must run before finish so that the cancel result is already set
                // when the screen closes.
                destroyActivity();
                finish();
                break;
            case R.id.action_filter:
                Bundle bundle = new Bundle();
                bundle.putString("from_date", fromDate);
                bundle.putString("to_date", toDate);
                bundle.putString("channelType_id", channelTypeId);
                bundle.putString("channelType_name", channelTypeName);
                bundle.putString("search_key_value", searchKey);
                bundle.putString("is_own", isOwn);
                bundle.putString("is_location", isLocation);
                bundle.putString("pass_radius", radius);
                bundle.putString("pageId", pageId);
                // The filter screen's answer comes back as request 1237, where these same keys are
                // read back.
                startNextActivityForResult(bundle, FilterChannelActivity.class, 1237);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem action_filter = menu.findItem(R.id.action_filter);
        // The filter item is forced visible only when showFilter is false. When showFilter is
        // true, it keeps the visibility given in the menu resource.
        if (!showFilter) {
            action_filter.setVisible(true);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        onClickEvent(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume, so a new listener replaces the previous one. Taps on the update icon
        // open the edit screen, and taps anywhere else go to selectItem.
        adapter.setOnItemClickListner(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (v.getId() == R.id.tvChannelListUpdate) {
                    Intent intent = new Intent(SalesChannelListActivity.this, CreateSalesChannelActivity.class);
                    intent.putExtra("title", "Update Channel");
                    intent.putExtra("isCaptureVisite", false);
                    intent.putExtra("isUpdateChannel", true);
                    intent.putExtra("salesChannelId", results.get(position).getSalesChannelId());
                    // Its result, request 1257, always reloads the first status page.
                    startActivityForResult(intent, 1257);
                } else {
                    selectItem(position, v);
                }
            }

            @Override
            public void onItemLongClick(int position, View v) {
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * position indexes results directly, so it must point at a real channel row and not the
     * loading placeholder.
     */
    private void selectItem(int position, View view) {
        if (isTodayPunch) {
            Intent intent = new Intent();
            intent.putExtra("salesChannelId", results.get(position).getSalesChannelId());
            intent.putExtra("salesChannelName", results.get(position).getChannelName());
            intent.putExtra("Pass Lat", results.get(position).getLat());
            intent.putExtra("pass_lng", results.get(position).getLng());
            intent.putExtra("pass_radius", results.get(position).getPunchingRadius());
            intent.putExtra("pass_state_name", results.get(position).getStateName());
            intent.putExtra("pass_state_id", results.get(position).getStateId());
            intent.putExtra("pass_district_id", results.get(position).getDistrictId());
            intent.putExtra("pass_district_name", results.get(position).getDistrictName());
            intent.putExtra("pass_address", results.get(position).getCompleteAddress());
            intent.putExtra("pass_number", results.get(position).getContactNo());
            intent.putExtra("pass_image_url", results.get(position).getPhoto());
            // In today-punch mode the chosen channel's location, radius, region, address, contact
            // and photo go back to the caller, and the screen closes.
            setResult(1231, intent);
            finish();
        } else {
            Intent intent = new Intent(SalesChannelListActivity.this, SingleSalesChannelActivity.class);
            intent.putExtra("salesChannelId", results.get(position).getSalesChannelId());
            if (isPending) {
                intent.putExtra("isSalesPending", true);
                // Only pending rows are opened for a result. Request 1233 then refreshes the
                // pending list if the detail screen returned data.
                startActivityForResult(intent, 1233);
            } else {
                intent.putExtra("isSalesPending", false);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1233:
                if (data != null)
                    initAPI();
                break;
            case 1257:
                // Runs whatever the resultCode or data, and fetches the status list even in
                // pending mode.
                isLoadMore = false;
                pageIndex = 1;
                results.clear();
                hideVisibility(R.id.rvAll, R.id.rl_agriBotNotFound);
                adapter.notifyDataSetChanged();
                showVisibility(R.id.pb_all);
                getChannelStatusData = new GetChannelStatusData();
                getChannelStatusData.execute(salesChannelId, String.valueOf(pageIndex), fromDate, toDate);
                break;
            case 1237:
                if (data != null) {
                    isLoadMore = false;
                    pageIndex = 1;
                    // Each filter value is replaced by the returned extra. A key missing from the
                    // result sets that field to null, and the null is then sent in later requests.
                    fromDate = data.getStringExtra("from_date");
                    toDate = data.getStringExtra("to_date");
                    channelTypeId = data.getStringExtra("channelType_id");
                    channelTypeName = data.getStringExtra("channelType_name");
                    searchKey = data.getStringExtra("search_key_value");
                    radius = data.getStringExtra("pass_radius");
                    isOwn = data.getStringExtra("is_own");
                    isLocation = data.getStringExtra("is_location");
                    // Switches paging back on in the adapter, because an earlier page with no data
                    // may have switched it off.
                    adapter.setMoreDataAvailable(true);
                    adapter.notifyDataChanged();
                    searchSales();
                }
                break;
            default:
                Log.d(TAG, "Not Found");
                break;
        }
    }

    /**
     * Starts a fresh status search: resets paging, clears the list, shows the progress bar and
     * requests page one with the current filters.
     */
    private void searchSales() {
        if (isInternetConnected()) {
            isLoadMore = false;
            pageIndex = 1;
            results.clear();
            hideVisibility(R.id.rvAll, R.id.rl_agriBotNotFound);
            adapter.notifyDataSetChanged();
            showVisibility(R.id.pb_all);
            getChannelStatusData = new GetChannelStatusData();
            getChannelStatusData.execute(salesChannelId,String.valueOf(pageIndex), fromDate, toDate);
        } else {
            alertInternetError(false);
        }
    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so no UI update runs
        // after the activity is gone.
        if (getChannelStatusData != null && getChannelStatusData.getStatus() == AsyncTask.Status.RUNNING)
            getChannelStatusData.cancel(true);
        if (getPendingChannelList != null && getPendingChannelList.getStatus() == AsyncTask.Status.RUNNING)
            getPendingChannelList.cancel(true);
        super.onDestroy();
    }

    @SuppressLint("StaticFieldLeak")
    private class GetPendingChannelList extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(SalesChannelListActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                result = servicesApi.getPendingChannelList(params[0], params[1]);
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
                setDataPending(result);
            } else {
                alertConnectionError(false);
            }
        }
    }

    /**
     * Fetches one page of channel status. The four execute arguments are salesChannelId, page
     * index, from date and to date.
     */
    private class GetChannelStatusData extends AsyncTask<String, String, String> {

        ServicesApi servicesApi = new ServicesApi(SalesChannelListActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                // The other filters and the location are read from the activity's fields at run
                // time, so a change to them before the task runs is still sent.
                result = servicesApi.getChannelStatusDetail(params[0], params[1], params[2], params[3], isOwn, channelTypeId, searchKey, isLocation, latitude, longitude, radius);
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

    private void onClickEvent(View v) {
    }

    /**
     * Turns a status response into list rows. A failed response shows its message in a snackbar
     * and leaves results unchanged.
     */
    private void setData(JSONObject response) {
        ChannelListResponse channelListResponse = new Gson().fromJson(response.toString(), ChannelListResponse.class);
        if (channelListResponse.isSuccess()) {
            // For a further page, removes the trailing loading row added by loadMoreData.
            // Otherwise it drops the old rows.
            if (isLoadMore)
                results.remove(results.size() - 1);
            else
                results.clear();
            if (channelListResponse.getData() != null && channelListResponse.getData().size() > 0) {
                for (ChannelListObject channel : channelListResponse.getData()) {
                    // Rows show the today-punch state except for page ids 1593 and 1592. The
                    // update icon appears only in pending mode.
                    if (pageId != null && pageId.equalsIgnoreCase("1593")) {
                        channel.setTodayPunch(false);
                    } else if (pageId != null && pageId.equalsIgnoreCase("1592")) {
                        channel.setTodayPunch(false);
                    } else {
                        channel.setTodayPunch(isTodayPunch);
                    }
                    if (isPending)
                        channel.setShowUpdateIcon(true);
                    else channel.setShowUpdateIcon(false);
                }
            }
            if (channelListResponse.getData() != null && channelListResponse.getData().size() > 0) {
                results.addAll(channelListResponse.getData());
                // The loaded channels become MainActivity's geofences.
                JsonArray geofences = new JsonArray();
                // Built from all of results, not just the new page, so the stored array always
                // matches the whole list shown.
                for (ChannelListObject channel : results) {
                    JsonObject geofence = new JsonObject();
                    geofence.addProperty("SalesChannelId", channel.getSalesChannelId());
                    geofence.addProperty("Lat", channel.getLat());
                    geofence.addProperty("Lng", channel.getLng());
                    geofence.addProperty("Radius", channel.getPunchingRadius());
                    geofences.add(geofence);
                }
                PreferencesUtils.write("key_geofence_location", geofences.toString());
                showVisibility(R.id.rvAll);
                hideVisibility(R.id.rl_agriBotNotFound);
                adapter.notifyDataChanged();
            } else if (isLoadMore) {
                adapter.setMoreDataAvailable(false);
                adapter.notifyDataSetChanged();
                showToast("No More Data Available");
            } else {
                hideVisibility(R.id.rvAll, R.id.tvNotFoundMessage);
                showVisibility(R.id.rl_agriBotNotFound);
                setImage(R.id.ivNotFound, R.drawable.image_norecordfound);
                setText(R.id.tvNotFoundTitle, channelListResponse.getMessage());
            }
            if (results != null && results.size() > 0) {
                showVisibility(R.id.tv_Count);
                // Shows loaded rows against the server's total, taken from the first row. For
                // example, 20 rows of 57 shows "20/57".
                setText(R.id.tv_Count, (results.size() + "/") + results.get(0).getTotalRecordCount());
            } else hideVisibility(R.id.tv_Count);

        } else {
            setSnackbarCoordinate(R.id.activity_sales_channel_list, channelListResponse.getMessage());
        }

    }

    /**
     * Fills the list from a pending response. The list is always replaced and never paged, and
     * every row shows the update icon with the today-punch flag off.
     */
    private void setDataPending(JSONObject response) {
        ChannelListResponse channelListResponse = new Gson().fromJson(response.toString(), ChannelListResponse.class);
        if (channelListResponse.isSuccess()) {
            results.clear();
            if (channelListResponse.getData() != null && channelListResponse.getData().size() > 0) {
                for (ChannelListObject channel : channelListResponse.getData()) {
                    channel.setTodayPunch(false);
                    channel.setShowUpdateIcon(true);
                }
            }
            if (channelListResponse.getData() != null)
                results.addAll(channelListResponse.getData());
            if (results != null && results.size() > 0) {
                showVisibility(R.id.rvAll);
                hideVisibility(R.id.rl_agriBotNotFound);
                adapter.notifyDataSetChanged();
            } else {
                hideVisibility(R.id.rvAll, R.id.tvNotFoundMessage);
                showVisibility(R.id.rl_agriBotNotFound);
                setImage(R.id.ivNotFound, R.drawable.image_norecordfound);
                setText(R.id.tvNotFoundTitle, channelListResponse.getMessage());
            }
        } else {
            setSnackbarCoordinate(R.id.activity_sales_channel_list, channelListResponse.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Location tracking restarts for request 101 whatever grantResults contains.
            case 101:
                startServiceForLocation();
                break;
        }
    }
}
