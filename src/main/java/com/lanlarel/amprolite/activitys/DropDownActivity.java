/*
 * Shows one selectable list inside a RecyclerView and hands the chosen entry back to the calling
 * screen as an activity result. The dropDownType read from the intent decides everything. It picks
 * whether rows are built locally, read from a cached preference, or fetched by one of four
 * AsyncTasks. It picks whether a tap returns at once or toggles a multi-select. It also picks
 * which result code and extras setResult sends. Two lists are shared by every loader: results is
 * what the adapter shows, and resultsFilter keeps the full rows so search can rebuild results from
 * it. A single-pick row tap returns at once. Multi-select types collect ids in selectedIds and
 * return when the btnTags button is pressed.
 */
package com.lanlarel.amprolite.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.DropDownAdapter;
import com.lanlarel.amprolite.adapters.LeaveAvailListAdapter;
import com.lanlarel.amprolite.adapters.MyClickListener;
import com.lanlarel.amprolite.models.DropDownObjects;
import com.lanlarel.amprolite.models.LeaveAvailListObjects;
import com.lanlarel.amprolite.utils.DividerItemDecoration;
import com.lanlarel.amprolite.utils.PreferencesUtils;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen serves every pick list. The list is chosen by the "DropDownTypeConstants" extra (or
 * "DropDownType"), and the answer goes back through setResult with a result code per type before
 * the screen finishes.
 */
