/*
 * Lets the user pick a from date, a to date and a record type, then fetches the punch records for
 * that range in the background and lists them, with a per-day visit count dialog. A search click
 * goes through submitData, which checks the dates and starts a fresh GetPunchingDetail with the
 * two dates. That task also reads the typeId field, which setDropDwon sets from the drop-down
 * screen's result. Its onPostExecute hands the JSON to setData, which refills the results list
 * that the adapter already holds. The to-date picker opens only after a from date is chosen,
 * because that date is passed to it.
 */
package com.lanlarel.amprolite.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.MyClickListener;
import com.lanlarel.amprolite.adapters.OldPuncheAdapter;
import com.lanlarel.amprolite.fragments.VisitCountFragment;
import com.lanlarel.amprolite.models.OldPuncheObjects;
import com.lanlarel.amprolite.models.OldPunchesResponse;
import com.lanlarel.amprolite.utils.ServicesApi;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChannelPunchListActivity extends BaseActivity {
    RecyclerView rvAll;
    OldPuncheAdapter adapter;
    String title = "";
    CoordinatorLayout activity_old_punch;
    /**
     * The adapter is given this exact list instance, so setData clears and refills it in place
     * rather than assigning a new list.
     */
    List<OldPuncheObjects> results = new ArrayList<>();

    GetPunchingDetail getPunchingDetail;
    VisitCountFragment visitCountFragment;

    /**
     * Stays "0" until a type is picked, and is sent as the fourth argument of the punch request.
     */
    String typeId = "0";
    String typeName = "";

    @Override
    protected void initClass() {
        Intent intent = getIntent();

        if (intent != null) {
            title = intent.getStringExtra("title");
        }
        initDefaultToolBar(title);
    }

    @Override
    protected void initViews() {
        activity_old_punch = findViewById(R.id.activity_old_punch);
        // Taps on these four views are handled by the switch in onClick.
        setOnClickListener(R.id.etOldPuncheTodate, R.id.etOldPuncheFromdate, R.id.btnOldPuncheSearch, R.id.etOldPuncheType);


        setArrowOnEditText(R.id.etOldPuncheTodate, R.id.etOldPuncheFromdate, R.id.etOldPuncheType);

        initRecyclerView();
    }

    @Override
    protected void initAPI() {
        // This instance is only a placeholder, because an AsyncTask can execute once. submitData
        // creates a new task for every search.
        getPunchingDetail = new GetPunchingDetail();

    }

    @Override
    protected void onDestroy() {
        // Cancelling a running task means AsyncTask calls onCancelled instead of onPostExecute.
        // Each search keeps its task in this field, so the latest one is checked.
        if (getPunchingDetail != null && getPunchingDetail.getStatus() == AsyncTask.Status.RUNNING) {
            getPunchingDetail.cancel(true);
        }

        // getDialog is null until the fragment has been shown, so it is checked before asking
        // whether the dialog is showing.
        if (visitCountFragment != null && visitCountFragment.getDialog() != null && visitCountFragment.getDialog().isShowing()) {
            visitCountFragment.dismiss();
        }

        super.onDestroy();
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_old_punch_new;
    }

    private void initRecyclerView() {
        rvAll = findRecyclerView(R.id.rvAll);
        adapter = new OldPuncheAdapter(this, results);
        rvAll.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listener is set again each time the screen resumes.
        adapter.setOnItemClickListner(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                selectItem(position, v);
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onItemLongClick(int position, View v) {

            }

        });
    }

    private void selectItem(int position, View v) {
        switch (v.getId()) {

            case R.id.btnOldPuncheVisitCount:
                // A row whose visit count is 0 or below ignores the tap, so no dialog opens for
                // it.
                if (results.get(position).getVisitCount() > 0) {
                    showVisitCount(results.get(position).getPunchDate());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etOldPuncheTodate:
                showToDate();
                break;
            case R.id.etOldPuncheFromdate:
                // The from picker gets an empty string in the last argument, where the to picker
                // gets the chosen from date.
                showDateAlert(R.id.etOldPuncheFromdate, true, true, false, "");
                break;
            case R.id.btnOldPuncheSearch:
                // Any exception from submitData, such as one from compareTwoDate, is only printed,
                // so the search silently does nothing.
                try {
                    submitData();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case R.id.etOldPuncheType:
                Intent intent;
                intent = new Intent(ChannelPunchListActivity.this, DropDownActivity.class);
                intent.putExtra("title", "Type");
                intent.putExtra("OtherTypeRequest", "same");
                intent.putExtra("DropDownTypeConstants", "Record Type 2");

                // 1239 is the request code that onActivityResult matches to route the picked type
                // into setDropDwon.
                startActivityForResult(intent, 1239);
                break;
        }

    }

    private void showVisitCount(String date) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        visitCountFragment = VisitCountFragment.newInstance(date);
        visitCountFragment.show(fragmentManager, "visit_count");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker closes without a result, and setDropDwon guards against
        // that.
        Log.d(ChannelPunchListActivity.class.getSimpleName(), data + ":data");
        switch (requestCode) {
            case 1239:
                setDropDwon(data);
                break;
        }

    }

    private void setDropDwon(Intent data) {
        // The result is applied only when it echoes the "Record Type 2" constant sent in onClick.
        // Its Id and Name then replace the current type.
        if (data != null && data.getStringExtra("DropDownTypeConstants").equals("Record Type 2")) {
            typeId = data.getStringExtra("Id");
            typeName = data.getStringExtra("Name");

            setText(R.id.etOldPuncheType, typeName);
        }
    }


    private void showToDate() {
        String fromDate = getEditText(R.id.etOldPuncheFromdate);
        // getEditText gives an empty string when no from date is set, and a snackbar asks for it
        // instead of opening the picker.
        if (fromDate.equals("")) {
            utilsManager.setSnackbarCoordinate("Please select from date", activity_old_punch);
        } else {
            showDateAlert(R.id.etOldPuncheTodate, true, true, true, fromDate);
        }
    }

    private void submitData() throws Exception {
        String toDate = getEditText(R.id.etOldPuncheTodate);
        String fromDate = getEditText(R.id.etOldPuncheFromdate);

        // The checks run in order: from date, to date, date order, then connectivity. Only when
        // all pass is a request sent.
        if (TextUtils.isEmpty(fromDate)) {
            setSnackbarCoordinate(R.id.activity_old_punch, "Please select from date");
        } else if (TextUtils.isEmpty(toDate)) {
            setSnackbarCoordinate(R.id.activity_old_punch, "Please select to date");
        } else if (UtilsManager.compareTwoDate(fromDate, toDate, "dd-MMM-yyyy")) {
            if (isInternetConnected()) {
                showProgressDialog();
                getPunchingDetail = new GetPunchingDetail();
                // The arguments arrive in doInBackground as strings[0], strings[1] and strings[2],
                // with "0" as the third value.
                getPunchingDetail.execute(fromDate, toDate, "0");
            } else {
                alertInternetError(false);
            }
        } else {
            setSnackbarCoordinate(R.id.activity_old_punch, "To Date should be greater then from From Date");
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetPunchingDetail extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(ChannelPunchListActivity.this);
        JSONObject result = null;

        protected String doInBackground(String... strings) {
            try
            {
                // typeId is read from the activity field on the background thread, so it holds the
                // type that is selected when the task runs.
                result = servicesApi.getPunchingDetailNew(strings[0], strings[1],strings[2],typeId);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            // This clears both the dialog opened by submitData and the pb_all progress bar,
            // whatever the outcome.
            hideProgressDialog();
            hideVisibility(R.id.pb_all);
            if (result != null)
            {
                Log.d(TAG, result.toString());
                setData(result);
            } else
            {
                // result stays null when the service call throws or returns null, and both cases
                // show the connection error.
                alertConnectionError(false);
            }
        }
    }

    private void setData(JSONObject result) {
        // Gson maps the raw JSON text onto OldPunchesResponse.
        OldPunchesResponse response = new Gson().fromJson(result.toString(), OldPunchesResponse.class);
        if (response.isSuccess()) {
            // Clearing first keeps rows from an earlier search out of the list. Null data leaves
            // the list empty, which leads to the not-found branch.
            results.clear();
            if (response.getData() != null) results.addAll(response.getData());

            if (results != null && results.size() > 0) {
                showVisibility(R.id.rvAll);
                hideVisibility(R.id.rl_agriBotNotFound);

                adapter.notifyDataSetChanged();
            } else {
                // When nothing comes back, the list and tvNotFoundMessage are hidden and the
                // not-found block shows the server message as its title.
                hideVisibility(R.id.rvAll, R.id.tvNotFoundMessage);
                showVisibility(R.id.rl_agriBotNotFound);
                setImage(R.id.ivNotFound, R.drawable.image_norecordfound);
                setText(R.id.tvNotFoundTitle, response.getMessage());

            }
        } else {
            // On failure the earlier results stay in place, and only the server message is shown.
            setSnackbarCoordinate(R.id.activity_old_punch, response.getMessage());
        }

    }
}
