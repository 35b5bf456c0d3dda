/*
 * Loads one employee's location records for a chosen day from a backend service and shows them as
 * numbered markers on a Google map. A bottom-sheet list shows timestamped, reverse-geocoded rows
 * with per-leg and total distances. Loading starts in onMapReady and restarts when the user picks
 * a date or an employee; GetPunchData fetches the records, clears the map and the shared counters,
 * places the markers, and then builds the first row itself for a home or auto-track start and/or
 * starts the route chain. In that chain DownloadTask fetches Directions JSON for one leg and
 * ParserTask draws it, appends the row at count and requests the next leg. All three tasks share
 * the activity's lists and counters, so each load resets them before a chain begins.
 */
package com.lanlarel.amprolite.activitys;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.TrackingMarkerObject;
import com.lanlarel.amprolite.utils.DirectionsJSONParser;
import com.lanlarel.amprolite.utils.ServicesApi;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The click listeners registered in initViews pass this activity, so its onClick handles them,
 * while getMapAsync delivers the map to onMapReady.
 */
public class TrackingOnMapActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Set in onMapReady; GetPunchData clears it and adds the markers, and ParserTask adds one
     * polyline per parsed leg.
     */
    private GoogleMap mMap;
    BottomSheetBehavior sheetBehavior;
    /**
     * llShowMapDetail is the bottom-sheet container that receives one inflated row per rendered
     * record; it is emptied whenever the date or the employee changes.
     */
    LinearLayout bottom_sheet, llShowMapDetail, llLegends, llLegendsHint, llShowEmployee, llMoreInformation;
    TextView tvMarkerRed, tvMarkerGreen, tvMarkerBlue, tvListIcon, tvMoreInfo, tvTotalDistance, searchEmployee,
            tvLegendsIcon, tvCalenderDate, tvCalenderIcon, searchEmployeeIcon;
    /**
     * Endpoints of the leg most recently sent to the Directions service, overwritten before every
     * request.
     */
    LatLng origin;
    LatLng dest;
    /**
     * markerPoints and markerObject are index-aligned: entry i of each is the i-th record of the
     * response, so ParserTask uses count to take the map position from one and the timestamp, type
     * and coordinates from the other.
     */
    ArrayList<LatLng> markerPoints = new ArrayList<>();
    ArrayList<TrackingMarkerObject> markerObject = new ArrayList<>();
    /**
     * count is the index of the next row ParserTask renders; greenRowsDrawn records whether the green first row
     * has been drawn.
     */
    int count = 1, greenRowsDrawn = 0;
    /**
     * Scratch values overwritten for each record parsed in GetPunchData; after the loop they hold
     * the last record's values.
     */
    String visitLat = "", visitLog, toolTip, atTimeStamp, onDate, onTime, typeLocation;
    /**
     * Running sum of the straight-line leg distances shown with "KM"; in the home-location chain
     * GetPunchData seeds it with the 0→1 distance, ParserTask adds each later leg and prints it
     * once the last row is drawn.
     */
    double totalDistance = 0.0;
    /**
     * Repointed to the distance label of the row ParserTask is currently building.
     */
    TextView tvDistanceMarker;
    /**
     * type, fromdate and employeeId are the three arguments of GetPunchData in that order;
     * fromdate starts from the Date extra, falls back to today in initAPI and is replaced by the
     * date picker. name is the drop-down label of the chosen employee.
     */
    String type = "", fromdate = "", employeeId = "", name = "";
    EditText etSearchEmployee, etSearchDate;
    /**
     * Index into markerObject read by ParserTask before adding a polyline; it advances once per
     * parsed leg and is reset to 0 by each load.
     */
    int markerIndex = 0;
    /**
     * Today's date from getCurrentDate, set in initViews; fromDate serves as the fallback for
     * fromdate, and toDate is set alongside it.
     */
    String fromDate = "";
    String toDate = "";


    @Override
    @RequiresApi(api = 21)
    protected int getResourceId() {
        // Applies the status bar colour as a side effect of supplying the layout id; the method is
        // marked as requiring API 21.
        setStatusBarColor();
        return R.layout.activity_tracking_on_map;
    }

    @Override
    protected void initClass() {
        // Missing extras make getStringExtra yield null; initAPI later replaces fromdate with
        // today's date when validStringValue rejects it.
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("Type");
            employeeId = intent.getStringExtra("EmployeeId");
            fromdate = intent.getStringExtra("Date");
        }
    }

    @Override
    protected void initViews() {

        fromDate = getCurrentDate();
        toDate = getCurrentDate();

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady, and that is where the first data load
        // begins.
        mapFragment.getMapAsync(this);

        bottom_sheet = findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        llShowMapDetail = findViewById(R.id.llShowMapDetail);
        tvMarkerRed = findViewById(R.id.tvMarkerRed);
        tvMarkerGreen = findViewById(R.id.tvMarkerGreen);
        tvMarkerBlue = findViewById(R.id.tvMarkerBlue);
        tvListIcon = findViewById(R.id.tvListIcon);
        tvMoreInfo = findViewById(R.id.tvMoreInfo);
        tvTotalDistance = findViewById(R.id.tvTotalDistance);
        tvLegendsIcon = findViewById(R.id.tvLegendsIcon);
        tvCalenderIcon = findViewById(R.id.tvCalenderIcon);
        tvCalenderDate = findViewById(R.id.tvCalenderDate);
        etSearchEmployee = findViewById(R.id.etSearchEmployee);
        llShowEmployee = findViewById(R.id.llShowEmployee);
        etSearchDate = findViewById(R.id.etSearchDate);

        llLegends = findViewById(R.id.llLegends);
        llLegendsHint = findViewById(R.id.llLegendsHint);
        llMoreInformation = findViewById(R.id.llMoreInformation);
        searchEmployee = findViewById(R.id.searchEmployee);
        searchEmployeeIcon = findViewById(R.id.searchEmployeeIcon);
        setAwsomeFontIcon(R.id.searchEmployeeIcon, R.id.tvMarkerGreen, R.id.tvMarkerRed, R.id.tvListIcon, R.id.tvLegendsIcon, R.id.tvCalenderIcon, R.id.tvMarkerBlue);

        // searchEmployeeIcon is registered as well, but only the ids matched in onClick's switch
        // do anything.
        llMoreInformation.setOnClickListener(this);
        llLegends.setOnClickListener(this);
        tvCalenderIcon.setOnClickListener(this);
        tvCalenderDate.setOnClickListener(this);
        searchEmployeeIcon.setOnClickListener(this);
        searchEmployee.setOnClickListener(this);

        // Keeps the icon and caption in step when the sheet changes state by dragging, matching
        // what onClick sets on a tap: hidden and collapsed show the list icon with "more info",
        // expanded shows the marker icon with "show map".
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {

                    case BottomSheetBehavior.STATE_HIDDEN: {
                        tvListIcon.setText(getString(R.string.icon_list));
                        tvMoreInfo.setText(R.string.string_moreinfo);
                    }
                    break;

                    case BottomSheetBehavior.STATE_EXPANDED: {
                        tvListIcon.setText(getString(R.string.icon_marker));
                        tvMoreInfo.setText(R.string.string_showmap);
                    }
                    break;
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        tvListIcon.setText(getString(R.string.icon_list));
                        tvMoreInfo.setText(R.string.string_moreinfo);
                    }
                    break;

                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    protected void initAPI() {
        // Only the date label is set here; the first request is sent from onMapReady, once mMap
        // exists.
        if (!validStringValue(fromdate)) {
            fromdate = fromDate;
        }
        tvCalenderDate.setText(fromdate);
    }

    /**
     * Every reload goes through here; without a connection no request is sent and an alert is
     * shown, leaving the current map as it is.
     */
    private void initApi() {
        if (isInternetConnected()) {
            showProgressDialog();
            // The order must match GetPunchData.doInBackground, which forwards strings[0..2] as
            // type, date and employee id to getPunchingDetailOnMap.
            new GetPunchData().execute(type, fromdate, employeeId);
        } else {
            alertInternetError(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMoreInformation: {
                // Any state other than expanded, collapsed included, opens the sheet fully; from
                // expanded the sheet goes to hidden rather than collapsed.
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    tvListIcon.setText(getString(R.string.icon_marker));
                    tvMoreInfo.setText(R.string.string_showmap);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    tvListIcon.setText(getString(R.string.icon_list));
                    tvMoreInfo.setText(R.string.string_moreinfo);
                }
            }
            break;

            case R.id.llLegends: {
                // Toggles the legend hint panel and flips the arrow icon to match its new
                // visibility.
                if (llLegendsHint.getVisibility() == View.VISIBLE) {
                    llLegendsHint.setVisibility(View.GONE);
                    tvLegendsIcon.setText(getString(R.string.icon_down_arrow));
                } else {
                    llLegendsHint.setVisibility(View.VISIBLE);
                    tvLegendsIcon.setText(getString(R.string.icon_up_arrow));
                }
            }
            break;

            case R.id.tvCalenderDate:
            case R.id.tvCalenderIcon: {
                try {
                    // isFormat true makes the chosen date become fromdate and trigger a reload; no
                    // maximum or minimum is set, and the empty minDate opens the picker on today.
                    showDateAlert(tvCalenderDate, true, false, false, "");
                } catch (Exception e) {
                    Toast.makeText(this, "exception", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.searchEmployee: {
                // Request code 1238 ties this launch to onActivityResult; the extras ask for the
                // "Reporties" list, and setDropDwon acts only when the returned
                // DropDownTypeConstants equals "Reporties".
                Intent intent = new Intent(this, DropDownActivity.class);
                intent.putExtra("title", "Asset Name");
                intent.putExtra("OtherTypeRequest", "same");
                intent.putExtra("stateId", "ab");
                intent.putExtra("DropDownTypeConstants", "Reporties");
                startActivityForResult(intent, 1238);
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as result data is present.
        if (requestCode == 1238) {
            if (data != null) {
                setDropDwon(data);
            }
        }
    }

    private void setDropDwon(Intent data) {
        // This local type hides the field of the same name, so choosing an employee leaves the
        // Type value sent with GetPunchData unchanged.
        String type = data.getStringExtra("DropDownTypeConstants");
        Log.d(TAG, "" + type);
        if (type.equals("Reporties")) {
            // UserId arrives as an int extra and is stored as a string; a missing extra gives "0".
            employeeId = String.valueOf(data.getIntExtra("UserId", 0));
            name = data.getStringExtra("MeetingWithName");
            searchEmployee.setText(name);
            // Rows and the total label from the previous employee are reset before the reload;
            // GetPunchData clears the map itself.
            llShowMapDetail.removeAllViews();
            tvTotalDistance.setText(R.string.string_totalDistance);
            String date = tvCalenderDate.getText().toString();
            // Reloads only when a request date exists and the calendar label no longer shows its
            // "Date" placeholder; otherwise only the employee is stored.
            if (!fromdate.equals("") && !date.equalsIgnoreCase("Date")) {
                initApi();
            }
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            mMap = googleMap;
            // Fixed starting view at zoom 3, kept until GetPunchData moves the camera to the
            // loaded records.
            LatLng lat = new LatLng(20.5937, 78.9629);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lat, 3));
            // The load starts once mMap exists, because GetPunchData.onPostExecute draws on it.
            initApi();

            // getInfoWindow returning null keeps the default window frame, and getInfoContents
            // fills it with a custom layout holding the marker snippet, which GetPunchData sets to
            // each record's Tooltip.
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker arg0) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    View v = View.inflate(TrackingOnMapActivity.this, R.layout.layout_custom_marker_info, null);
                    TextView tvInfo = v.findViewById(R.id.tvCustomMarkerInfo);
                    tvInfo.setText(marker.getSnippet());
                    return v;
                }
            });

            // Returning true consumes the click, so the map's default click handling is skipped
            // and the info window is opened explicitly instead.
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    marker.showInfoWindow();
                    return true;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Builds the request for one driving leg; origin (10.5, 20.25) and dest (11.0, 21.0) give
     * "origin=10.5,20.25&destination=11.0,21.0&sensor=false&mode=driving&key=" plus the key from a
     * string resource, appended after "maps/api/directions/json?".
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        String api_key = "key=" + getString(R.string.API_KEY_DIRECTION);

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&sensor=false" + "&mode=driving&" + api_key;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = System.getProperty("amprolite.directions", "https://maps.googleapis.com/") + "maps/api/directions/" + output + "?" + parameters;

        return url;
    }


    /**
     * A method to download json data from url
     */
    private String downloadUrl(String strUrl) throws IOException {
        // Any failure while connecting or reading is logged and yields "", because data is
        // assigned only after the whole body is read; only an IOException from close escapes.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuilder sb = new StringBuilder();
            String line = "";
            // readLine drops line terminators, so the lines are joined with no separator, which
            // JSON parsing tolerates.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            // Cleanup is tied to the stream: disconnect runs only when getInputStream succeeded.
            if (iStream != null) {
                iStream.close();
                urlConnection.disconnect();
            }
        }
        return data;
    }

    /**
     * Opens a date picker that starts on today when minDate is "", otherwise on minDate parsed as
     * dd-MMM-yyyy; if that parse fails, year, month and day stay 0. setMaxToday caps the range at
     * now, and setMinFromDate floors it as described below.
     */
    public void showDateAlert(TextView etSetDate, boolean isFormat, boolean setMaxToday, boolean setMinFromDate, String minDate) {
        try {
            // A one-element array lets the anonymous listener store the picked value, since locals
            // captured by inner classes must be effectively final.
            final String[] picked_date = {null};
            int mYear = 0;
            int mMonth = 0;
            int mDay = 0;
            Date frmdate = null;

            if (minDate.equals("")) {
                Calendar c = Calendar.getInstance();

                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
            } else {
                Calendar c = Calendar.getInstance();

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                    frmdate = sdf.parse(minDate);
                    c.setTime(sdf.parse(minDate));
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(TrackingOnMapActivity.this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            // DatePicker months are zero-based, hence the +1; day 5 with
                            // monthOfYear 2 gives "5/3/" plus the year, which convertDateFormat
                            // turns into "05-Mar-" plus the year.
                            picked_date[0] = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;

                            String empName = searchEmployee.getText().toString();
                            // Only with isFormat does a pick change fromdate and reset the list;
                            // the reload also needs a non-null employeeId and an employee label
                            // other than the "Search Employee" placeholder.
                            if (isFormat) {
                                etSetDate.setText(convertDateFormat(picked_date[0]));
                                fromdate = convertDateFormat(picked_date[0]);
                                llShowMapDetail.removeAllViews();
                                tvTotalDistance.setText(R.string.string_totalDistance);
                                if (employeeId != null) {
                                    if (!empName.equalsIgnoreCase("Search Employee")) {
                                        initApi();
                                    }
                                }
                            }

                        }
                    }, mYear, mMonth, mDay);
            if (setMaxToday)
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            if (setMinFromDate) {
                if (minDate.equals("")) {
                    // The floor sits one second before the current time, so today stays selectable
                    // while earlier days do not.
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                } else {
                    // A minDate that failed to parse leaves frmdate null, so the floor drops to
                    // time 0.
                    datePickerDialog.getDatePicker().setMinDate(frmdate != null ? frmdate.getTime() : 0);
                }
            }

            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Converts d/M/yyyy text to dd-MMM-yyyy with English month abbreviations; input that does not
     * parse is logged and null is returned.
     */
    @Override
    public String convertDateFormat(String inputDate) {
        Date date = null;
        String converted = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            date = sdf.parse(inputDate);
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            converted = sdf1.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return converted;
    }


    /**
     * Runs once per leg of the chain: doInBackground turns Directions JSON into routes, and
     * onPostExecute draws the leg, appends the list row for record count and, while a later record
     * exists, requests the leg count→count+1.
     */
    @SuppressLint("StaticFieldLeak")
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            // Stays null when the text is not valid JSON, for example the "" that downloadUrl
            // returns on failure; onPostExecute's catch then ends the chain without drawing or
            // requesting further legs.
            List<List<HashMap<String, String>>> routes = null;

            try {
                JSONObject jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        // Executes in UI thread, after the parsing process
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            try {
                ArrayList<LatLng> points = null;
                PolylineOptions lineOptions = null;

                // Traversing through all the routes
                for (int i = 0; i < result.size(); i++) {
                    points = new ArrayList<>();
                    lineOptions = new PolylineOptions();

                    // Fetching i-th route
                    List<HashMap<String, String>> path = result.get(i);

                    // Fetching all the points in i-th route
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);

                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);

                        points.add(position);
                    }

                    // Adding all the points in the route to LineOptions
                    lineOptions.addAll(points);
                    lineOptions.width(12);
                    lineOptions.color(Color.BLUE);
                    lineOptions.geodesic(true);
                }
                if (!markerObject.get(markerIndex).getType().equalsIgnoreCase("Home Location") || !markerObject.get(markerIndex).getType().equalsIgnoreCase("Auto Track")) {
                    mMap.addPolyline(lineOptions);
                }

                // markerIndex counts parsed legs; it is reset by each load and read only here and
                // in GetPunchData.
                markerIndex++;

                // Reverse-geocodes the record at count; the row built below describes that record,
                // not the start of the leg just drawn.
                String Address = UtilsManager.getAddressFromLatitudeLongitude(getApplicationContext(), markerObject.get(count).getLatitude(), markerObject.get(count).getLongitude());

                View v = View.inflate(TrackingOnMapActivity.this, R.layout.item_show_map_detail, null);
                TextView tvTime = v.findViewById(R.id.tvShowMapTime);
                TextView tvAddress = v.findViewById(R.id.tvShowMapAddress);
                TextView tvLogIcon = v.findViewById(R.id.tvDistanceIcon);
                TextView tvTypeLocation = v.findViewById(R.id.tvTypeLocation);
                View viewMarker = v.findViewById(R.id.viewMarker);
                // The field is repointed to this row's label so the distance set below lands in
                // the new row.
                tvDistanceMarker = v.findViewById(R.id.tvDistanceMarker);
                UtilsManager.setFontAwsomeIcon(TrackingOnMapActivity.this, tvLogIcon);

                // Icon colours: the first row drawn gets green (count 0, or greenRowsDrawn still 0 in the
                // home-location chain), middle rows get magenta, and the last row hides its
                // connector line instead.
                if (count == 0) {
                    tvLogIcon.setTextColor(Color.parseColor("#1C9252"));
                    greenRowsDrawn++;
                } else if (greenRowsDrawn == 0) {
                    tvLogIcon.setTextColor(Color.parseColor("#1C9252"));
                    greenRowsDrawn++;

                } else if (count < markerObject.size() - 1) {
                    tvLogIcon.setTextColor(Color.MAGENTA);
                } else {
                    // The last record keeps the layout's default icon colour and drops its
                    // connector line, since no row follows it.
                    viewMarker.setVisibility(View.GONE);
                }

                tvTime.setText(markerObject.get(count).getAtTimeStamp());
                tvAddress.setText(Address);
                tvTypeLocation.setText("Type: " + markerObject.get(count).getType());

                // Only non-last rows show a leg distance; with 3 records in the non-home chain,
                // rows 0 and 1 get the 0→1 and 1→2 distances and row 2 gets none.
                if (count < markerObject.size() - 1) {

                    // distance from this marker to the next one
                    double distanceMarker = UtilsManager.getDistanceFromLatLng(markerObject.get(count).getLatitude(), markerObject.get(count).getLongitude(), markerObject.get(count + 1).getLatitude(), markerObject.get(count + 1).getLongitude());

                    // Locale.US keeps a dot as the decimal separator, so 3.14159 prints as
                    // "3.14KM".
                    String roundedOff = String.format(Locale.US, "%.2f", distanceMarker);

                    tvDistanceMarker.setText(roundedOff + "KM");

                    // totalDistance is the running total

                    totalDistance = distanceMarker + totalDistance;
                }


                // Rows arrive in record order, because each leg is requested only after the
                // previous one has been parsed.
                llShowMapDetail.addView(v);
                // While another record follows, request the leg count→count+1 and advance count,
                // so the next pass draws that leg and renders the record it ends on. Non-home
                // trace with 3 records: count 0 renders row 0 and requests 0→1 (count 1); the next
                // pass renders row 1 and requests 1→2 (count 2); the third renders row 2 and
                // prints the total.
                if (markerObject.size() > count + 1) {
                    origin = markerPoints.get(count);
                    dest = markerPoints.get(count + 1);
                    // Getting URL to the Google Directions API
                    String url = getDirectionsUrl(origin, dest);

                    DownloadTask downloadTask = new DownloadTask();

                    // Start downloading json data from Google Directions API
                    downloadTask.execute(url);
                    count++;
                } else {
                    // Last record reached: the total is printed once, closing the string
                    // resource's text with "KM)".
                    String roundedOff = String.format(Locale.US, "%.2f", totalDistance);

                    tvTotalDistance.setText(getString(R.string.string_totalDis) + roundedOff + "KM)");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // Fetches data from url passed
    @SuppressLint("StaticFieldLeak")
    private class DownloadTask extends AsyncTask<String, Void, String> {

        // Downloading data in non-ui thread
        @Override
        protected String doInBackground(String... url) {

            // For storing data from web service
            String data = "";

            try {
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        // Executes in UI thread, after the execution of
        // doInBackground()
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // ParserTask is executed from a newly started thread that does nothing else and ends
            // after the call.
            new Thread() {
                @Override
                public void run() {

                    try {
                        ParserTask parserTask = new ParserTask();

                        // Invokes the thread for parsing the JSON data
                        parserTask.execute(result);
                        Log.d(TAG, "Thread run....");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Performs one load; the result field hands the response from doInBackground to onPostExecute,
     * since doInBackground itself returns null.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetPunchData extends AsyncTask<String, String, String> {

        ServicesApi servicesApi = new ServicesApi(TrackingOnMapActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Receives the type, date and employee id passed by initApi; any exception leaves
                // result null, which onPostExecute reports as a connection error.
                result = servicesApi.getPunchingDetailOnMap(strings[0], strings[1], strings[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String o) {
            super.onPostExecute(o);
            dissmissProgressDialog();
            if (result != null) {
                Log.d(TAG, result.toString());
                try {

                    // Both keys are read before anything is cleared, so a response missing either
                    // logs the exception and keeps the previous markers and counters.
                    boolean isSuccess = result.getBoolean("IsSuccess");
                    String data = result.getString("Data");
                    // Each load resets the shared lists, the map and the chain counters; count
                    // returns to 1, which the home-location path keeps and the other path
                    // overrides with 0.
                    markerObject.clear();
                    markerPoints.clear();
                    mMap.clear();
                    count = 1;
                    totalDistance = 0.0;
                    markerIndex = 0;
                    greenRowsDrawn = 0;

                    // When IsSuccess is false the map is left cleared and no message is shown.
                    if (isSuccess) {

                        JSONArray jsonArray = new JSONArray(data);
                        // An empty array shows a toast and stops, with the map already cleared.
                        if (jsonArray.length() == 0) {
                            Toast.makeText(TrackingOnMapActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // VisitLat supplies the latitude and VisitLat1 the longitude; a
                                // missing key or unparseable number throws, and the catch abandons
                                // the remaining records and the row and route steps.
                                visitLat = jsonObject.getString("VisitLat");
                                visitLog = jsonObject.getString("VisitLat1");
                                toolTip = jsonObject.getString("Tooltip");
                                atTimeStamp = jsonObject.getString("AtTimeStamp");
                                onDate = jsonObject.getString("OnDate");
                                onTime = jsonObject.getString("AtTime");
                                typeLocation = jsonObject.getString("Type");

                                LatLng latLng = new LatLng(Double.parseDouble(visitLat), Double.parseDouble(visitLog));

                                Bitmap bmp;

                                // Labels are 1-based: record i is labelled i+1.
                                int pos = i + 1;
                                String markerText = String.valueOf(pos);

                                // Home and auto-track records get a larger blue marker wherever
                                // they fall; other records are green at index 0 or 1, magenta in
                                // between, and red and slightly larger when last at index 2 or
                                // beyond.
                                if (typeLocation.equalsIgnoreCase("Home Location") || typeLocation.equalsIgnoreCase("Auto Track")) {
                                    bmp = utilsManager.makeBitmap(TrackingOnMapActivity.this, markerText, Color.parseColor("#2851cc"), 40);
                                } else {
                                    if (i == 1 || (i == 0 && !typeLocation.equalsIgnoreCase("Home Location"))) {
                                        bmp = utilsManager.makeBitmap(TrackingOnMapActivity.this, markerText, Color.parseColor("#1C9252"), 30);
                                    } else if (i > 1) {
                                        // Later points are magenta, the last one red.
                                        if (i < jsonArray.length() - 1) {
                                            bmp = utilsManager.makeBitmap(TrackingOnMapActivity.this, markerText, Color.MAGENTA, 30);
                                        } else {
                                            bmp = utilsManager.makeBitmap(TrackingOnMapActivity.this, markerText, Color.parseColor("#d03030"), 35);
                                        }
                                    } else {
                                        bmp = utilsManager.makeBitmap(TrackingOnMapActivity.this, markerText, Color.parseColor("#1C9252"), 30);
                                    }
                                }

                                mMap.addMarker(new MarkerOptions()
                                        .position(latLng)
                                        .snippet(toolTip)
                                        .icon(BitmapDescriptorFactory.fromBitmap(bmp)));


                                // The camera follows each record, so it ends centred on the last
                                // one at zoom 12.
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12.0f));
                                // Both lists are appended in the same iteration, which keeps them
                                // index-aligned.
                                markerPoints.add(latLng);

                                TrackingMarkerObject trackingMarkerObject = new TrackingMarkerObject(Double.parseDouble(visitLat), Double.parseDouble(visitLog), toolTip, atTimeStamp, onDate, onTime, typeLocation);
                                markerObject.add(trackingMarkerObject);
                            }

                            // Checks whether the marker at markerIndex is a home or auto-track location
                            if (markerObject.get(markerIndex).getType().equalsIgnoreCase("Home Location") || markerObject.get(markerIndex).getType().equalsIgnoreCase("Auto Track")) {
                                // markerIndex is 0 after the reset, so this branch builds the
                                // first record's row itself with a blue icon and leaves later rows
                                // to the chain or to the two-record case below.
                                String Address = UtilsManager.getAddressFromLatitudeLongitude(getApplicationContext(), markerObject.get(markerIndex).getLatitude(), markerObject.get(markerIndex).getLongitude());

                                View v2 = View.inflate(TrackingOnMapActivity.this, R.layout.item_show_map_detail, null);
                                TextView tvTime2 = v2.findViewById(R.id.tvShowMapTime);
                                TextView tvAddress2 = v2.findViewById(R.id.tvShowMapAddress);
                                TextView tvLogIcon2 = v2.findViewById(R.id.tvVerticalIcon);
                                LinearLayout llShowMarkerLine = v2.findViewById(R.id.llShowMarkerLine);
                                TextView tvGoogleIcon = v2.findViewById(R.id.tvDistanceIcon);
                                View viewMarker2 = v2.findViewById(R.id.viewMarker);
                                View viewMarker3 = v2.findViewById(R.id.viewMarker2);
                                TextView tvDistanceMarker = v2.findViewById(R.id.tvDistanceMarker);
                                TextView tvTypeLocation = v2.findViewById(R.id.tvTypeLocation);

                                UtilsManager.setFontAwsomeIcon(TrackingOnMapActivity.this, tvLogIcon2, tvGoogleIcon);
                                tvGoogleIcon.setTextColor(Color.parseColor("#2851cc"));

                                tvTime2.setText(markerObject.get(markerIndex).getAtTimeStamp());
                                tvAddress2.setText(Address);
                                tvTypeLocation.setText("Type: " + markerObject.get(markerIndex).getType());

                                // The lower connector of this row is hidden, and the second
                                // connector view is shown only when more than one record exists.
                                viewMarker2.setVisibility(View.GONE);
                                if (markerPoints.size() != 1) {
                                    viewMarker3.setVisibility(View.VISIBLE);
                                }

                                // totalDistance is assigned, not added, because this is the first
                                // leg of the load.
                                if (markerPoints.size() >= 2) {
                                    double distanceMarker = UtilsManager.getDistanceFromLatLng(markerObject.get(markerIndex).getLatitude(), markerObject.get(markerIndex).getLongitude(), markerObject.get(markerIndex + 1).getLatitude(), markerObject.get(markerIndex + 1).getLongitude());

                                    // This format uses the default locale, so the decimal
                                    // separator follows the device setting, unlike the Locale.US
                                    // formats in ParserTask.
                                    String roundedOff = String.format("%.2f", distanceMarker);
                                    totalDistance = distanceMarker;

                                    tvDistanceMarker.setText(roundedOff + "KM");
                                }
                                llShowMapDetail.addView(v2);

                                // With exactly two records no chain starts, so the second row is
                                // built here with a green icon, no vertical icon and no connector,
                                // and the first row's second connector is hidden again.
                                if (markerPoints.size() == 2) {
                                    String Address2 = UtilsManager.getAddressFromLatitudeLongitude(getApplicationContext(), markerObject.get(1).getLatitude(), markerObject.get(1).getLongitude());

                                    View v3 = View.inflate(TrackingOnMapActivity.this, R.layout.item_show_map_detail, null);
                                    TextView tvTime3 = v3.findViewById(R.id.tvShowMapTime);
                                    TextView tvAddress3 = v3.findViewById(R.id.tvShowMapAddress);
                                    TextView tvLogIcon3 = v3.findViewById(R.id.tvDistanceIcon);
                                    TextView tvTypeLocation3 = v3.findViewById(R.id.tvTypeLocation);
                                    TextView tvLogIcon4 = v3.findViewById(R.id.tvVerticalIcon);
                                    View viewMarker4 = v2.findViewById(R.id.viewMarker2);

                                    tvLogIcon4.setVisibility(View.GONE);
                                    viewMarker4.setVisibility(View.GONE);

                                    View viewMarker5 = v3.findViewById(R.id.viewMarker);
                                    viewMarker5.setVisibility(View.GONE);
                                    UtilsManager.setFontAwsomeIcon(TrackingOnMapActivity.this, tvLogIcon4, tvLogIcon3);
                                    tvLogIcon3.setTextColor(Color.parseColor("#1C9252"));


                                    tvTime3.setText(markerObject.get(1).getAtTimeStamp());
                                    tvAddress3.setText(Address2);
                                    tvTypeLocation3.setText("Type: " + markerObject.get(1).getType());

                                    llShowMapDetail.addView(v3);

                                }


                                Log.d(TAG, "Address " + Address);
                                // count is still 1 here, so the ParserTask chain renders from
                                // index 1 and draws the 0→1 route first. With exactly two
                                // points no route request is made; the second row was built
                                // directly above.
                                if (markerPoints.size() >= 3) {
                                    origin = markerPoints.get(0);
                                    dest = markerPoints.get(1);
                                    // Getting URL to the Google Directions API
                                    String url = getDirectionsUrl(origin, dest);

                                    DownloadTask downloadTask = new DownloadTask();

                                    // Start downloading json data from Google Directions API
                                    downloadTask.execute(url);

                                }

                            } else {
                                // count 0 makes the first ParserTask render row 0 itself; with a
                                // single non-home record no request is made and only its marker
                                // appears, with no list row.
                                if (markerPoints.size() >= 2) {
                                    count = 0;
                                    origin = markerPoints.get(0);
                                    dest = markerPoints.get(1);
                                    // Getting URL to the Google Directions API
                                    String url = getDirectionsUrl(origin, dest);

                                    DownloadTask downloadTask = new DownloadTask();

                                    // Start downloading json data from Google Directions API
                                    downloadTask.execute(url);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null result, from a failed or throwing request, shows the connection-error
                // alert instead of touching the map.
                utilsManager.alertConnectionError(false);
            }
        }
    }

}
