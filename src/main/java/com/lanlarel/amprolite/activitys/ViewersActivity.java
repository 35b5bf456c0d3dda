/*
 * Shows a list of viewers fetched in the background for the user id received in the launch bundle,
 * lets the user tick viewers on and off, and posts the chosen ids back to the server. The
 * base-class hooks set the layout, read the bundle, attach the adapter and start GetViewersList,
 * whose result is parsed by setData into the results list that the adapter also holds. Taps on a
 * row's update button toggle user ids in selectedIds, which drives the submit button, the toolbar
 * count and the adapter's ticked rows. Submit joins the ticked ids and runs SubmitViewers, which
 * on success returns a result to the caller and closes.
 */
package com.lanlarel.amprolite.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.MyClickListener;
import com.lanlarel.amprolite.adapters.ViewersAdapter;
import com.lanlarel.amprolite.models.ViewersObjects;
import com.lanlarel.amprolite.models.ViewersResponse;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ViewersActivity extends BaseActivity {

    RecyclerView rvAll;
    String title = "", userId = "";
    /**
     * The same list instance is handed to the adapter, so setData fills it in place and only needs
     * notifyDataSetChanged; assigning a new list here would detach the adapter from the data.
     */
    List<ViewersObjects> results = new ArrayList<>();
    ViewersAdapter adapter;
    GetViewersList getViewersList;
    /**
     * Holds user ids, not row positions, and the same list object is passed to the adapter on
     * every toggle.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    @Override
    protected int getResourceId() {
        return R.layout.activity_viewers;
    }

    @Override
    protected void initClass() {
        Bundle bundle = initBundle();
        if (bundle != null) {
            // Bundle.getString returns null for a missing key, so title and userId can become null
            // despite their empty defaults.
            title = bundle.getString("title");
            userId = bundle.getString("user_id");
        }
        initDefaultToolBar(title);
    }

    @Override
    protected void initViews() {
        rvAll = findRecyclerView(R.id.rvAll);
        adapter = new ViewersAdapter(ViewersActivity.this, results);
        rvAll.setAdapter(adapter);
        setOnClickListener(R.id.btn_viewersSubmit);
    }

    @Override
    protected void initAPI() {
        // The list stays hidden behind the progress bar until GetViewersList's onPostExecute hides
        // pb_all.
        hideVisibility(R.id.rvAll);
        showVisibility(R.id.pb_all);
        getViewersList = new GetViewersList();
        getViewersList.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on every resume, replacing the previous listener; only plain item clicks
        // are acted on.
        adapter.setOnItemClickListner(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                itemClick(position, v);
            }

            @Override
            public void onItemLongClick(int position, View v) {
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void itemClick(int position, View view) {
        // The tapped child view's id decides the action, since each row exposes several clickable
        // parts.
        switch (view.getId()) {
            case R.id.imgButtonUpdate:
                selectData(position, view);
                break;
            case R.id.rlEmployeeEmail:
                // Position indexes results directly, which works because the adapter shows this
                // same list.
                employeeEmail(results.get(position).getEmailId());
                break;
            case R.id.rlEmployeeNumber:
                employeeCall(results.get(position).getMobileNo());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_viewersSubmit:
                submitViewers();
                break;
        }
    }

    private void submitViewers() {
        StringBuilder sb = new StringBuilder();
        // Ids are emitted in list order, not selection order, each followed by a comma: with ids 5
        // and 9 ticked the string is "5,9,".
        if (results.size() > 0) {
            for (ViewersObjects modelObj : results) {
                if (selectedIds.contains(modelObj.getUserId())) {
                    sb.append(modelObj.getUserId() + "");
                    sb.append(",");
                }
            }
        }
        String userIds = sb.toString();
        // With nothing ticked the string is empty, and nothing is sent unless validateString
        // accepts it.
        if (validateString(userIds)) {
            showProgressDialog();
            new SubmitViewers().execute(userIds);
        }

    }

    /* Toggle selection of a viewer */
    private void selectData(int position, View view) {
        ViewersObjects model = adapter.getItem(position);
        if (model == null) {
            return;
        }
        int userId = model.getUserId();
        // A zero user id is never added, so such rows cannot be selected.
        if (userId == 0) {
            return;
        }
        if (selectedIds.contains(userId)) {
            // Integer.valueOf makes this remove(Object), matching the id value; a bare int would
            // call remove(int) and remove by index instead.
            selectedIds.remove(Integer.valueOf(userId));
        } else {
            selectedIds.add(Integer.valueOf(userId));
        }
        if (selectedIds.size() > 0) {
            showVisibility(R.id.btn_viewersSubmit);
            // With two ids ticked and title "Viewers" the toolbar reads "Viewers ( 2 )".
            getSupportActionBar().setTitle(title + " ( " + String.valueOf(selectedIds.size()) + " )");
        } else {
            hideVisibility(R.id.btn_viewersSubmit);
            getSupportActionBar().setTitle(title);
        }
        adapter.setSelectedIds(selectedIds);
    }

    @Override
    protected void onDestroy() {
        /* When user close the activity then AsyncTask is running. so need to stop. */
        if (getViewersList != null && getViewersList.getStatus() == AsyncTask.Status.RUNNING) {
            getViewersList.cancel(true);
        }
        super.onDestroy();
    }

    /* Set viewers data on the RecyclerView */
    private void setData(JSONObject json) {
        Gson gson = new Gson();
        ViewersResponse response = gson.fromJson(json.toString(), ViewersResponse.class);
        if (response.isSuccess()) {
            // Appends to the existing list rather than replacing it.
            if (response.getData() != null) results.addAll(response.getData());
            if (results != null && results.size() > 0) {
                hideVisibility(R.id.rl_agriBotNotFound);
                showVisibility(R.id.rvAll);
                adapter.notifyDataSetChanged();
            } else {
                // An empty but successful response shows the not-found panel, using the server
                // message as its title.
                hideVisibility(R.id.rvAll, R.id.tvNotFoundMessage);
                showVisibility(R.id.rl_agriBotNotFound);
                setImage(R.id.ivNotFound, R.drawable.image_norecordfound);
                setText(R.id.tvNotFoundTitle, response.getMessage());
            }
        } else {
            /* Show api error */
            setSnackbarCoordinate(R.id.activity_viewers, response.getMessage());
        }
    }

    /* Fetches the viewers list */
    private class GetViewersList extends AsyncTask<String, String, String> {

        ServicesApi servicesApi = new ServicesApi(getApplicationContext());
        /**
         * Written in doInBackground and read in onPostExecute; null means the request threw or
         * returned nothing.
         */
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Only userId varies; the other arguments are fixed.
                result = servicesApi.getReviwers("", "", "311", 1, userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideVisibility(R.id.pb_all);
            if (result != null) {
                Log.d(TAG, result.toString());
                setData(result);
            } else {
                alertConnectionError(false);
            }
        }
    }

    private class SubmitViewers extends AsyncTask<String, String, String> {

        ServicesApi servicesApi = new ServicesApi(getApplicationContext());
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                // params[0] is the comma-joined id string built in submitViewers.
                result = servicesApi.saveReviwers(userId, params[0]);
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
                Log.d(TAG, result.toString());
                try {
                    // A missing IsSuccess or Message key throws a JSONException, which is only
                    // printed; the dialog has already been dismissed.
                    boolean status = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");
                    if (status) {
                        showToast(message);
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("update_user", true);
                        // Hands result code 1254 with update_user=true to the starting activity
                        // before closing.
                        setResult(1254, returnIntent);
                        finish();
                    } else {
                        /* Show api error */
                        setSnackbarCoordinate(R.id.activity_viewers, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                alertConnectionError(false);
            }
        }
    }

}