public class DropDownActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = DropDownActivity.class.getSimpleName();
    /**
     * title is only used for the toolbar text and for the Area Unit flag. isOther and stateId are
     * passed through to the generic loader. dropDownType is compared against fixed strings
     * throughout, so it must not be null once initAPI runs.
     */
    String title = "",isOther,dropDownType;

    CoordinatorLayout activity_drop_down;
    RecyclerView rvDropDown;
    ProgressBar pbDropDown;
    DropDownAdapter dropDownAdapter;
    LeaveAvailListAdapter adapter;
    /**
     * Rows the adapter displays. Every loader and the search filter rewrite this list and then
     * call notifyDataSetChanged.
     */
    ArrayList<DropDownObjects> results = new ArrayList<DropDownObjects>();
    /**
     * Full set of loaded rows that filter() rebuilds results from. The multi-select result
     * branches also read it, so a selection stays included even when a search hides its row.
     */
    ArrayList<DropDownObjects> resultsFilter = new ArrayList<DropDownObjects>();
    ArrayList<LeaveAvailListObjects> resultLeave = new ArrayList<LeaveAvailListObjects>();
    /**
     * Created once in initClass so onDestroy can check its status. Like any AsyncTask, it can be
     * executed only once.
     */
    GetDropDownData getDropDownData;
    /**
     * Besides being sent to the server, a stateId of "abcd" switches the list to multi-select, and
     * for SalesChannel/GetStates it also selects result code 1252.
     */
    String stateId = "";

    LinearLayout llb;
    TextView btnTags;
    /**
     * Numeric ids of the rows checked in multi-select mode, kept in the order they were toggled
     * on.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    PreferencesUtils preferencesUtils;
    LinearLayout llMarketNotFound;
    TextView tvNotFound;
    /**
     * initViews sets both dates to today. employeeId stays "0". All three are only sent to the
     * Reporties leave-availability request.
     */
    String fromDate = "", toDate = "", employeeId = "0";

    @Override
    protected int getResourceId() {
        return R.layout.activity_drop_down;
    }

    /**
     * Reads the launch extras before any views exist. DropDownTypeConstants takes priority, and
     * DropDownType is the fallback when it is absent. stateId keeps its empty default unless the
     * extra is present.
     */
    @Override
    protected void initClass() {

        preferencesUtils = new PreferencesUtils();
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            if (intent.hasExtra("stateId"))
                stateId = intent.getStringExtra("stateId");
            isOther = intent.getStringExtra("OtherTypeRequest");
            dropDownType = intent.getStringExtra("DropDownTypeConstants");
            if (dropDownType == null)
                dropDownType = intent.getStringExtra("DropDownType");
            isOther = intent.getStringExtra("OtherTypeRequest");
            Log.d(TAG, "Intent data : " + isOther + ", " + stateId + ", " + dropDownType);
        }
        // The task object has to exist before initAPI may execute it and before onDestroy inspects
        // it.
        getDropDownData = new GetDropDownData();
        initToolbar();
    }

    /**
     * The adapter is created here in initRecyclerView, and initAPI needs it because every branch
     * there ends in notifyDataSetChanged.
     */
    @Override
    protected void initViews() {
        fromDate = getCurrentDate();
        toDate = getCurrentDate();
        activity_drop_down = findViewById(R.id.activity_drop_down);
        pbDropDown = findViewById(R.id.pbDropDown);
        rvDropDown = findViewById(R.id.rvDropDown);

        llb = findViewById(R.id.llb);
        btnTags = findViewById(R.id.btnTags);

        llMarketNotFound = findViewById(R.id.llMarketNotFound);
        // The not-found layout is inflated with no parent and then added by hand to the container.
        // tvNotFound is looked up on the inflated view, and the loaders later write the server
        // message into it.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_not_found, null);
        llMarketNotFound.addView(view);
        tvNotFound = view.findViewById(R.id.tvNotFound);

        btnTags.setOnClickListener(this);
        initRecyclerView();
    }

    /**
     * Chooses a data source from dropDownType. OD, Half Day, Smart Phone and Period are built
     * locally with no network. SupervisorName reads a cached reply from preferences, although it
     * still requires connectivity first. Meeting Visit Details, Routes and Reporties each start
     * their own task. Any other type goes to the generic loader, with dropDownType passed as the
     * first request argument.
     */
    @Override
    protected void initAPI() {
        if (dropDownType.equals("OD")) {
            DropDownObjects od = new DropDownObjects("1", "OD");
            DropDownObjects misPunch = new DropDownObjects("2", "Mis Punch");

            results.add(od);
            results.add(misPunch);
            dropDownAdapter.notifyDataSetChanged();
        } else if (dropDownType.equals("Half Day")) {
            // Id "0" is a placeholder row. Tapping it still returns through result code 1242 like
            // the two real options.
            DropDownObjects half = new DropDownObjects("0", "Select Half Day");
            DropDownObjects halfNoon = new DropDownObjects("1", "Half day For Noon");
            DropDownObjects halfAfter = new DropDownObjects("2", "Half Day For After Noon");

            results.add(half);
            results.add(halfNoon);
            results.add(halfAfter);
            dropDownAdapter.notifyDataSetChanged();
        } else if (dropDownType.equals("Smart Phone")) {
            DropDownObjects yes = new DropDownObjects("1", "Yes");
            DropDownObjects no = new DropDownObjects("2", "No");

            results.add(yes);
            results.add(no);
            dropDownAdapter.notifyDataSetChanged();
        } else if (dropDownType.equals("Meeting Visit Details")) {
            if (utilsManager.isInternetConnected()) {
                showProgressDialog();
                new GetMeetingWithDetails().execute(stateId);
            } else {
                utilsManager.alertInternetError(false);
            }
        } else if (dropDownType.equals("Routes")) {
            if (utilsManager.isInternetConnected()) {
                showProgressDialog();
                new GetRouteList().execute();
            } else {
                utilsManager.alertInternetError(false);
            }
        } else if (dropDownType.equals("SupervisorName")) {
            if (utilsManager.isInternetConnected()) {
                showProgressDialog();
                getSupervisorNames();
            } else {
                utilsManager.alertInternetError(false);
            }
        } else if (dropDownType.equals("Reporties")) {
            if (utilsManager.isInternetConnected()) {
                showProgressDialog();
                new GetLeaveAvailiabillity().execute(fromDate, toDate, employeeId);
            } else {
                utilsManager.alertInternetError(false);
            }
        } else if (dropDownType.equals("Period")) {
            setPeriodData();
        } else {
            if (utilsManager.isInternetConnected()) {
                showProgressDialog();
                // Arguments arrive in doInBackground as params[0..2], in the order type, isOther,
                // stateId.
                getDropDownData.execute(dropDownType, isOther, stateId);
            } else {
                utilsManager.alertInternetError(false);
            }
        }
    }

    /**
     * A null or empty title falls back to "Select One". The null check is what keeps equals from
     * failing on a missing extra.
     */
    private void initToolbar() {
        if (getSupportActionBar() != null) {
            if (title != null && !title.equals("")) {
                getSupportActionBar().setTitle(title);
            } else {
                getSupportActionBar().setTitle("Select One");
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Wires the action-bar search view to filter() so the list narrows as the user types.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dropdown, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        search(searchView);
        return true;
    }

    /**
     * The home arrow finishes without calling setResult, so the caller receives the default
     * cancelled result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }        return super.onOptionsItemSelected(item);
    }

    /**
     * cancel(true) may interrupt the background request. Once cancelled, AsyncTask skips
     * onPostExecute, so no view is touched after destruction.
     */
    @Override
    protected void onDestroy() {
        if(getDropDownData != null && getDropDownData.getStatus() == AsyncTask.Status.RUNNING)
            getDropDownData.cancel(true);
        super.onDestroy();
    }

    /**
     * setHasFixedSize is only a layout hint. The number of rows still changes through
     * notifyDataSetChanged.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvDropDown.setLayoutManager(linearLayoutManager);
        rvDropDown.setHasFixedSize(true);

        dropDownAdapter = new DropDownAdapter(this, results);

        rvDropDown.addItemDecoration(new DividerItemDecoration(this));
        rvDropDown.setAdapter(dropDownAdapter);
    }

    /**
     * The listener is set on every resume. Each new instance replaces the previous one on the
     * adapter rather than adding to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dropDownAdapter.setOnItemClickListner(new MyClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                utilsManager.hideSoftKeyboard();
                // Record Type 2 is tested first so it always returns a single pick, even when
                // stateId would otherwise select multi-select mode.
                if (dropDownType.equals("Record Type 2")) {
                    setIntentData(position);
                } else {
                    // This condition must match the one in GetDropDownData that flags rows as
                    // selectable. Otherwise rows would toggle without showing as selectable, or
                    // the reverse.
                    if (dropDownType.equals("Tags") || dropDownType.equals("Crop") || dropDownType.equals("PestDisease") || dropDownType.equals("Product") || stateId.equals("abcd")) {
                        selectData(position, v);
                    } else {
                        setIntentData(position);
                    }
                }
            }

            @Override
            public void onLoadMore() {

            }


            @Override
            public void onItemLongClick(int position, View v) {

            }
        });
    }

    /**
     * Toggles one row's id in selectedIds. It shows btnTags and an "( n )" count in the title
     * while anything is selected, then pushes the set to the adapter. Example: tapping ids 3, 7,
     * then 3 again leaves [7] with the title "title ( 1 )". Rows with an empty id are ignored, and
     * a non-numeric id makes parseInt throw.
     */
    private void selectData(int position, View v) {
        DropDownObjects row = dropDownAdapter.getItem(position);
        if (row != null && !row.getStateId().equalsIgnoreCase("")) {
            // Removal uses Integer.valueOf so List.remove(Object) is called. An int argument would
            // be treated as an index instead.
            if (selectedIds.contains(Integer.parseInt(row.getStateId())))
                selectedIds.remove(Integer.valueOf(row.getStateId()));
            else
                selectedIds.add(Integer.valueOf(row.getStateId()));


            if (selectedIds.size() > 0) {
                btnTags.setVisibility(View.VISIBLE);
                getSupportActionBar().setTitle(title + " ( " + String.valueOf(selectedIds.size()) + " )");
            } else {
                btnTags.setVisibility(View.GONE);
                getSupportActionBar().setTitle(title);
            }
            dropDownAdapter.setSelectedIds(selectedIds);
        }
    }

    /**
     * Packs the chosen row into an Intent, sets a result code looked up from dropDownType, and
     * finishes. Several types share a code, for example 1236 and 1239, so callers distinguish them
     * by the DropDownTypeConstants extra. A type matching no branch still finishes, with the
     * default cancelled result.
     */
    private void setIntentData(int position) {
        // SEND THE DATA THROUGH THE INTENT
        Intent data = new Intent();
        // The done button passes position 0, which a search may have left without a row.
        if (position < results.size()) {
            data.putExtra("Id", results.get(position).getStateId());
            data.putExtra("Name", results.get(position).getStateName());
        }
        // The type is sent under two key spellings, so a caller may read either one.
        data.putExtra("DropDownTypeConstants", dropDownType);
        data.putExtra("dropDownType", dropDownType);

        if (dropDownType.equals("Nature of Channel")) {
            setResult(1231, data);
        } else if (dropDownType.equals("SalesChannel/GetChannelType")) {
            setResult(1232, data);
        } else if (dropDownType.equals("SalesChannel/GetChannelCategory")) {
            setResult(1233, data);
        } else if (dropDownType.equalsIgnoreCase("SalesChannel/GetStates") && stateId.equals("abcd")) {
            // This branch must stay ahead of the plain SalesChannel/GetStates branch below, or the
            // multi-select case would be caught by the single-pick code 1234. Ids and names are
            // joined with a trailing comma each, for example selected [3, 7] gives "3,7,".
            StringBuilder cropId = new StringBuilder();
            StringBuilder cropName = new StringBuilder();
            // It walks resultsFilter rather than results, so rows hidden by the current search
            // still count if they were selected. The output follows list order, not the order in
            // which rows were ticked.
            if (resultsFilter.size() > 0) {
                for (DropDownObjects row : resultsFilter) {
                    if (selectedIds.contains(Integer.parseInt(row.getStateId()))) {
                        cropId.append(row.getStateId()).append(",");
                        cropName.append(row.getStateName()).append(",");
                    }
                }
            }
            data.putExtra("CropId", cropId.toString());
            data.putExtra("CropName", cropName.toString());
            setResult(1252, data);
        } else if (dropDownType.equals("SalesChannel/GetStates")) {
            setResult(1234, data);
        } else if (dropDownType.equals("SalesChannel/GetStateDistrict")) {
            setResult(1235, data);
        } else if (dropDownType.equals("PJP/GetProjectTypes")) {
            setResult(1236, data);
        } else if (dropDownType.equals("Journey Plan Type")) {
            setResult(1237, data);
        } else if (dropDownType.equals("Visit Type")) {
            setResult(1238, data);
        } else if (dropDownType.equals("Mode of Travel")) {
            setResult(1239, data);
        } else if (dropDownType.equals("OD")) {
            setResult(1240, data);
        } else if (dropDownType.equals("WorkFlow/GetLeaveType")) {
            setResult(1241, data);
        } else if (dropDownType.equals("Half Day")) {
            setResult(1242, data);
        } else if (dropDownType.equals("ticket/GetModules")) {
            setResult(1243, data);
        } else if (dropDownType.equals("WorkFlow/GetAppliedODMispunchApp")) {
            setResult(1244, data);
        } else if (dropDownType.equals("WorkFlow/GetAppliedLeaveApp")) {
            setResult(1244, data);
        } else if (dropDownType.equals("WSRStatus")) {
            setResult(1238, data);
        } else if (dropDownType.equals("SalesChannel/IsBMDActivity")) {
            setResult(1238, data);
        } else if (dropDownType.equals("CA Activity Type")) {
            setResult(1232, data);
        } else if (dropDownType.equals("Joint Working")) {
            setResult(1236, data);
        } else if (dropDownType.equals("Meeting Visit")) {
            setResult(1236, data);
        } else if (dropDownType.equals("Paid By")) {
            setResult(1235, data);
        } else if (dropDownType.equals("Accommodation Type")) {
            setResult(1239, data);
        } else if (dropDownType.equals("Mode of Travel for Local Conveyance")) {
            setResult(1239, data);
        } else if (dropDownType.equals("Reason For Reject")) {
            setResult(1236, data);
        } else if (dropDownType.equals("Smart Phone")) {
            setResult(1236, data);
        } else if (dropDownType.equals("Report Type")) {
            setResult(1236, data);
        } else if (dropDownType.equals("Meeting Visit Details")) {
            // MeetingWithNumber comes from the RetailerNo field that GetMeetingWithDetails stores
            // in each row.
            data.putExtra("MeetingWithNumber", results.get(position).getRetailerNo());
            setResult(1239, data);
        } else if (dropDownType.equals("Routes")) {
            setResult(1345, data);
        } else if (dropDownType.equals("Record Type 2")) {
            setResult(1239, data);
        } else if (dropDownType.equals("SupervisorName")) {
            setResult(1346, data);
        } else if (dropDownType.equals("Period")) {
            setResult(1239, data);
        } else if (dropDownType.equals("Season")) {
            setResult(1240, data);
        } else if (dropDownType.equals("Crop")) {
            // Same comma-joined build as the states case, but returned under code 1237. Crop2
            // below shares the code but returns only the single Id and Name.
            StringBuilder cropId = new StringBuilder();
            StringBuilder cropName = new StringBuilder();
            if (resultsFilter.size() > 0) {
                for (DropDownObjects row : resultsFilter) {
                    if (selectedIds.contains(Integer.parseInt(row.getStateId()))) {
                        cropId.append(row.getStateId()).append(",");
                        cropName.append(row.getStateName()).append(",");
                    }
                }
            }
            data.putExtra("CropId", cropId.toString());
            data.putExtra("CropName", cropName.toString());
            setResult(1237, data);
        } else if (dropDownType.equals("Crop2")) {
            setResult(1237, data);
        } else if (dropDownType.equals("Tags")) {
            // Tags use TagId and TagName keys and code 1245. Every other multi-select type reuses
            // the Crop keys.
            StringBuilder tagId = new StringBuilder();
            StringBuilder tagName = new StringBuilder();
            if (resultsFilter.size() > 0) {
                for (DropDownObjects row : resultsFilter) {
                    if (selectedIds.contains(Integer.parseInt(row.getStateId()))) {
                        tagId.append(row.getStateId()).append(",");
                        tagName.append(row.getStateName()).append(",");
                    }
                }
            }
            data.putExtra("TagId", tagId.toString());
            data.putExtra("TagName", tagName.toString());
            setResult(1245, data);
        } else if (dropDownType.equals("Area Unit")) {
            // IsAreaUnit is added for every title except "Productivity Unit" (case-insensitive),
            // so one Area Unit list can serve two caller fields that share code 1231.
            if (!title.equalsIgnoreCase("Productivity Unit")) {
                data.putExtra("IsAreaUnit", true);
            }
            setResult(1231, data);
        } else if (dropDownType.equals("Productivity Unit")) {
            setResult(1241, data);
        } else if (dropDownType.equals("Animal types")) {
            setResult(1237, data);
        } else if (dropDownType.equals("Land Type")) {
            setResult(1239, data);
        } else if (dropDownType.equals("Land Topography")) {
            setResult(1240, data);
        } else if (dropDownType.equals("Soil Type")) {
            setResult(1247, data);
        } else if (dropDownType.equals("Relation")) {
            setResult(1239, data);
        } else if (dropDownType.equals("Literacy")) {
            setResult(1240, data);
        } else if (dropDownType.equals("Expectation")) {
            setResult(1239, data);
        } else if (dropDownType.equals("Sales Channel Contacts Types")) {
            setResult(1231, data);
        } else if (dropDownType.equals("Field Activity Category")) {
            setResult(1244, data);
        } else if (dropDownType.equals("Mandi")) {
            setResult(1241, data);
        } else if (dropDownType.equals("User Type")) {
            setResult(1251, data);
        } else if (dropDownType.equals("PestDisease")) {
            StringBuilder cropId = new StringBuilder();
            StringBuilder cropName = new StringBuilder();
            if (resultsFilter.size() > 0) {
                for (DropDownObjects row : resultsFilter) {
                    if (selectedIds.contains(Integer.parseInt(row.getStateId()))) {
                        cropId.append(row.getStateId()).append(",");
                        cropName.append(row.getStateName()).append(",");
                    }
                }
            }
            data.putExtra("CropId", cropId.toString());
            data.putExtra("CropName", cropName.toString());
            setResult(1248, data);
        } else if (dropDownType.equals("Product")) {
            StringBuilder cropId = new StringBuilder();
            StringBuilder cropName = new StringBuilder();
            if (resultsFilter.size() > 0) {
                for (DropDownObjects row : resultsFilter) {
                    if (selectedIds.contains(Integer.parseInt(row.getStateId()))) {
                        cropId.append(row.getStateId()).append(",");
                        cropName.append(row.getStateName()).append(",");
                    }
                }
            }
            data.putExtra("CropId", cropId.toString());
            data.putExtra("CropName", cropName.toString());
            setResult(1249, data);
        } else if (dropDownType.equals("Reporties")) {
            // Reporties rows carry the employee name and user id rather than the state fields.
            // Each is sent twice under different keys so callers expecting either pair get a
            // value.
            data.putExtra("employee_name", results.get(position).getEmployeeName());
            data.putExtra("employee_id", results.get(position).getUserId());

            data.putExtra("MeetingWithName", results.get(position).getEmployeeName());
            data.putExtra("UserId", results.get(position).getUserId());

            setResult(1238, data);
        }
        // Reached on every path, so any tap or done press closes the screen whether or not a code
        // was set.
        finish();
    }


    /**
     * Submit returns false so the SearchView keeps its default handling. Filtering happens on each
     * text change instead.
     */
    private void search(android.support.v7.widget.SearchView searchView) {
        searchView.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return true;
            }
        });
    }

    /**
     * Rebuilds results from resultsFilter, keeping rows whose state name or employee name contains
     * the query. Both sides are lowercased in the default locale. Example: "pun" keeps "Mis
     * Punch". An empty query restores every stored row.
     */
    public void filter(String charText) {
        String query = charText.toLowerCase(Locale.getDefault());
        // results is cleared first because the adapter shows this list directly. Rows are then
        // re-added from the untouched master list.
        results.clear();
        if (query.length() == 0) {
            results.addAll(resultsFilter);
        } else {
            for (DropDownObjects row : resultsFilter) {
                if (row.getStateName() != null && row.getStateName().toLowerCase(Locale.getDefault()).contains(query)) {
                    results.add(row);
                }
                // Employee names are checked so Reporties rows, which may have no state name, can
                // still match.
                if (row.getEmployeeName() != null && row.getEmployeeName().toLowerCase(Locale.getDefault()).contains(query)) {
                    results.add(row);
                }
            }
        }
        dropDownAdapter.notifyDataSetChanged();
    }

    /**
     * Builds ten periods starting at the year two before the current one, with ids "1" to "10". If
     * the current year is Y, row 1 reads "Y-2 - Y-1" and row 10 reads "Y+7 - Y+8".
     */
    private void setPeriodData() {
        Calendar c = Calendar.getInstance();
        // Ten consecutive periods, starting two years before the current one
        int year = c.get(Calendar.YEAR) - 2;

        for (int i = 1; i <= 10; i++) {
            // Each label spans two consecutive years, and year advances by one per row, so
            // adjacent periods overlap by one year.
            String period = String.valueOf(year) + " - " + String.valueOf(year + 1);
            DropDownObjects row = new DropDownObjects(String.valueOf(i), period);
            results.add(row);
            year++;
        }
        dropDownAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnTags) {
            // Position 0 is a placeholder. The multi-select branches ignore it and build their
            // extras from selectedIds.
            setIntentData(0);
        }
    }

    /**
     * Builds the SupervisorName list from a reply cached in preferences under "Key_superVisor"
     * instead of calling the server. It keeps only entries whose EmployeeCode is one of two
     * supervisor role strings, compared case-insensitively. The dialog shown by initAPI is
     * dismissed at once because nothing here runs in the background.
     */
    public void getSupervisorNames() {

        JSONObject myJson = null;
        String supervisorReply = preferencesUtils.getString("Key_superVisor");
        try {
            dissmissProgressDialog();
            // A missing cached reply is reported as a connection error, the same as a failed
            // request.
            if (supervisorReply != null) {
                myJson = new JSONObject(supervisorReply);

                try {

                    boolean success = myJson.getBoolean("IsSuccess");
                    String message = myJson.getString("Message");

                    if (success) {
                        results.clear();

                        JSONArray dataResult = myJson.getJSONArray("Data");
                        if (dataResult != null) {
                            if (dataResult.length() > 0) {
                                for (int j = 0; j < dataResult.length(); j++) {


                                    JSONObject jsonObject = dataResult.getJSONObject(j);
                                    String employeeName = jsonObject.getString("EmployeeName");
                                    String employeeCode = jsonObject.getString("EmployeeCode");

                                    // Only matching roles become rows. Other employees in Data are
                                    // skipped, so an array with no supervisors still produces an
                                    // empty list.
                                    if (employeeCode.equalsIgnoreCase("SuperVisor / State Manager / Admin") || employeeCode.equalsIgnoreCase("SuperVisor")) {
                                        Log.e(TAG, employeeName + employeeCode);
                                        String userId = "";
                                        // UserId is optional in the cached data. Without it the
                                        // row's id is an empty string, which selectData would
                                        // ignore.
                                        if (jsonObject.has("UserId")) {
                                        userId = jsonObject.getString("UserId");
                                        }
                                        DropDownObjects row = new DropDownObjects(userId, employeeName);
                                        results.add(row);
                                        resultsFilter.add(row);
                                    }
                                }
                                dropDownAdapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        setSnackbarCoordinate(R.id.activity_drop_down, message);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                alertConnectionError(false);
            }

        } catch (Throwable e) {
            // Reached when the cached text is not valid JSON. The raw text is logged, and the list
            // stays empty with no message to the user.
            Log.e(TAG, "Could not parse malformed JSON: \"" + supervisorReply + "\"");
        }

    }

    /**
     * Generic loader for every server-backed type without its own task. The background call stores
     * the JSONObject in result and returns null. onPostExecute then reads that field on the UI
     * thread, so the result string parameter carries nothing.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetDropDownData extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(getApplicationContext());
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                result = servicesApi.getAllDropDown(params[0], params[1], params[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            // The progress bar is hidden here even though initAPI only shows a dialog, in case the
            // layout's spinner starts visible.
            if (pbDropDown != null) {
                if (pbDropDown.getVisibility() == View.VISIBLE) {
                    pbDropDown.setVisibility(View.GONE);
                }
            }
            dissmissProgressDialog();
            // Only results is cleared. resultsFilter keeps growing, which is harmless because this
            // task runs once per screen.
            results.clear();
            if (result != null) {
                Log.d(TAG, result.toString());
                try {
                    boolean success = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");
                    // Data is read as a string and then parsed into an array. This accepts an
                    // array sent either inline or as an encoded string.
                    String data = result.getString("Data");


                    if (success) {

                        JSONArray jsonArray = new JSONArray(data);

                        // An empty array shows the not-found panel with the server's message,
                        // while the list stays empty.
                        if (jsonArray.length() == 0) {
                            llMarketNotFound.setVisibility(View.VISIBLE);
                            tvNotFound.setText(message);
                        } else {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);

                                // The id and name come from the first known key pair present,
                                // checked in the order below. A row matching none gets id "" and
                                // the label "No Data".
                                String id = "", name = "No Data";

                                if (jsonObject.has("LeaveTypeId")) {
                                    id = jsonObject.getString("LeaveTypeId");
                                    name = jsonObject.getString("LeaveTypeName");
                                } else if (jsonObject.has("ProjectId")) {
                                    id = jsonObject.getString("ProjectId");
                                    name = jsonObject.getString("ProjectTitle");
                                } else if (jsonObject.has("ModuleId")) {
                                    id = jsonObject.getString("ModuleId");
                                    name = jsonObject.getString("ModuleName");
                                } else if (jsonObject.has("MasterId")) {
                                    id = jsonObject.getString("MasterId");
                                    name = jsonObject.getString("MasterName");
                                } else if (jsonObject.has("ChannelLocationId")) {
                                    id = jsonObject.getString("ChannelLocationId");
                                    name = jsonObject.getString("LocationName");
                                } else if (jsonObject.has("ODMisPunchDetailsId")) {
                                    id = jsonObject.getString("ODMisPunchDetailsId");
                                    name = jsonObject.getString("ODMisPunchNo");
                                } else if (jsonObject.has("LeaveApplicationId")) {
                                    id = jsonObject.getString("LeaveApplicationId");
                                    name = jsonObject.getString("GeneratedLeaveApplicationNo");
                                }

                                // The final constructor flag marks the row selectable. It is set
                                // only under the same condition that onItemClick uses to route
                                // taps to selectData.
                                if (dropDownType.equals("Record Type 2")) {
                                    DropDownObjects row = new DropDownObjects(id, name, "", "", "", "", "", false, false);
                                    results.add(row);
                                    resultsFilter.add(row);
                                } else {
                                    if (dropDownType.equals("Tags") || dropDownType.equals("Crop") || dropDownType.equals("PestDisease") || dropDownType.equals("Product") || stateId.equals("abcd")) {
                                        DropDownObjects row = new DropDownObjects(id, name, "", "", "", "", "", false, true);
                                        results.add(row);
                                        resultsFilter.add(row);
                                    } else {
                                        DropDownObjects row = new DropDownObjects(id, name, "", "", "", "", "", false, false);
                                        results.add(row);
                                        resultsFilter.add(row);
                                    }
                                }
                            }
                        }
                        dropDownAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null result means the request threw or returned nothing, and both are shown as
                // a connection error.
                utilsManager.alertConnectionError(false);
            }
        }
    }


    /**
     * Loads sales channels for the stateId passed in initAPI. Each row keeps the district, state,
     * retailer number and coordinates alongside the channel id and name.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetMeetingWithDetails extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(getApplicationContext());
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                result = servicesApi.getMeetingWithDetails(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            dissmissProgressDialog();
            if (result != null) {
                Log.d(TAG, result.toString());
                try {
                    boolean success = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");

                    if (success) {
                        results.clear();

                        // Unlike the generic loader, the list and the not-found panel are swapped
                        // both ways, so only one of them is visible.
                        JSONArray jsonArray = result.getJSONArray("Data");
                        if (jsonArray.length() == 0) {
                            rvDropDown.setVisibility(View.GONE);
                            llMarketNotFound.setVisibility(View.VISIBLE);
                            tvNotFound.setText(message);
                        } else {
                            rvDropDown.setVisibility(View.VISIBLE);
                            llMarketNotFound.setVisibility(View.GONE);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);

                                String district = jsonObject.getString("District");
                                String state = jsonObject.getString("State");
                                // RetailerNo is stored in the row so setIntentData can return it
                                // as MeetingWithNumber.
                                String retailerNo = jsonObject.getString("RetailerNo");
                                String salesChannelId = jsonObject.getString("SalesChannelId");
                                String channelName = jsonObject.getString("ChannelName");
                                String lat = jsonObject.getString("Lat");
                                String lng = jsonObject.getString("Lng");

                                DropDownObjects row = new DropDownObjects(salesChannelId, channelName, district, state, retailerNo, lat, lng, true);
                                results.add(row);
                                resultsFilter.add(row);
                            }
                        }
                        dropDownAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                utilsManager.alertConnectionError(false);
            }
        }
    }


    /**
     * Loads employees for the Reporties list, with today's date as both from and to and "0" as
     * employeeId. The rows include attendance, reason, location and last-tracked fields, and the
     * list is searched by employee name.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetLeaveAvailiabillity extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(getApplicationContext());
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                result = servicesApi.getLeaveAvailable(params[0], params[1], params[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            dissmissProgressDialog();
            if (result != null) {
                Log.d(TAG, result.toString());
                try {
                    boolean success = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");

                    if (success) {
                        // resultLeave is cleared, but the new rows go into results and
                        // resultsFilter like every other loader.
                        resultLeave.clear();

                        JSONArray jsonArray = result.getJSONArray("Data");
                        if (jsonArray.length() == 0) {
                            rvDropDown.setVisibility(View.GONE);
                            llMarketNotFound.setVisibility(View.VISIBLE);
                            tvNotFound.setText(message);
                        } else {
                            rvDropDown.setVisibility(View.VISIBLE);
                            llMarketNotFound.setVisibility(View.GONE);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);

                                String branch = jsonObject.getString("Branch");
                                String mobile = jsonObject.getString("Mobile");
                                String districtName = jsonObject.getString("DistrictName");
                                int userId = jsonObject.getInt("UserId");
                                String employeeName = jsonObject.getString("EmployeeName");
                                String attendance = jsonObject.getString("Attendance");
                                // These locals shadow the fromDate and toDate fields, so the
                                // request dates set in initViews are left unchanged.
                                String fromDate = jsonObject.getString("FromDate");
                                String toDate = jsonObject.getString("ToDate");
                                String reason = jsonObject.getString("Reason");
                                int employeeId = jsonObject.getInt("EmployeeId");
                                String address = jsonObject.getString("Address");
                                String lat = jsonObject.getString("Lat");
                                String longt = jsonObject.getString("Long");
                                String lastTrackedAt = jsonObject.getString("LastTrackedAt");


                                // This longer constructor fills the employee fields that filter()
                                // and the Reporties result branch read, rather than just an id and
                                // name.
                                DropDownObjects row = new DropDownObjects(branch, mobile, districtName, userId, employeeName, attendance, fromDate, toDate, reason, employeeId, address, lat, longt, lastTrackedAt, true);
                                results.add(row);
                                resultsFilter.add(row);
                            }
                        }
                        dropDownAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                utilsManager.alertConnectionError(false);
            }
        }
    }

    /**
     * Fetches route plans with no arguments and appends each RoutePlanId and NameOfPlan pair.
     * results is not cleared first because it starts empty for the Routes type.
     */
    @SuppressLint("StaticFieldLeak")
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
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            dissmissProgressDialog();
            if (result != null) {
                Log.d(TAG, result.toString());
                try {

                    boolean success = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");
                    // Data is read before success is checked, so a reply without a Data array goes
                    // to the JSONException handler even when success is false.
                    JSONArray jsonArray = result.getJSONArray("Data");

                    if (success) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);

                            String routePlanId = jsonObject.getString("RoutePlanId");
                            String nameOfPlan = jsonObject.getString("NameOfPlan");

                            DropDownObjects row = new DropDownObjects(routePlanId, nameOfPlan);
                            results.add(row);
                            resultsFilter.add(row);
                        }
                        dropDownAdapter.notifyDataSetChanged();
                    } else {
                        // A reply with IsSuccess false is shown as a connection error alert
                        // instead of displaying the server message.
                        alertConnectionError(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
