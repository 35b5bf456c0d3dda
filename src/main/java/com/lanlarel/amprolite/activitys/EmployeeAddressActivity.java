/*
 * Loads the employee list in pages from ServicesApi and shows it through EmployeeAddressAdapter.
 * initAPI resets to page 1 and starts GetAddressList; when the adapter asks for more, a
 * placeholder row is appended and the next page is fetched. Each background task keeps its JSON in
 * a field, and onPostExecute hands it to setData. setData merges the rows into results, the list
 * the adapter shares, and decides whether more pages exist. The filter fields are read by the
 * background task when it runs, so they must be set before initAPI is called.
 */
package com.lanlarel.amprolite.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.lanlarel.amprolite.adapters.EmployeeAddressAdapter;
import com.lanlarel.amprolite.adapters.MyClickListener;
import com.lanlarel.amprolite.models.EmployeeAddressObjects;
import com.lanlarel.amprolite.models.EmployeeAddressResponse;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The team's address book, page by page. The filter (FilterResetPasswordActivity) answers 1237 with
 * the name, number and user type. A row resets the password, activates or deactivates the user,
 * opens its viewers or its edit form (both answer 1254 after a save), dials or mails.
 */
public class EmployeeAddressActivity extends BaseActivity {

    /**
     * title comes from the launch bundle. name, number and userType start empty, are replaced from
     * the filter's result, and are sent with every page request.
     */
    String title = "", name = "", number = "", userType = "";
    /**
     * One-based number of the last page requested; onLoadMore pre-increments it, so after page 1
     * it asks for page 2.
     */
    int pageIndex = 1;
    RecyclerView rvAll;
    EmployeeAddressAdapter adapter;
    /**
     * Shared with the adapter and changed in place, so each change is followed by a notify call.
     */
    ArrayList<EmployeeAddressObjects> results = new ArrayList<>();

    @Override
    protected int getResourceId() {
        return R.layout.activity_employee_address;
    }

    @Override
    protected void initClass() {
        Bundle bundle = initBundle();
        if (bundle != null) {
            title = bundle.getString("title", "");
        }
        initDefaultToolBar(title);
    }

