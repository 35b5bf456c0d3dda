/*
 * Fetches leave availability records for a date range and an employee, then shows them in a
 * RecyclerView. The filter menu item opens FilterLeaveAvailityActivity with the current values
 * under request code 1253; the values it returns replace the filter and trigger a new fetch.
 * GetLeaveAvailable calls the service in the background, and setData parses the reply with Gson
 * into the shared results list, or shows a not-found panel. Tapping a row's tour marker opens the
 * tour map for that user and date, and tapping its call area calls the employee's mobile.
 */
package com.lanlarel.amprolite.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.LeaveAvailListAdapter;
import com.lanlarel.amprolite.adapters.MyClickListener;
import com.lanlarel.amprolite.models.LeaveAvailListObjects;
import com.lanlarel.amprolite.models.LeaveAvailListResponse;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LeaveAvaivalityActivity extends BaseActivity {

    //region Declaration Section

    String title="";
    RecyclerView rvAll;
    LeaveAvailListAdapter adapter;
    /**
     * The adapter holds this same instance. setData changes it in place and notifies the adapter,
     * so it must not be reassigned.
     */
    List<LeaveAvailListObjects> results = new ArrayList<>();
    /**
     * Sent to the service as the employee id until a filter result replaces it.
     */
    String employeeId = "0";
    String employeeName = "";
    String fromDate = "";
    String toDate= "";

    //endregion

    @Override
    protected void initClass() {

        Bundle bundle = initBundle();
        if(bundle != null){
            title = bundle.getString("title","");
        }

        initDefaultToolBar(title);
    }

    @Override
    protected void initAPI() {
        submitData();
    }

    @Override
    protected void initViews() {

        rvAll = findRecyclerView(R.id.rvAll);
        adapter = new LeaveAvailListAdapter(this,results);
        rvAll.setAdapter(adapter);

        // Both dates default to today, so the starting range covers a single day.
        fromDate = getCurrentDate();
        toDate = getCurrentDate();
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_leave_avaivality;
    }

    //region Options Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_leaveavaility, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_filter:
                Bundle bundle = new Bundle();
                bundle.putString("title","Filter");
                bundle.putString("from_date",fromDate);
                bundle.putString("to_date",toDate);
                bundle.putString("employee_name",employeeName);
                bundle.putString("employee_id",employeeId);
                // The current filter is passed along so the filter screen can prefill it; 1253 is
                // matched in onActivityResult.
                startNextActivityForResult(bundle, FilterLeaveAvailityActivity.class, 1253);
                break;

            case R.id.action_titmeLine:
                Intent intent = new Intent(LeaveAvaivalityActivity.this, TrackingOnMapActivity.class);
                // Timeline mode is opened with an empty employee id and an empty date.
                intent.putExtra("Type","Timeline");
                intent.putExtra("EmployeeId","");
                intent.putExtra("Date","");
                startActivity(intent);

                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //endregion

    @Override
    protected void onResume() {
        super.onResume();

        // Set again on every resume, replacing the previous listener.
        adapter.setOnItemClickListner(new MyClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                selectPosition(position,view);
            }

            @Override
            public void onItemLongClick(int position, View view) {

            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    private void selectPosition(int position, View view) {

        switch(view.getId()){

            // The clicked child view's id tells which part of the row was tapped, and position
            // indexes into results.
            case R.id.tvTourMarker:

                Intent intent = new Intent(LeaveAvaivalityActivity.this, TrackingOnMapActivity.class);
                intent.putExtra("Type","Tour");
                intent.putExtra("EmployeeId",String.valueOf(results.get(position).getUserId()));
                intent.putExtra("Date",results.get(position).getFromDate());
                startActivity(intent);

                break;

            case R.id.rlLeaveAvailCall:

                employeeCall(results.get(position).getMobile());

                break;

            default:
                break;

        }
    }

    @Override
    public void onClick(View view) {
        clickEvent(view);
    }

    private void clickEvent(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1253 with non-null data is handled; resultCode is not checked.
        if(requestCode == 1253){
            if(data != null){
                filterApply(data);
            }
        }
    }

    private void filterApply(Intent data) {

        // Each extra replaces the current value, and a missing extra becomes null.
        fromDate = data.getStringExtra("from_date");
        toDate = data.getStringExtra("to_date");
        employeeId = data.getStringExtra("employee_id");
        employeeName = data.getStringExtra("employee_name");

        submitData();
    }

    private void submitData() {

        String from_date = fromDate;
        String to_date = toDate;

        if (isInternetConnected()) {
            // The list stays hidden until a reply arrives.
            showVisibility(R.id.pb_all);
            hideVisibility(R.id.rvAll);

            // From date, to date, then employee id: the positional order getLeaveAvailable
            // receives.
            new GetLeaveAvailable().execute(from_date,to_date,employeeId);
        } else {
            alertInternetError(false);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetLeaveAvailable extends AsyncTask<String, String, String> {

        /**
         * Stays null when the call throws, which onPostExecute reports as a connection error.
         */
        ServicesApi servicesApi = new ServicesApi(LeaveAvaivalityActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... strings) {
            try {
                result = servicesApi.getLeaveAvailable(strings[0], strings[1], strings[2]);
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The progress bar is hidden on every path, including a failed request.
            hideVisibility(R.id.pb_all);

            if(result != null) {
                Log.d(TAG, result.toString());
                setData(result);
            }else{
                alertConnectionError(false);
            }
        }
    }

    private void setData(JSONObject object){

        LeaveAvailListResponse leaveAvailListResponse = new Gson().fromJson(object.toString(),LeaveAvailListResponse.class);
        if(leaveAvailListResponse.isSuccess()) {
            // Cleared on every successful reply, so a reply with no data also drops the old rows.
            results.clear();
            if(leaveAvailListResponse.getData() != null && leaveAvailListResponse.getData().size() > 0) {
                results.addAll(leaveAvailListResponse.getData());

                hideVisibility(R.id.rl_agriBotNotFound);
                showVisibility(R.id.rvAll);
                adapter.notifyDataSetChanged();

            }else{
                // With no rows, the list and the not-found message are hidden and the server's
                // message is shown as the panel title.
                hideVisibility(R.id.rvAll,R.id.tvNotFoundMessage);
                showVisibility(R.id.rl_agriBotNotFound);

                setImage(R.id.ivNotFound, R.drawable.image_norecordfound);
                setText(R.id.tvNotFoundTitle,leaveAvailListResponse.getMessage());
            }
        }else{
            // On failure only a snackbar appears, and rvAll stays hidden from submitData.
            setSnackbarCoordinate(R.id.activity_leave_avaivality,leaveAvailListResponse.getMessage());
        }
    }
}
