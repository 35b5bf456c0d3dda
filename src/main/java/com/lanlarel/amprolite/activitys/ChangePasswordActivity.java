/*
 * Lets the user change their password. submitData checks that all three fields are filled and that
 * the new and confirm entries match, then ChangePassword sends them off the UI thread. On success
 * the fields are cleared, isPasswordChangeRequired is written as false, and a non-cancelable
 * dialog appears. If the screen was opened with the "LocationList" flag, the dialog's button
 * restarts MainActivity in a fresh task.
 */
package com.lanlarel.amprolite.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlarel.amprolite.MainActivity;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.PreferencesUtils;
import com.lanlarel.amprolite.utils.ServicesApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
    /**
     * Read from the boolean "LocationList" extra, defaulting to false. It decides whether closing
     * the success dialog moves on to MainActivity.
     */
    boolean isFromLogin = false;

    @Override
    protected int getResourceId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initClass() {
        Intent userIntent = getIntent();
        if (userIntent != null) {
            isFromLogin = userIntent.getBooleanExtra("LocationList", false);
        }
        initDefaultToolBar("Change Password");
    }

    @Override
    protected void initViews() {
        setOnClickListener(R.id.btnChangePass);
    }

    @Override
    protected void initAPI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChangePass:
                submitData();
                break;
        }
    }

    /**
     * Empty fields are checked first, in on-screen order. The mismatch message appears only once
     * all three are filled.
     */
    private void submitData() {
        String currentPass = getEditText(R.id.etChangePassCurrnet);
        String newPass = getEditText(R.id.etChangePassNew);
        String confirmPass = getEditText(R.id.etChangePassConfirm);
        if (currentPass.isEmpty()) {
            setSnackbarCoordinate(R.id.activity_change_password, "Please enter current password");
        } else if (newPass.isEmpty()) {
            setSnackbarCoordinate(R.id.activity_change_password, "Please enter new password");
        } else if (confirmPass.isEmpty()) {
            setSnackbarCoordinate(R.id.activity_change_password, "Please enter confirm password");
        } else if (confirmPass.equals(newPass)) {
            hideSoftKeyboard();
            showProgressDialog();
            // Passed in this order to match the indices 0 to 2 that doInBackground hands to
            // changePassword.
            new ChangePassword().execute(currentPass, newPass, confirmPass);
        } else {
            setSnackbarCoordinate(R.id.activity_change_password, "New password and confirm password does not match, please check entered password");
        }
    }

    private class ChangePassword extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(ChangePasswordActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Any exception is swallowed and leaves result null, which onPostExecute shows as
                // a connection error.
                result = servicesApi.changePassword(strings[0], strings[1], strings[2]);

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
                    boolean isSuccess = result.getBoolean("IsSuccess");
                    String msg = result.getString("Message");
                    if (isSuccess) {
                        // All three fields are cleared and the preference is updated before the
                        // dialog opens, so they change even if the dialog is never answered.
                        setEditTextEmpty(R.id.etChangePassNew,R.id.etChangePassConfirm,R.id.etChangePassCurrnet);
                        PreferencesUtils.write("isPasswordChangeRequired", false);
                        confirmDialog("Message", msg, false);
                    } else {
                        // On failure the fields keep their values and only the server message is
                        // shown.
                        showToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                alertConnectionError(false);
            }
        }
    }

    /**
     * Replaces the inherited dialog with a custom layout. setCancelable(false) applies whatever
     * the cancel argument is, so only the button closes it.
     */
    @Override
    public void confirmDialog(String title, String message, boolean cancel) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ChangePasswordActivity.this);
        LayoutInflater inflater = LayoutInflater.from(ChangePasswordActivity.this);
        View dialogView = inflater.inflate(R.layout.layout_dialog_for_confirmation, null);
        builder.setView(dialogView);
        final android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        TextView tvAlertTitle = dialogView.findViewById(R.id.tvAlertTitle);
        // An empty title keeps the default text from the layout.
        if (!title.equals("")) {
            tvAlertTitle.setText(title);
        }

        TextView tvAlertMessage = dialogView.findViewById(R.id.tvAlertMessage);
        tvAlertMessage.setText(message);

        Button btnAlertCancel = dialogView.findViewById(R.id.btnAlertCancel);
        btnAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // When not opened from login, the button only dismisses the dialog and this screen
                // stays open. Otherwise the flags start MainActivity in a new task with the old
                // stack cleared, so Back does not return here.
                if(isFromLogin){
                    Intent intent = new Intent(ChangePasswordActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });

        alertDialog.show();
    }
}