    @Override
    protected void initViews() {
        rvAll = findRecyclerView(R.id.rvAll);
        adapter = new EmployeeAddressAdapter(this, results);
        adapter.setOnItemClickListner(new MyClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // position indexes results; view is the tapped row widget, which selectItem
                // switches on.
                selectItem(results.get(position), view);
            }

            @Override
            public void onItemLongClick(int position, View view) {
            }

            @Override
            public void onLoadMore() {
                // Posted, so that the list changes after the adapter's bind returns.
                rvAll.post(new Runnable() {
                    @Override
                    public void run() {
                        // Placeholder row shown while the next page loads; setData removes it when
                        // that page arrives.
                        results.add(new EmployeeAddressObjects("Loading"));
                        adapter.notifyItemInserted(results.size() - 1);
                        new GetAddressList().execute(String.valueOf(++pageIndex));
                    }
                });
            }
        });
        rvAll.setAdapter(adapter);
    }

    /** Page 1 with the current filter. */
    @Override
    protected void initAPI() {
        pageIndex = 1;
        // Cleared and notified first, so the adapter never shows stale rows while page 1 loads.
        results.clear();
        adapter.notifyDataSetChanged();
        hideVisibility(R.id.rvAll, R.id.rl_agriBotNotFound);
        showVisibility(R.id.pb_all);
        new GetAddressList().execute("1");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            // The filter opens with what was entered last, under the keys it answers with.
            Bundle bundle = new Bundle();
            bundle.putString("from_date", name);
            bundle.putString("to_date", number);
            bundle.putString("employee_type", userType);
            startNextActivityForResult(bundle, FilterResetPasswordActivity.class, 1237);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data returned, nothing is reloaded and the list stays as it is.
        if (requestCode == 1237 && data != null) {
            // getStringExtra returns null for a missing key, so these fields can become null.
            name = data.getStringExtra("from_date");
            number = data.getStringExtra("to_date");
            userType = data.getStringExtra("employee_type");
            initAPI();
        } else if (resultCode == 1254) {
            initAPI();
        }
    }

    private void selectItem(final EmployeeAddressObjects employee, View view) {
        Bundle bundle = new Bundle();
        // Every action gets user_id; title and update_user are added only for the screens that
        // read them.
        bundle.putString("user_id", employee.getUserId());
        switch (view.getId()) {
            case R.id.tvEmployeeReset:
                new AlertDialog.Builder(this)
                        .setMessage("Reset the password of " + employee.getEmployeeName() + "?")
                        .setNegativeButton("No", null)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new UpdateUser(true).execute(employee.getUserId());
                            }
                        }).show();
                break;
            case R.id.tvEmployeeActivate:
                // Toggles the status at once, without the confirmation asked for a reset.
                new UpdateUser(false).execute(employee.getUserId());
                break;
            case R.id.tvEmployeeViewers:
                bundle.putString("title", "Viewers");
                startNextActivityForResult(bundle, ViewersActivity.class, 1254);
                break;
            case R.id.imgButtonUpdate:
                bundle.putString("title", "Update User");
                bundle.putBoolean("update_user", true);
                startNextActivityForResult(bundle, AddNewUserActivity.class, 1254);
                break;
            case R.id.rlEmployeeNumber:
                employeeCall(employee.getMobileNo());
                break;
            case R.id.rlEmployeeEmail:
                employeeEmail(employee.getEmailId());
                break;
        }
    }

    /** A load-more page replaces its "Loading" row; paging goes on while fewer rows are shown than the server counts. */
    private void setData(JSONObject jsonObject) {
        EmployeeAddressResponse response = new Gson().fromJson(jsonObject.toString(), EmployeeAddressResponse.class);
        if (pageIndex > 1) {
            // After a load-more, the last row is the Loading placeholder, and it is removed before
            // the new rows are added, even when the response reports failure.
            results.remove(results.size() - 1);
        }
        if (response.isSuccess() && response.getData() != null) {
            results.addAll(response.getData());
        }
        // Each row carries the server's total count. With a total of 45, 20 rows shown keeps
        // paging on and 45 rows turns it off; no rows means no more pages.
        adapter.setMoreDataAvailable(results.size() > 0 && results.size() < results.get(0).getTotalDataCount());
        adapter.notifyDataChanged();
        if (results.size() > 0) {
            showVisibility(R.id.rvAll);
        } else {
            // When the list is empty, the secondary message is hidden and the server's message
            // becomes the not-found title.
            hideVisibility(R.id.tvNotFoundMessage);
            showVisibility(R.id.rl_agriBotNotFound);
            setText(R.id.tvNotFoundTitle, response.getMessage());
        }
    }

    private class GetAddressList extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(getApplicationContext());
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                // params[0] is the page number as text; the filter fields are read here, on the
                // background thread.
                result = servicesApi.getEmployeeAddressList(name, number, params[0], userType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The JSON travels through result rather than the return value, and result stays null
            // when the call throws.
            return null;
        }

        @Override
        protected void onPostExecute(String osResult) {
            super.onPostExecute(osResult);
            hideVisibility(R.id.pb_all);
            if (result != null) {
                Log.d(TAG, result.toString());
                setData(result);
            } else {
                // Shows the connection error without closing the screen.
                alertConnectionError(false);
            }
        }
    }

    /** Resets the user's password, or else flips its status and reloads the list to show it. */
    private class UpdateUser extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(getApplicationContext());
        JSONObject result = null;
        boolean reset;

        UpdateUser(boolean reset) {
            this.reset = reset;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The flag picks between the two endpoints, each given the same user id.
                result = reset ? servicesApi.resetPassword(params[0]) : servicesApi.activateUser(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String osResult) {
            super.onPostExecute(osResult);
            dissmissProgressDialog();
            if (result != null) {
                Log.d(TAG, result.toString());
                // These are keys in the server's JSON; optString gives an empty string and
                // optBoolean false when a key is missing.
                showToast(result.optString("Message"));
                // Only a successful status change reloads the list; a password reset leaves it as
                // it was.
                if (!reset && result.optBoolean("IsSuccess")) {
                    initAPI();
                }
            } else {
                alertConnectionError(false);
            }
        }
    }
}
