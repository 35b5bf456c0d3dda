/*
 * Shows whether the user has punched in today and submits a new punch from the current GPS
 * position. initViews asks Google Play services to check location settings and stores today's
 * date, which initAPI needs when it starts GetPunchingDetail for that single day. That task fills
 * in any existing punch and makes the button clickable. A click runs submitData, which passes
 * mock-location, connectivity, permission, GPS and zero-coordinate checks before SubmitPunching
 * sends the punch with an address. Both tasks update the same button and text views on the main
 * thread, and the settings dialog reports back through onActivityResult.
 */
package com.lanlarel.amprolite.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.GPSTracker;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayPunchActivity extends BaseActivity {

    ProgressBar pbTodaysPunche;
    /**
     * Request code passed to startResolutionForResult and matched in onActivityResult to recognise
     * the settings dialog's reply.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 0x1;

    Button btnTodayPunchin;
    TextView tvTodayPunchInTime, tvTodayPunchInRight;
    String title, formattedDate;
    CoordinatorLayout activity_today_punch;
    GetPunchingDetail getPunchingDetail;
    GPSTracker gpsTracker;

    public TodayPunchActivity() {
        // Empty default so initDefaultToolBar still gets a string when no bundle or no title key
        // is supplied.
        title = "";
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_today_punch;
    }

    @Override
    protected void initClass() {
        Bundle bundle = initBundle();
        if (bundle != null)
            title = bundle.getString("title", "");

        initDefaultToolBar(title);
    }

    @Override
    protected void initViews() {
        // The settings check answers in a callback, so the rest of the setup does not wait for it.
        displayLocationSettingsRequest();
        // Today's date in the device's default time zone, used as both the start and the end of
        // the range in initAPI.
        formattedDate = millsToDateFormat(System.currentTimeMillis(), "yyyy-MM-dd");
        activity_today_punch = findViewById(R.id.activity_today_punch);

        pbTodaysPunche = findViewById(R.id.pbTodaysPunche);

        btnTodayPunchin = findViewById(R.id.btnTodayPunchin);

        tvTodayPunchInTime = findViewById(R.id.tvTodayPunchInTime);
        tvTodayPunchInRight = findViewById(R.id.tvTodayPunchInRight);

        setAwsomeFontIcon(R.id.tvTodayPunchInRight);
        setOnClickListener(R.id.btnTodayPunchin);
        // Set after the listener, which makes the view clickable. GetPunchingDetail sets this
        // clickable again after a successful load, whether or not a punch exists.
        btnTodayPunchin.setClickable(false);
    }

    @Override
    protected void initAPI() {

        if (utilsManager.isInternetConnected()) {
            getPunchingDetail = new GetPunchingDetail();
            // The dialog is dismissed in GetPunchingDetail.onPostExecute on every outcome. The
            // third argument, "1", is passed on as clientId.
            showProgressDialog();
            getPunchingDetail.execute(formattedDate, formattedDate, "1");
        } else {
            utilsManager.alertInternetError(false);
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btnTodayPunchin) {
            submitData();
        }

    }

    /**
     * Formats epoch milliseconds with a new SimpleDateFormat in the default locale and time zone;
     * the pattern "yyyy-MM-dd" gives a four-digit year, two-digit month and two-digit day joined
     * by hyphens.
     */
    public String millsToDateFormat(long date, String format) {
        Date d = new Date(date);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(d);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result is ignored here; submitData checks again and returns without sending when it
        // is true.
        checkMockLocationOn();
    }

    private void submitData() {

        if (checkMockLocationOn())
            return;

        gpsTracker = new GPSTracker(TodayPunchActivity.this);
        if (utilsManager.isInternetConnected()) {
            // Both branches run the same location steps. Only Lollipop and above check permission
            // 101 first, and a refusal there requests it instead of punching, so the user must tap
            // again after granting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (utilsManager.checkPermission(101)) {
                    if (gpsTracker.canGetLocation()) {
                        String latitude = String.valueOf(gpsTracker.getLatitude());
                        String longitude = String.valueOf(gpsTracker.getLongitude());

                        // String.valueOf(0.0) is "0.0", so a zero latitude or a zero longitude
                        // counts as no fix yet: for example 12.5 with 0.0 shows the wait message
                        // instead of submitting.
                        if (!latitude.equals("0.0") && !longitude.equals("0.0")) {
                            // The strings are parsed back to doubles for the address lookup, then
                            // sent to the server as strings.
                            String ADDRESS = utilsManager.getAddressFromLatadnLong(Double.parseDouble(latitude), Double.parseDouble(longitude));
                            Log.d(TAG, "Address : " + ADDRESS);
                            showProgressDialog();
                            // Arguments are latitude, longitude and address, in the order
                            // doInBackground reads them.
                            new SubmitPunching().execute(latitude, longitude, ADDRESS);

                        } else {
                            utilsManager.setSnackbarCoordinate("Please wait 5 or 10 sec, after try agian", activity_today_punch);
                        }
                    } else {
                        gpsTracker.showSettingsAlert();
                    }
                } else {
                    utilsManager.requestPermission(101);
                }
            } else {
                if (gpsTracker.canGetLocation()) {
                    String latitude = String.valueOf(gpsTracker.getLatitude());
                    String longitude = String.valueOf(gpsTracker.getLongitude());

                    if (!latitude.equals("0.0") && !longitude.equals("0.0")) {
                        String ADDRESS = utilsManager.getAddressFromLatadnLong(Double.parseDouble(latitude), Double.parseDouble(longitude));
                        Log.d(TAG, "Address : " + ADDRESS);
                        showProgressDialog();
                        new SubmitPunching().execute(latitude, longitude, ADDRESS);

                    } else {
                        utilsManager.setSnackbarCoordinate("Please wait 5 or 10 sec, after try agian", activity_today_punch);
                    }
                } else {
                    gpsTracker.showSettingsAlert();
                }
            }
        } else {
            utilsManager.alertInternetError(false);
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class SubmitPunching extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(TodayPunchActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... strings) {
            try {
                String lat = strings[0];
                String longi = strings[1];
                String address = strings[2];
                // Fixed values: the punch is marked as not outside, and client id "0" is parsed to
                // 0.
                String isOutside = "0";
                String clientId = "0";
                result = servicesApi.submitEmployeeManualPunche(lat, longi, address, isOutside, Integer.parseInt(clientId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dissmissProgressDialog();
            if (result != null) {
                try {
                    boolean IsSuccess = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");

                    // On success the server message, read as HTML, becomes the shown punch time,
                    // the same way GetPunchingDetail shows an existing punch.
                    if (IsSuccess) {
                        btnTodayPunchin.setText("Punch Out");
                        tvTodayPunchInTime.setText(Html.fromHtml(message));
                        tvTodayPunchInRight.setVisibility(View.VISIBLE);
                        tvTodayPunchInTime.setTextColor(getResources().getColor(R.color.color1));
                    } else {
                        btnTodayPunchin.setText("Punch In");
                        utilsManager.setSnackbarCoordinate(message, activity_today_punch);
                    }

                } catch (JSONException e) {
                    // A malformed reply is only printed; the dialog is already dismissed and the
                    // views stay as they were.
                    e.printStackTrace();
                }

                Log.d(TAG, result.toString());
            } else {
                utilsManager.alertConnectionError(false);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetPunchingDetail extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(TodayPunchActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... strings) {
            try {
                String stDate = strings[0];
                String enDate = strings[1];
                String clientId = strings[2];
                result = servicesApi.getPunchingDetail(stDate, enDate, clientId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dissmissProgressDialog();
            if (result != null) {
                try {
                    boolean IsSuccess = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");
                    // Only this branch makes the button clickable. A failed IsSuccess, a JSON
                    // error or a null result leaves it unclickable, so no punch can be sent.
                    if (IsSuccess) {
                        JSONArray jsonArray = result.getJSONArray("Data");
                        // Only the first element is read. An empty Data array counts as no punch
                        // yet today.
                        String todayPunch = jsonArray.length() > 0 ? jsonArray.getJSONObject(0).getString("TodayPunch") : "";
                        // A non-empty TodayPunch switches the screen to the punched-in state,
                        // using the same views SubmitPunching sets on success.
                        if (!todayPunch.equals("")) {
                            btnTodayPunchin.setText("Punch Out");
                            tvTodayPunchInTime.setText(Html.fromHtml(todayPunch));
                            tvTodayPunchInRight.setVisibility(View.VISIBLE);
                            tvTodayPunchInTime.setTextColor(getResources().getColor(R.color.color1));
                            btnTodayPunchin.setClickable(true);
                        } else {
                            btnTodayPunchin.setClickable(true);
                        }

                    } else {
                        utilsManager.setSnackbarCoordinate(message, activity_today_punch);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.d(TAG, result.toString());
            } else {
                utilsManager.alertConnectionError(false);
            }
        }
    }

    @Override
    public void displayLocationSettingsRequest() {

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(TodayPunchActivity.this)
                .addApi(LocationServices.API).build();
        // connect() does not block; the settings result arrives in the callback below, where the
        // client is disconnected.
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The 10000 ms interval and 5000 ms fastest interval only describe the request whose
        // settings are checked; no updates are requested here.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // setAlwaysShow(true) asks for the dialog without a "never" option.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // The client was only needed for this check.
                googleApiClient.disconnect();
                // Status codes other than the two handled, such as SETTINGS_CHANGE_UNAVAILABLE,
                // fall through with no action.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(TodayPunchActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i(TAG, "PendingIntent unable to execute request.");
                        }
                        break;

                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                // Accepting the settings dialog needs no action; cancelling it brings up a further
                // alert asking the user to enable GPS.
                if (resultCode == Activity.RESULT_OK) {
                    // All required changes were successfully made
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // The user was asked to change settings, but chose not to
                    utilsManager.showSettingsAlert("GPS is not enabled. Please enable GPS Location then continue.");
                }
                break;
        }
    }
}
