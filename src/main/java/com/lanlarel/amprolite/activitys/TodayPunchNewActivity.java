/*
 * Shows today's punch-in status and lets the user punch in against a chosen sales channel. On
 * creation it asks for location settings and starts a location service. initAPI then fetches
 * today's punch detail in the background, and the punch button is enabled only once that fetch
 * succeeds. A channel is picked in SalesChannelListActivity (request 1231), and its result fills
 * the channel fields. Pressing punch in checks connectivity, location permission and a non-zero
 * position before SubmitPunching posts coordinates, address, channel id, support flag and
 * liquidation id. onDestroy cancels a running detail fetch and stops the location service.
 */
package com.lanlarel.amprolite.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.GPSTracker;
import com.lanlarel.amprolite.utils.ServicesApi;
import com.lanlarel.amprolite.utils.UtilsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayPunchNewActivity extends BaseActivity {

    /**
     * pageID and liquidationSupportDataId start empty, so a punch sent before any 1258 result
     * carries an empty liquidation id.
     */
    String title = "", formattedDate, pageID = "", liquidationSupportDataId = "";
    String salesChannelName = "", lat = "", lng = "";
    /**
     * salesChannelId 0 means no channel has been chosen yet; both the support radio and the punch
     * button test it.
     */
    int radius = 0, salesChannelId = 0;
    GetPunchingDetail getPunchingDetail;
    RadioGroup radioGroupSupport;
    RadioButton radioButtonNo, radioButtonYes;
    GPSTracker gpsTracker;
    /**
     * Read by SubmitPunching on its background thread, so it holds whatever the radio group last
     * set when the task started.
     */
    boolean isSupport = false;

    @Override
    protected int getResourceId() {
        return R.layout.activity_today_punch_new;
    }

    @Override
    protected void initClass() {
        Bundle bundle = initBundle();
        if (bundle != null) {
            title = bundle.getString("title", "");
        }
        // Location settings are requested and the service started before the toolbar is built, so
        // a position can be gathering while the user picks a channel.
        UtilsManager.displayLocationSettingsRequest(this);
        startServiceForLocation();
        initDefaultToolBar(title);
    }

    @Override
    protected void initViews() {

        radioGroupSupport = findView(R.id.radioGroupSupport);
        radioButtonNo = findView(R.id.radioButtonNo);
        // No is checked by default, which keeps isSupport false until the user opts in.
        radioButtonNo.setChecked(true);
        radioButtonYes = findView(R.id.radioButtonYes);
        // initAPI passes this as both start and end date, so it must be set here before initAPI
        // runs; the pattern yields a four-digit year, two-digit month and two-digit day.
        formattedDate = getMillsToDateFormat("yyyy-MM-dd");
        setAwsomeFontIcon(R.id.tvTodayPunchInRight);

        setArrowOnEditText(R.id.etTodayChannelType);
        setOnClickListener(R.id.btnTodayPunchin, R.id.etTodayChannelType);
        // Stays disabled until GetPunchingDetail reports success.
        setButtonDisableEnable(R.id.btnTodayPunchin, false);

        radioGroupSupport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                RadioButton radioButton = radioGroup.findViewById(checkedId);

                // The choice is matched on the button's label, ignoring case, not on its id.
                if (radioButton.getText().toString().equalsIgnoreCase("Yes")) {
                    isSupport = true;
                    // A positive id means a channel was already returned from the picker; 0 sends
                    // the user back to No.
                    if (salesChannelId > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "Products");
                        bundle.putInt("salesChannelId", salesChannelId);
                    } else {
                        // Checking No fires this listener again through the else branch, which
                        // also clears isSupport.
                        radioButtonNo.setChecked(true);
                        isSupport = false;
                        setSnackbarCoordinate(R.id.activity_today_punch_new, "Please select channel type");
                    }
                } else {
                    isSupport = false;
                }
            }
        });

    }

    @Override
    protected void initAPI() {
        if (isInternetConnected()) {
            showVisibility(R.id.pbTodaysPunche);
            hideVisibility(R.id.rl_todayPunches);
            getPunchingDetail = new GetPunchingDetail();
            // Both date bounds are today's date; the third argument is a fixed "1".
            getPunchingDetail.execute(formattedDate, formattedDate, "1");
        } else {
            alertInternetError(false);
        }
    }

    @Override
    protected void onDestroy() {

        // Only a task still in RUNNING state is cancelled, since a finished or pending one needs
        // no cancel.
        if (getPunchingDetail != null && getPunchingDetail.getStatus() == AsyncTask.Status.RUNNING) {
            getPunchingDetail.cancel(true);
        }
        stopServicesFroLocation();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnTodayPunchin:
                // Guards the punch so a request is never sent with channel id 0.
                if (salesChannelId == 0) {
                    setSnackbarCoordinate(R.id.activity_today_punch_new, "Please select channel");
                } else {
                    submitData();
                }
                break;

            case R.id.etTodayChannelType:

                Intent intentSales = new Intent(TodayPunchNewActivity.this, SalesChannelListActivity.class);
                intentSales.putExtra("title", "Channel");
                intentSales.putExtra("pageId", pageID);
                intentSales.putExtra("isTodayPunch", true);
                intentSales.putExtra("isPending", true);
                intentSales.putExtra("is_loadmore_data", true);
                intentSales.putExtra("showFilter", true);
                // Request code 1231 is matched in onActivityResult to read the selected channel
                // back.
                startActivityForResult(intentSales, 1231);
                break;
        }
    }

    private void submitData() {
        gpsTracker = new GPSTracker(TodayPunchNewActivity.this);
        if (isInternetConnected()) {
            // From Lollipop upward the runtime permission for request 101 is checked first; older
            // versions go straight to the GPS check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (utilsManager.checkPermission(101)) {
                    if (gpsTracker.canGetLocation()) {
                        // latitude and longitude are inherited from the base activity, not the
                        // tracker created above; String.valueOf(0.0) gives "0.0", so an unset
                        // position fails the next test while, for example, 12.5 passes.
                        String lattitude = String.valueOf(latitude);
                        String longitude = String.valueOf(TodayPunchNewActivity.this.longitude);
                        if (!lattitude.equals("0.0") && !longitude.equals("0.0")) {

                            // The address is looked up from the same coordinates that are sent, so
                            // all three task parameters describe one position.
                            String address = utilsManager.getAddressFromLatadnLong(Double.parseDouble(lattitude), Double.parseDouble(longitude));
                            Log.d(TAG, "Address : " + address);
                            showProgressDialog();
                            new SubmitPunching().execute(lattitude, longitude, address);
                        } else {
                            // A zero coordinate is treated as no fix yet, so the user is asked to
                            // retry instead of sending it.
                            setSnackbarCoordinate(R.id.activity_today_punch_new, "Please wait 5 or 10 sec, after try agian");
                        }

                    } else {
                        gpsTracker.showSettingsAlert();
                    }
                } else {
                    // The result comes back through onRequestPermissionsResult with code 101.
                    utilsManager.requestPermission(101);
                }
            } else {
                if (gpsTracker.canGetLocation()) {
                    String lattitude = String.valueOf(latitude);
                    String longitude = String.valueOf(TodayPunchNewActivity.this.longitude);
                    if (!lattitude.equals("0.0") && !longitude.equals("0.0")) {
                        String address = utilsManager.getAddressFromLatadnLong(Double.parseDouble(lattitude), Double.parseDouble(longitude));
                        Log.d(TAG, "Address : " + address);
                        showProgressDialog();
                        new SubmitPunching().execute(lattitude, longitude, address);
                    } else {
                        setSnackbarCoordinate(R.id.activity_today_punch_new, "Please wait 5 or 10 sec, after try agian");
                    }

                } else {
                    gpsTracker.showSettingsAlert();
                }
            }
        } else {
            alertInternetError(false);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 101) {
            // The location service restarts for code 101 whatever the grant result was.
            startServiceForLocation();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1231) {
            // A null intent, as when the picker closes without a result, keeps the earlier channel
            // selection.
            if (data != null) {
                lat = data.getStringExtra("Pass Lat");
                lng = data.getStringExtra("pass_lng");
                radius = data.getIntExtra("pass_radius", 0);
                salesChannelId = data.getIntExtra("salesChannelId", 0);
                salesChannelName = data.getStringExtra("salesChannelName");
                String number = data.getStringExtra("pass_number");
                String Address = data.getStringExtra("pass_address");
                String socity_image_url = data.getStringExtra("pass_image_url");

                showVisibility(R.id.rl_societyDetails);
                setText(R.id.tvSocietyDetailsTitle, salesChannelName);
                setText(R.id.tvSocietyDetailsNumber, number);
                setText(R.id.tvSocietyDetailsAddress, Address);
                // The returned image path is appended to the service's image base string to form
                // the full location.
                setImage(R.id.ivSocietyDetails, ServicesApi.string_imageLoad + socity_image_url);
                setEditText(R.id.etTodayChannelType, salesChannelName);
            }

        } else if (requestCode == 1) {

            // Request 1 returning RESULT_CANCELED means the GPS prompt was declined, so a settings
            // alert follows.
            if (resultCode == RESULT_CANCELED) {
                utilsManager.showSettingsAlert("GPS is not enabled. Please enable GPS Location then continue.");
            }
        } else if (requestCode == 1258) {
            if (data != null) {
                liquidationSupportDataId = data.getStringExtra("liquidationSupportDataId");
                // If the returned id fails validStringValue, support is reset to No.
                if (!validStringValue(liquidationSupportDataId)) {
                    radioButtonNo.setChecked(true);
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SubmitPunching extends AsyncTask<String, String, String> {

        /**
         * Created when the task is constructed on the UI thread, before doInBackground runs.
         */
        ServicesApi servicesApi = new ServicesApi(TodayPunchNewActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Parameters arrive as latitude, longitude, address; the fourth argument is a
                // fixed "0" and the channel, support flag and liquidation id are read from the
                // activity.
                result = servicesApi.submitEmployeeManualPuncheNew(params[0], params[1], params[2], "0", salesChannelId, isSupport, liquidationSupportDataId);
            } catch (Exception e) {
                // A failed call leaves result null, which onPostExecute reports as a connection
                // error.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgressDialog();
            hideVisibility(R.id.pbTodaysPunche);
            if (result != null) {
                try {
                    boolean isSuccess = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");
                    if (isSuccess) {
                        // The message is rendered through Html.fromHtml, so markup from the server
                        // shows as styled text.
                        setText(R.id.tvTodayPunchInTime, String.valueOf(Html.fromHtml(message)));
                        showVisibility(R.id.tvTodayPunchInRight);
                        setTextColor(R.id.tvTodayPunchInTime, R.color.color1);
                    } else {
                        setSnackbarCoordinate(R.id.activity_today_punch_new, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Logged even when parsing threw, since the catch only prints the trace.
                Log.d(TAG, result.toString());
            } else {
                alertConnectionError(false);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetPunchingDetail extends AsyncTask<String, String, String> {

        ServicesApi servicesApi = new ServicesApi(TodayPunchNewActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Sends the from date, to date and flag given by initAPI plus a fixed "0".
                result = servicesApi.getPunchingDetailNew(params[0], params[1], params[2], "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgressDialog();
            hideVisibility(R.id.pbTodaysPunche);
            // The punch area is shown whatever the outcome, replacing the spinner set up in
            // initAPI.
            showVisibility(R.id.rl_todayPunches);
            if (result != null) {
                try {
                    boolean isSuccess = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");
                    if (isSuccess) {
                        // Only the first element of Data is read; an empty array throws a
                        // JSONException that is caught below, leaving the button disabled.
                        JSONObject jsonObject = result.getJSONArray("Data").getJSONObject(0);
                        String todayPunch = jsonObject.getString("TodayPunch");
                        // An empty TodayPunch leaves the default label, meaning no punch has been
                        // recorded today.
                        if (!todayPunch.equalsIgnoreCase("")) {
                            setText(R.id.tvTodayPunchInTime, String.valueOf(Html.fromHtml(todayPunch)));
                            setTextColor(R.id.tvTodayPunchInTime, R.color.color1);
                            showVisibility(R.id.tvTodayPunchInRight);
                        }
                        // The button is enabled only on success, even when no punch exists yet, so
                        // the user can punch in.
                        setButtonDisableEnable(R.id.btnTodayPunchin, true);
                    } else {
                        setSnackbarCoordinate(R.id.activity_today_punch_new, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, result.toString());
            } else {
                // A null result, whether the call threw or returned null, shows the connection
                // error instead of the punch area's content.
                alertConnectionError(false);
            }
        }
    }
}
