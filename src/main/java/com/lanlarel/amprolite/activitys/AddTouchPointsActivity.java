/*
 * Collects the details of a new touch point (name, address, pincode, state, district, channel type
 * and coordinates) and sends them to the server. State, district and channel type are picked in
 * DropDownActivity, and the results come back through onActivityResult into setDropDwon.
 * Coordinates come either from the Places autocomplete overlay, parsed in onPlaceSelected, or from
 * the current position in getlatLong when no place was picked. submitData validates the form in a
 * fixed order, then runs SubmitAddTouchPoint off the UI thread, and a successful save closes the
 * screen. A location service runs from initClass until onDestroy.
 */
package com.lanlarel.amprolite.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.GPSTracker;
import com.lanlarel.amprolite.utils.ServicesApi;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTouchPointsActivity extends BaseActivity implements PlaceSelectionListener {
    String page_title = "";
    /**
     * Form state shared by the click handlers, the activity results and submission. An empty
     * string means "not chosen yet", and the checks in submitData rely on that.
     */
    String routePlaneId = "", autoComp = "", stateId = "", stateName = "", districtId = "", districtName = "";
    String channelTypeId = "", channelTypeName = "", lat="", lon="", locationName="", district="", address="";
    String channelType="", pincode="", id ="";

    /**
     * Separates the place-picker result from the dropdown request codes 1234, 1235 and 1251 in
     * onActivityResult.
     */
    private static final int REQUEST_SELECT_PLACE = 1000;
    /**
     * Both corners are the same coordinate, so the bias area given to the autocomplete is a single
     * point rather than a region.
     */
    private static final LatLngBounds BOUNDS_INDIA_CENTER = new LatLngBounds(
            new LatLng(20.593684, 78.96288), new LatLng(20.593684, 78.96288));
    /**
     * Replaced with a new instance on every getlatLong call and used only for canGetLocation and
     * the settings alert.
     */
    GPSTracker gpsTracker;

    @Override
    protected int getResourceId() {
        return R.layout.activity_add_touch_points;
    }

    @Override
    protected void initClass() {
        // Starting location updates first gives the GPS fallback in getlatLong a chance to have a
        // fix by the time the user submits. stopServicesFroLocation in onDestroy is its pair.
        startServiceForLocation();
        Bundle bundle = initBundle();
        if (bundle != null) {
            page_title = bundle.getString("title");
            // getInt returns 0 when the "user_id" extra is absent, so routePlaneId becomes "0". It
            // is always sent as the last submit argument.
            routePlaneId = String.valueOf(bundle.getInt("user_id"));
        }
        initDefaultToolBar(page_title);
    }

    @Override
    protected void initViews() {
        setOnClickListener(R.id.ivSearchLocation, R.id.etStateOfTouchPoint, R.id.etDistrictOfTouchPoint,
                R.id.btnaddTouchPoints,R.id.etChannelType
        );
    }

    @Override
    protected void initAPI() {

    }

    @Override
    protected void onDestroy() {
        stopServicesFroLocation();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        // Built for every click but launched only by the three dropdown cases. The search and
        // submit cases ignore it.
        Intent intent = new Intent(this, DropDownActivity.class);

        switch (view.getId()) {

            case R.id.ivSearchLocation:
                // Marks that the next place result should fill the form. onPlaceSelected does
                // nothing with places when this is not set.
                autoComp = "LocationTrackingObject";
                showAutoComplete();
                break;

            case R.id.etStateOfTouchPoint:

                intent.putExtra("title", "State");
                intent.putExtra("OtherTypeRequest", "other");
                intent.putExtra("stateId", "ab");
                intent.putExtra("DropDownTypeConstants", "SalesChannel/GetStates");
                // Each dropdown has its own request code, but setDropDwon decides which field to
                // fill from the echoed DropDownTypeConstants, not from the code.
                startActivityForResult(intent, 1234);

                break;

            case R.id.etDistrictOfTouchPoint:

                // The district list is requested per state, so a stateId must exist before the
                // district picker can open.
                if (stateId.equalsIgnoreCase("")) {
                    setSnackbarCoordinate(R.id.activity_addtouchpoints, "Please select state first");
                }else {
                    intent.putExtra("title", "District");
                    intent.putExtra("OtherTypeRequest", "other");
                    intent.putExtra("stateId", stateId);
                    intent.putExtra("DropDownTypeConstants", "SalesChannel/GetStateDistrict");
                    startActivityForResult(intent, 1235);
                }
                break;

            case R.id.etChannelType:

                intent.putExtra("title", "Channel Type");
                intent.putExtra("OtherTypeRequest", "other");
                intent.putExtra("stateId", "ab");
                intent.putExtra("DropDownTypeConstants", "SalesChannel/GetChannelType");
                startActivityForResult(intent, 1251);
                break;

            case R.id.btnaddTouchPoints:
                submitData();
                break;
        }
    }

    /**
     * Only the first failing check is reported. The address is read but not validated. When
     * coordinates are missing, submission is handed to getlatLong instead of using lat and lon.
     */
    private void submitData() {
        locationName = getEditText(R.id.etNameOfTouchPoint);
        address = getEditText(R.id.etAddressOfTouchPoint);
        pincode = getEditText(R.id.etPinCodeOfTouchPoint);

        if (!validateString(locationName)) {
            setError(R.id.etNameOfTouchPoint, "Please enter touch point name");
        } else if (!validateString(stateId)) {
            setSnackbarCoordinate(R.id.activity_addtouchpoints, "Please select state");
        } else if (!validateString(districtId)) {
            setSnackbarCoordinate(R.id.activity_addtouchpoints, "Please enter district name");
        }else if (!validateString(pincode)) {
            setError(R.id.etPinCodeOfTouchPoint, "Please enter pincode");
        }
        else if (!validateString(channelTypeId)) {
            setSnackbarCoordinate(R.id.activity_addtouchpoints, "Please select channel type");
        } else if (lat.equalsIgnoreCase("") || lat.equalsIgnoreCase(null) || lon.equalsIgnoreCase("") || lon.equalsIgnoreCase(null)) {
            // no place picked, fall back to the current GPS position
            hideSoftKeyboard();
            getlatLong();
        } else {
            showProgressDialog();
            // The order of the arguments is the contract with doInBackground: 0 channel type id, 1
            // name, 2 address, 3 district id, 4 pincode, 5 lat, 6 lon, 7 routePlaneId.
            new SubmitAddTouchPoint().execute(channelTypeId, locationName, address, districtId, pincode, lat, lon, routePlaneId);
        }
    }


    /**
     * Submits using the inherited latitude and longitude values rather than the lat and lon
     * fields. It needs connectivity, and on Lollipop and above it needs permission 101. When the
     * permission is missing it only requests it, so the user must tap submit again once it has
     * been granted.
     */
    private void getlatLong() {
        gpsTracker = new GPSTracker(this);
        if (isInternetConnected()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (utilsManager.checkPermission(101)) {
                    if (gpsTracker.canGetLocation()) {
                        String latitude1 = String.valueOf(latitude);
                        String longitude1 = String.valueOf(longitude);
                        // An exact 0.0 is treated as "no fix yet". For example, latitude 0.0
                        // becomes "0.0", which shows the retry toast instead of submitting.
                        if (!latitude1.equals("0.0") && !longitude1.equals("0.0")) {
                            showProgressDialog();
                            new SubmitAddTouchPoint().execute(channelTypeId, locationName, address, districtId, pincode, latitude1, longitude1, routePlaneId);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please wait 5 or 10 sec, after try agian", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        gpsTracker.showSettingsAlert();
                    }

                } else {
                    utilsManager.requestPermission(101);
                }
            } else {
                // Below Lollipop, runtime permissions are not checked. Otherwise this path is the
                // same as the one above.
                if (gpsTracker.canGetLocation()) {
                    String latitude1 = String.valueOf(latitude);
                    String longitude1 = String.valueOf(longitude);
                    if (!latitude1.equals("0.0") && !longitude1.equals("0.0")) {
                        showProgressDialog();
                        new SubmitAddTouchPoint().execute(channelTypeId, locationName, address, districtId, pincode, latitude1, longitude1, routePlaneId);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please wait 5 or 10 sec, after try agian", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    gpsTracker.showSettingsAlert();
                }
            }
        } else {
            alertInternetError(false);
        }
    }

    /**
     * The network call runs in doInBackground and stores its response in the result field.
     * onPostExecute reads that field on the UI thread. Any exception leaves result null, which is
     * reported as a connection error.
     */
    private class SubmitAddTouchPoint extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(AddTouchPointsActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... strings) {
            try {

                result = servicesApi.saveTouchPoints(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5], strings[6],strings[7]);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dissmissProgressDialog();
            // The progress dialog is dismissed first, so it closes on every outcome, including a
            // null result or a JSONException below.
            if (result != null) {
                Log.d(TAG, result.toString());
                try {
                    // The response must contain IsSuccess and Message. If either is missing, the
                    // JSONException is only printed and the user sees nothing further.
                    boolean isSuccess = result.getBoolean("IsSuccess");
                    String msg = result.getString("Message");
                    if (isSuccess) {
                        showToast(msg);
                        // The screen closes only on success. On failure it stays open with the
                        // entered values so the user can correct them.
                        finish();
                    } else {
                        setSnackbarCoordinate(R.id.activity_addtouchpoints, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                alertConnectionError(false);
            }
        }

    }

    private void showAutoComplete() {

        try {
            // If Play services are missing or need repair, the exception is only printed and no
            // picker opens.
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                    .setBoundsBias(BOUNDS_INDIA_CENTER)
                    .build(this);
            startActivityForResult(intent, REQUEST_SELECT_PLACE);
        } catch (GooglePlayServicesRepairableException |
                GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (neither OK nor RESULT_ERROR) is ignored, and any earlier lat and lon
        // stay in place.
        if (requestCode == REQUEST_SELECT_PLACE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                onPlaceSelected(place);

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                onError(status);
            }
        } else if (requestCode == 1234 || requestCode == 1235 || requestCode == 1251)
            setDropDwon(data);
        else {
            Log.d(TAG, "Not Found");
        }

    }

    /**
     * A null intent, for example when the user backs out of the picker, leaves every selection
     * unchanged.
     */
    private void setDropDwon(Intent data) {
        if (data != null) {
            String DropDownTypeConstants = data.getStringExtra("DropDownTypeConstants");
            String dropId = data.getStringExtra("Id");
            String dropValue = data.getStringExtra("Name");

            if (DropDownTypeConstants.equals("SalesChannel/GetStates")) {
                stateId = dropId;
                stateName = dropValue;
                setText(R.id.etStateOfTouchPoint, stateName);
                // Changing the state clears the district, so submitData rejects the form until a
                // district of the new state has been chosen.
                districtId = "";
                setEditTextEmpty(R.id.etDistrictOfTouchPoint);
            } else if (DropDownTypeConstants.equals("SalesChannel/GetStateDistrict")) {
                districtId = dropId;
                districtName = dropValue;
                setText(R.id.etDistrictOfTouchPoint, districtName);
            } else if (DropDownTypeConstants.equals("SalesChannel/GetChannelType")) {
                channelTypeId = dropId;
                channelTypeName = dropValue;
                setText(R.id.etChannelType, channelTypeName);
            }
        }
    }

    @Override
    public void onError(Status status) {
        Log.e(TAG, "onError: Status = " + status.toString());
        Toast.makeText(this, "Place selection failed: " + status.getStatusMessage(),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaceSelected(Place place) {
        String latLngText = String.valueOf(place.getLatLng());
        Log.d(TAG, "Latitude and Longitude : " + latLngText + "," + place.getAttributions());
        // Place details fill the form only when the picker was opened from ivSearchLocation.
        if (autoComp.equals("LocationTrackingObject")) {
            setText(R.id.etNameOfTouchPoint, String.valueOf(place.getName()));
            setText(R.id.etAddressOfTouchPoint, String.valueOf(place.getAddress()));
            if (latLngText != null && !latLngText.equals("")) {
                // LatLng text has the form "lat/lng: (lat,lng)"
                String withoutPrefix = latLngText.replace("lat/lng: (", "");
                String coordinates = withoutPrefix.replace(")", "");
                // Worked example: "lat/lng: (12.5,77.6)" becomes "12.5,77.6" after both
                // replacements, and the split gives lat "12.5" and lon "77.6". These are stored as
                // text and sent unchanged.
                String[] mLatLonValue = coordinates.split(",");
                Log.d(TAG, "Lat and Long Value : " + mLatLonValue[0] + "," + mLatLonValue[1]);
                lat = mLatLonValue[0];
                lon = mLatLonValue[1];
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the same code that getlatLong checks and requests. The location service is
        // restarted so updates can begin after the permission prompt returns.
        if (requestCode == 101) {
            startServiceForLocation();
        }
    }

}
