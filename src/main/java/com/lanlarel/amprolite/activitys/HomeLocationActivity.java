/*
 * Shows the stored home location in two ways, both built from the home_lat and home_lng
 * preferences: as a marker on a native Google map and as an embedded Google Maps iframe in a
 * WebView. The update button goes to checkAlreadyUpdated, which calls updateLocation directly when
 * no location is stored, or first asks for confirmation when one is. updateLocation checks
 * connectivity, the permission (on Lollipop and newer), GPS availability and a non-zero fix, then
 * the UpdateLocation task sends the coordinates. On success it saves the server's returned
 * coordinates, and the OK button of confirmDialog reloads both the map and the WebView from them.
 */
package com.lanlarel.amprolite.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.GPSTracker;
import com.lanlarel.amprolite.utils.PreferencesUtils;
import com.lanlarel.amprolite.utils.ServicesApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeLocationActivity extends BaseActivity implements OnMapReadyCallback{

    //region Declaration Section

    WebView wvHomeLocation;
    ProgressBar pbHomeLocation;
    Button btnUpdateLocation;
    /**
     * Filled from the "title" intent extra and used for the toolbar, the marker title and the
     * confirmation text.
     */
    String title="";
    GPSTracker gpsTracker;
    /**
     * Set only in onMapReady; loadMap dereferences it.
     */
    GoogleMap googleMap;
    /**
     * Root layout, used as the anchor for snackbars.
     */
    CoordinatorLayout activity_home_location;

    //endregion


    @Override
    protected void initClass() {

        Intent intent = getIntent();
        if(intent != null){
            title = intent.getStringExtra("title");
        }

        initDefaultToolBar(title);
    }

    @Override
    protected void initAPI() {

    }

    @Override
    protected void initViews() {
        activity_home_location = findViewById(R.id.activity_home_location);
        pbHomeLocation = findViewById(R.id.pbHomeLocation);
        wvHomeLocation = findViewById(R.id.wvHomeLocation);

        btnUpdateLocation = findViewById(R.id.btnUpdateLocation);
        btnUpdateLocation.setOnClickListener(this);

        // The native map loads asynchronously through onMapReady, while loadView fills the WebView
        // right away.
        intializeMap();

        loadView();
    }

    private void intializeMap() {

        SupportMapFragment supportMapFragment = (SupportMapFragment)getSupportFragmentManager()
                .findFragmentById(R.id.map_location);
        // getMapAsync calls onMapReady once the map is ready, and that callback is what first
        // places the marker.
        supportMapFragment.getMapAsync(this);
    }


    private void loadView() {

        // When offline, only the alert is shown and the WebView stays empty.
        if(utilsManager.isInternetConnected()){
            // The stored strings are joined directly into the query. For example, home_lat "12.5"
            // and home_lng "77.1" give q=12.5,77.1.
            String mapHtml = "<iframe width=\"100%\" height=\"350\" frameborder=\"0\" scrolling=\"no\" marginheight=\"0\" marginwidth=\"0\" src=\"https://maps.google.com/maps?q="+PreferencesUtils.read("home_lat","")+","+PreferencesUtils.read("home_lng","")+"&hl=es;z=13&amp;output=embed\"></iframe>";
            Log.d(TAG,mapHtml);

            pbHomeLocation.setVisibility(View.VISIBLE);
            wvHomeLocation.getSettings().setJavaScriptEnabled(true);
            // The client makes the progress bar visible and hides it in onPageFinished.
            wvHomeLocation.setWebViewClient(new AppWebViewClients(pbHomeLocation));
            wvHomeLocation.getSettings().setBuiltInZoomControls(true);
            wvHomeLocation.loadData(mapHtml,"text/html","utf-8");
        }else{
            utilsManager.alertInternetError(false);
        }
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_home_location;
    }

    @Override
    public void onClick(View view) {
        clickEvent(view);
    }

    private void clickEvent(View view) {

        if(view.getId() == R.id.btnUpdateLocation){
            checkAlreadyUpdated();
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        loadMap();
    }

    private void loadMap() {
        String lat = PreferencesUtils.read("home_lat","");
        String lng = PreferencesUtils.read("home_lng","");

        // The marker is skipped when either value is empty or the text "null", which parseDouble
        // could not parse.
        if(!lat.equals("") && !lat.equals("null") && !lng.equals("") && !lng.equals("null")){
            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            // Clearing first means a reload after an update leaves just one marker.
            googleMap.clear();

            Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng));
            marker.setTitle(title);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,15));

        }

    }

    private void checkAlreadyUpdated() {

        String lat = PreferencesUtils.read("home_lat","");
        String lng = PreferencesUtils.read("home_lng","");

        // Uses the same unset test as loadMap. With nothing stored, the update runs without
        // asking.
        if(lat.equals("") || lat.equals("null") || lng.equals("") || lng.equals("null")){
            updateLocation();
        }else{
            // When a location is already stored, the user must confirm; the Yes button calls
            // updateLocation.
            dialogForConfirmationUpdateLocation("Confirmation", "Are you sure, you want to update "+title+"?", false);
        }

    }




    /**
     * Receives the latitude as strings[0] and the longitude as strings[1], as text.
     */
    private class UpdateLocation extends AsyncTask<String, String, String> {

        ServicesApi servicesApi = new ServicesApi(getApplicationContext());
        /**
         * Stays null if updateLocation throws, which leads to the connection-error alert.
         */
        JSONObject result = null;

        @Override
        protected String doInBackground(String... strings) {
            try {
                result = servicesApi.updateLocation(strings[0],strings[1]);
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dissmissProgressDialog();
            if(result != null) {
                Log.d(TAG, result.toString());
                try {
                    boolean isSuccess = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");

                    if (isSuccess) {
                        JSONArray resultData = result.getJSONArray("Data");
                        JSONObject data = resultData.getJSONObject(0);

                        // The coordinates saved are the ones the server returns, not the ones that
                        // were sent.
                        String homeLat = data.getString("HomeLat");
                        String homeLong = data.getString("HomeLng");

                        PreferencesUtils.write("home_lat", homeLat);
                        PreferencesUtils.write("home_lng", homeLong);
                        // isFinish is false, so closing this dialog reloads the map and the
                        // WebView with the new values.
                        confirmDialog("",message,false);
                    } else {
                        setSnackbarCoordinate(R.id.activity_home_location,message);
                    }
                    } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                alertConnectionError(false);
            }
        }
    }








    //region GPS Section


    private void updateLocation() {

        // A new tracker is created on every call, so each attempt reads a fresh fix.
        gpsTracker = new GPSTracker(HomeLocationActivity.this);

        if (utilsManager.isInternetConnected()) {

         // The permission check runs only on Lollipop and newer; older versions go straight to
         // GPS.
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

             // When permission is missing, this pass only requests it and sends no update.
             if(utilsManager.checkPermission(101)) {

                 if (gpsTracker.canGetLocation()) {
                     String lat = String.valueOf(gpsTracker.getLatitude());
                     String lng = String.valueOf(gpsTracker.getLongitude());

                     // String.valueOf(0.0) is "0.0", so a coordinate of exactly zero counts as no
                     // fix yet and the user is asked to retry.
                     if (!lat.equals("0.0") && !lng.equals("0.0")) {
                         showProgressDialog();
                         new UpdateLocation().execute(lat, lng);
                     } else {
                         utilsManager.setSnackbarCoordinate("Please wait 5 or 10 sec, after try agian", activity_home_location);
                     }

                 } else {
                     // When location cannot be read, the tracker's settings alert is shown
                     // instead.
                     gpsTracker.showSettingsAlert();
                 }
             }else{
                 utilsManager.requestPermission(101);
             }

            }else{

             if (gpsTracker.canGetLocation()) {
                 String lat = String.valueOf(gpsTracker.getLatitude());
                 String lng = String.valueOf(gpsTracker.getLongitude());

                 if (!lat.equals("0.0") && !lng.equals("0.0")) {
                     showProgressDialog();
                     new UpdateLocation().execute(lat, lng);
                 } else {
                     setSnackbarCoordinate(R.id.activity_home_location, "Please wait 5 or 10 sec, after try agian");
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
     * Reuses the layout_versioncheck view with a transparent window background. The cancel area
     * only dismisses, while the relabelled btnDownloadApp button dismisses and then runs
     * updateLocation.
     */
    public void dialogForConfirmationUpdateLocation(String title, String message, boolean isFinish) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(HomeLocationActivity.this);

        LayoutInflater mInflater = LayoutInflater.from(HomeLocationActivity.this);
        View mView = mInflater.inflate(R.layout.layout_versioncheck, null);
        builder.setView(mView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView titleText = mView.findViewById(R.id.tvAlertTitle);
        titleText.setText(title);
        TextView msg = mView.findViewById(R.id.tvAlertMessage);
        msg.setText(message);

        LinearLayout llAlertCancel = mView.findViewById(R.id.llAlertCancel);
        llAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        Button btnAlertYes = mView.findViewById(R.id.btnDownloadApp);
        btnAlertYes.setText("Yes");
        btnAlertYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                updateLocation();
            }
        });
        alertDialog.show();
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out. An empty title keeps the
     * layout's own title text. When isFinish is false, dismissing reloads the marker and the
     * WebView from the preferences.
     */
    @Override
    public void confirmDialog(String title, String message, final boolean isFinish) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(HomeLocationActivity.this);
        LayoutInflater mInflater = LayoutInflater.from(HomeLocationActivity.this);
        View mView = mInflater.inflate(R.layout.layout_dialog_for_confirmation, null);
        builder.setView(mView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        TextView titleText = mView.findViewById(R.id.tvAlertTitle);
        if(!title.equals("")) {
            titleText.setText(title);
        }
        TextView msg = mView.findViewById(R.id.tvAlertMessage);
        msg.setText(message);
        Button btnAlertCancel = mView.findViewById(R.id.btnAlertCancel);
        btnAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if(!isFinish){
                    loadMap();
                    loadView();
                }
            }
        });
        alertDialog.show();
    }

    //endregion


    public class AppWebViewClients extends WebViewClient {

        private ProgressBar progressBar;

        public AppWebViewClients(ProgressBar progressBar) {
            this.progressBar=progressBar;
            progressBar.setVisibility(View.VISIBLE);
        }
        /**
         * Loads each navigation inside the same WebView, and returning true stops the system from
         * handling the URL elsewhere.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;

        }
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }

}
