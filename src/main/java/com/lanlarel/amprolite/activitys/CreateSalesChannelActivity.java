/*
 * Hosts a four-tab form for creating or updating a sales channel: Basic Detail, Address, Contact
 * and Photos. initClass reads the launch extras and resets the static selection fields on the
 * fragment classes, since static fields keep their values across activity instances. In update
 * mode the tabs are built only after SingleSalesData has fetched the channel for salesChannelId
 * and filled results. Otherwise the tabs are built at once. The screen returns result 1001 with
 * isCancel when left in capture-visit mode, and result 1257 when the photo fragment reports back.
 */
package com.lanlarel.amprolite.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.UpdateChannelResponse;
import com.lanlarel.amprolite.fragments.CreateChannelAddressFragment;
import com.lanlarel.amprolite.fragments.CreateChannelBasicFragment;
import com.lanlarel.amprolite.fragments.CreateChannelContactFragment;
import com.lanlarel.amprolite.fragments.CreateChannelPhotosFragment;
import com.lanlarel.amprolite.models.UpdateChannelObjects;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateSalesChannelActivity extends BaseActivity implements CreateChannelPhotosFragment.OnFragmentChannelPhotoListener {

    /**
     * listFragment and listName are matched by index, so the tab at position i shows
     * listFragment[i] under the title listName[i].
     */
    ArrayList<Fragment> listFragment = new ArrayList<>();
    List<String> listName = new ArrayList<>();

    public CoordinatorLayout activity_create_sales_channel;

    String title = "";
    /**
     * Static, so it is read without an instance and outlives this activity. initClass sets it
     * again on every launch.
     */
    public static boolean isCaptureVisite;
    /**
     * Stays 0 when the extra is absent. It is sent as the channel id only in update mode.
     */
    public int salesChannelId = 0;

    public boolean isChannelUpdate = false;
    /**
     * Filled by setData before the tabs are built in update mode. It stays empty when a new
     * channel is being created.
     */
    public List<UpdateChannelObjects> results = new ArrayList<>();


    SingleSalesData singleSalesData;

    @Override
    protected void initClass() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            isCaptureVisite = intent.getBooleanExtra("isCaptureVisite", false);
            salesChannelId = intent.getIntExtra("salesChannelId", 0);
            isChannelUpdate = intent.getBooleanExtra("isUpdateChannel", false);

        }
        // The chained assignments set both ids to "". The category goes back to "0" and null, and
        // the contacts array to a new empty one.
        CreateChannelBasicFragment.natureChannelId = CreateChannelBasicFragment.channelTypeId = "";
        CreateChannelBasicFragment.channelCateId = "0";
        CreateChannelBasicFragment.channelCateName = null;
        CreateChannelAddressFragment.channelStateId = CreateChannelAddressFragment.channelDistrictId = "";
        CreateChannelContactFragment.jsonArray = new JSONArray();
        initDefaultToolBar(title);
    }

    @Override
    protected void initViews() {
        activity_create_sales_channel = findViewById(R.id.activity_create_sales_channel);

        listName.add("Basic Detail");
        listName.add("Address");
        listName.add("Contact");
        listName.add("Photos");

        listFragment.add(new CreateChannelBasicFragment());
        listFragment.add(new CreateChannelAddressFragment());
        listFragment.add(new CreateChannelContactFragment());
        listFragment.add(new CreateChannelPhotosFragment());
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_create_sales_channel;
    }

    @Override
    protected void initAPI() {
        // The progress bar stays visible until onPostExecute hides it, whatever the fetch returns.
        if (isChannelUpdate) {
            showVisibility(R.id.pb_createSales);
            singleSalesData = new SingleSalesData();
            singleSalesData.execute(String.valueOf(salesChannelId));
        } else {
            initTabLyout(R.id.tab_layout_channelcreate, R.id.vpChannel, listName, listFragment, true);
        }
    }

    @Override
    protected void onDestroy() {
        if (singleSalesData != null && singleSalesData.getStatus() == AsyncTask.Status.RUNNING) {
            singleSalesData.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow runs destroyActivity before finish, so the cancel result is in place when
        // the caller receives it.
        if (item.getItemId() == android.R.id.home) {
            destroyActivity();
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        destroyActivity();
        super.onBackPressed();
    }

    private void destroyActivity() {
        if (isCaptureVisite) {
            Intent intent = new Intent();
            intent.putExtra("isCancel", true);
            // Outside capture-visit mode no result is set here.
            setResult(1001, intent);
        }
    }


    /**
     * Public, so other classes can switch the visible tab through setTab.
     */
    public void setTabWithViewpager(int position) {
        setTab(position);
    }

    @Override
    public void onFragmentChannelPhoto(Intent intent) {
        // Passes the photo fragment's intent back to the caller under result code 1257, then
        // closes the screen.
        setResult(1257, intent);
        finish();
    }

    private class SingleSalesData extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(CreateSalesChannelActivity.this);
        JSONObject result = null;

        protected String doInBackground(String... strings) {
            try {
                // An exception here is only printed and leaves result null, which onPostExecute
                // reports as a connection error.
                result = servicesApi.getChannelStatus(strings[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            hideVisibility(R.id.pb_createSales);

            if (result != null) {
                Log.d(TAG, result.toString());
                setData(result);

            } else {
                alertConnectionError(false);
            }
        }
    }

    private void setData(JSONObject result) {
        UpdateChannelResponse response = new Gson().fromJson(result.toString(), UpdateChannelResponse.class);
        if (response.isSuccess()) {
            results.clear();
            if (response.getData() != null) results.addAll(response.getData());

            // A successful reply with no data shows the message and builds no tabs, so the form
            // stays empty.
            if (results != null && results.size() > 0) {
                initTabLyout(R.id.tab_layout_channelcreate, R.id.vpChannel, listName, listFragment, true);
            } else {

                setSnackbarCoordinate(R.id.activity_create_sales_channel, response.getMessage());
            }
        } else {
            setSnackbarCoordinate(R.id.activity_create_sales_channel, response.getMessage());

        }

    }

}
