/*
 * Takes an organisation id and a user id from the form and checks that both are non-empty. When
 * the device is online it sends them to the forgot-password service on a background task while a
 * progress dialog shows. The reply's IsSuccess and Message fields decide what appears: a confirm
 * dialog with the message, or the connection-error alert when no reply was produced.
 */
package com.lanlarel.amprolite.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.ServicesApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity{

    //region Declaration Section

    String title="";

    //endregion

    @Override
    protected void initClass() {

        Intent intent = getIntent();
        if(intent != null){
            title = intent.getStringExtra("title");
        }

        initDefaultToolBar(getString(R.string.title_forgotPassword));
    }

    @Override
    protected void initAPI() {

    }

    @Override
    protected void initViews() {

        // Clicks on the proceed button reach onClick through this activity, which then runs
        // submitData.
        setOnClickListener(R.id.btnForgotPassProceed);
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btnForgotPassProceed){
            submitDetail();
        }

    }

    private void submitDetail() {

        String orgID = getEditText(R.id.etForgotPassOrgId);
        String userID = getEditText(R.id.etForgotPassUserId);

        // The organisation id is checked first, so only one field error is shown at a time.
        if(!validateString(orgID)){
            setError(R.id.etForgotPassOrgId,"Enter organization id");
        }else if(!validateString(userID)){
            setError(R.id.etForgotPassUserId,"Enter user id");
        }else{
            hideSoftKeyboard();

            if (isInternetConnected()) {
                showProgressDialog();
                // The user id goes first and the org id second, and doInBackground passes them to
                // forgotPassword in that order.
                new ForgotPassword().execute(userID,orgID);
            } else {
                alertInternetError(false);
            }
        }
    }

     //region Forgot Password API Section

    private class ForgotPassword extends AsyncTask<String, String, String> {

        ServicesApi servicesApi = new ServicesApi(getApplicationContext());
        /**
         * This stays null when the service call throws, and onPostExecute treats that as a
         * connection failure.
         */
        JSONObject result = null;

        @Override
        protected String doInBackground(String... strings) {
            try {
                result = servicesApi.forgotPassword(strings[0],strings[1]);
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before the reply is read, so it also closes when parsing
            // fails.
            dissmissProgressDialog();
            if(result != null) {
                // The response carries the password, so only the message is logged
                Log.d(TAG, result.optString("Message"));
                try {
                    // A missing key throws JSONException, which the catch below handles without
                    // showing any dialog.
                    boolean isSuccess = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");

                    if (isSuccess) {
                        JSONArray resultData = result.getJSONArray("Data");
                        // Only the first Data entry is read, and an empty array throws
                        // JSONException.
                        JSONObject data = resultData.getJSONObject(0);

                        String status = data.getString("Message");

                        // With IsSuccess true but a status other than "Success", no dialog is
                        // shown.
                        if (status.equals("Success")) {
                            String fName = data.getString("UserName");
                            String pMobileNo = data.getString("MobileNo");
                            String pPassword = data.getString("Password");

                            confirmDialog(getString(R.string.title_dialog_message),message,true);
                        }
                    } else {
                        confirmDialog(getString(R.string.title_dialog_message),message,false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                alertConnectionError(false);
            }
        }
    }

    //endregion


}
