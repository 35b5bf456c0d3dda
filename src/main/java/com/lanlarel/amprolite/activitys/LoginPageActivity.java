/*
 * Runs the login screen, which checks the entered organization id, mobile number and password,
 * reads the inserted SIM cards and gets a non-zero location. It then has the server send an SMS
 * with a six-digit OTP made on the device, waits up to 90 seconds for the SMS Retriever to deliver
 * that SMS, and on a matching code posts the credentials with device details and coordinates.
 * Control runs loginUser, validateMobileNumber, showSimSelectAlert, validMobileNumber,
 * ValidateUserMobileNumber, startSmsListener and showCounter, then the broadcast receiver, login
 * and LoginUserNew. Fields carry state between these steps: the credentials, the chosen SIM's
 * serial, IMEI and slot, and otpCode. A successful response is stored through PreferencesUtils
 * before the next screen opens.
 */
package com.lanlarel.amprolite.activitys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.lanlarel.amprolite.MainActivity;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.SimInfoObjects;
import com.lanlarel.amprolite.utils.AppSignatureHelper;
import com.lanlarel.amprolite.utils.GPSTracker;
import com.lanlarel.amprolite.utils.PreferencesUtils;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPageActivity extends BaseActivity {

    private static final String TAG = "LoginPageActivity";
    /**
     * Device details filled by getMobileInfo and sent unchanged with every login request.
     */
    String manufacturer = "";
    String model = "";
    String uuid = "";
    String androidVersion = "";
    /**
     * Read from the edit texts in loginUser and reused later by login, which runs only after the
     * OTP broadcast, so these must be set by a prior login click.
     */
    String userID, password, organizationId;
    ProgressDialog progressdialog;
    AlertDialog alertDialogSMS;
    GPSTracker gpsTracker;
    /**
     * SIM entries rebuilt by validateMobileNumber; showSimSelectAlert reads only indexes 0 and 1.
     */
    List<SimInfoObjects> resultsSim = new ArrayList<>();
    /**
     * Values of the SIM picked in showSimSelectAlert, saved to preferences only when LoginUserNew
     * succeeds.
     */
    String simSerialNumber, imeiNumber;
    int simSlot;
    boolean isPermissionGranted = false;
    BroadcastReceiver broadcastReceiver;
    IntentFilter intFilt;
    /**
     * Null until the OTP dialog first starts; the receiver cancels it so its onFinish cannot fire
     * after a message has arrived.
     */
    CountDownTimer timer;
    /**
     * Action the receiver is filtered on; it reads the SMS body from the "message" extra of such
     * intents.
     */
    public static final String SMS_RECEIVED_BROADCAST = "SmsReceivedMessage";
    /**
     * Six-digit code made in validMobileNumber, embedded in the SMS request, and compared with the
     * code parsed from the received message.
     */
    int otpCode;
    AppSignatureHelper helper;

    @Override
    protected int getResourceId() {
        // The status bar is hidden here, as a side effect of the base class asking for the layout
        // id.
        hideStatusBar();
        return R.layout.activity_login_page;
    }

    @Override
    protected void initAPI() {

    }

    @Override
    protected void initClass() {
        startServiceForLocation();
        // A second AppSignatureHelper is created in validMobileNumber for the hash that goes into
        // the message; this instance only computes the signatures once at setup.
        helper=new AppSignatureHelper(this);
        helper.getAppSignatures();
    }

    @Override
    protected void initViews() {
        setOnClickListener(R.id.btnLoginPageLogin,
            R.id.tvLoginPageForgot);
        // Device info is captured once at view setup, so the same values go into every login
        // attempt from this screen.
        getMobileInfo();
        displayLocationSettingsRequest();
        // Only builds the receiver and filter; onResume does the actual registration, so both must
        // exist before the first resume.
        registerBroadCast();

    }

    private void registerBroadCast() {
        intFilt = new IntentFilter(SMS_RECEIVED_BROADCAST);
        broadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                // Any broadcast with this action stops the countdown and closes the dialog, even
                // when the code later turns out wrong, so a mismatch needs a fresh login click.
                if (timer != null) {
                    timer.cancel();
                    hideSmsDialog();
                }
                if (extras != null) {
                    String messageText = extras.getString("message", "");
                    try{
                        // Message format: "<#> Your <app name> verification OTP is: <6 digits>, ..."
                        Log.d(TAG, "onReceive: message received");
                        // Must match the text built in validMobileNumber character for character,
                        // or the replace leaves the prefix in place and parsing fails.
                        String otpPrefix="<#> Your "+getString(R.string.app_name)+" verification OTP is: ";
                        // Example: "<#> Your App verification OTP is: 482913, Please don't
                        // share..." becomes "482913, Please don't share...", whose first six
                        // characters parse to 482913.
                        String finalStr=messageText.replace(otpPrefix, "");
                        // A body shorter than six characters or with non-digits in those six
                        // throws, which the catch below turns into the retry toast.
                        int code=Integer.parseInt(finalStr.substring(0,6));
                        // Only an exact match with the code this activity generated proceeds to
                        // the login request.
                        if (otpCode==code)login();
                        else showToast("Please try again");
                    }catch (Exception e){
                        e.printStackTrace();
                        showToast("Please try again");
                    }
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on each resume; unregistering is done only in onDestroy.
        registerReceiver(broadcastReceiver, intFilt);
    }

    private void startSmsListener() {
        // The countdown dialog is shown only after Play services confirms the retriever started.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                showCounter();
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // A failed start is only logged, so no dialog or message is shown to the user.
                Log.d(TAG, "Listener Failed");
            }
        });

    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not currently registered, hence the try
        // around it.
        try {
            if (broadcastReceiver != null)
                unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (progressdialog != null && progressdialog.isShowing())
            progressdialog.dismiss();
        // Dismisses the OTP dialog so it is not left attached to a destroyed window.
        hideSmsDialog();
        stopServicesFroLocation();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the forgot-password branch sets an intent; the login button works in place and
        // leaves it null.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btnLoginPageLogin:
                loginUser();
                break;
            case R.id.tvLoginPageForgot:
                intent = new Intent(this, ForgotPasswordActivity.class);
                break;
        }
        if (intent != null) startActivity(intent);
    }


    @SuppressLint("HardwareIds")
    private void getMobileInfo() {
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        androidVersion = Build.VERSION.RELEASE;
        // Example: release "9" on SDK 28 gives "9 (28)".
        androidVersion = androidVersion + " (" + Build.VERSION.SDK_INT + ")";
        Log.d(TAG, "Manufacture : " + manufacturer + ", Model : " + model + ", UUID : "
            + uuid + ", Android Version : " + androidVersion
            + ", Network Type : " + utilsManager.getNetworkType());
    }

    private void loginUser() {
        // A new tracker is made on each click; showSimSelectAlert and login both use it, so they
        // depend on this call having run.
        gpsTracker = new GPSTracker(LoginPageActivity.this);
        userID = getEditText(R.id.etLoginPageUserID);
        password = getEditText(R.id.etLoginPagePassword);
        organizationId = getEditText(R.id.etLoginPageOrganization);

        // Checks run in the order organization, mobile, password, and only the first failing field
        // gets an error.
        if (!validateString(organizationId)) {
            setError(R.id.etLoginPageOrganization, "Please enter Organization Id");
        } else if (!validateMobile(userID)) {
            setError(R.id.etLoginPageUserID, "Please enter Mobile Number");
        } else if (!validateString(password)) {
            setError(R.id.etLoginPagePassword, "Please enter Password");
        } else {
            hideSoftKeyboard();
            // The typed mobile number is passed on and later shown in the SIM sheet title.
            validateMobileNumber(userID);
        }
    }

    @SuppressLint({"MissingPermission", "NewApi", "HardwareIds"})
    private void validateMobileNumber(String phoneNumber) {

        // Collects the inserted SIM cards; needs the phone state permission (request code 109)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (utilsManager.checkPermission(109)) {
                isPermissionGranted = true;
            } else {
                isPermissionGranted = false;
                utilsManager.requestPermission(109);
            }
        } else {
            isPermissionGranted = true;
        }
        // When permission is missing the flow stops here; onRequestPermissionsResult calls this
        // method again with userID once request 109 is granted.
        if (!isPermissionGranted) return;
        final TelephonyManager telManager =
            (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // From Lollipop MR1 onward SIMs come from SubscriptionManager, with one entry per active
        // subscription.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            final SubscriptionManager localSubscriptionManager =
                (SubscriptionManager) this.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> subscriptionInfoList = null;
            if (localSubscriptionManager != null) {
                subscriptionInfoList = localSubscriptionManager.getActiveSubscriptionInfoList();
            }

            if (subscriptionInfoList != null) {
                // Cleared before filling so repeated login attempts do not pile up entries.
                resultsSim.clear();
                int size = subscriptionInfoList.size();
                if (size > 0) {
                    for (SubscriptionInfo info : subscriptionInfoList) {
                        String simPhoneNumber = info.getNumber();
                        CharSequence carrierName = info.getCarrierName();
                        int simSlotIndex = info.getSimSlotIndex();
                        String iccid = info.getIccId();
                        String deviceId = null;
                        if (telManager != null) {
                            // The per-slot device id is stored as the entry's IMEI and later saved
                            // with the login.
                            deviceId = telManager.getDeviceId(simSlotIndex);
                        }
                        boolean isRoaming = false;

                        // Roaming is read from the device-wide TelephonyManager, so every entry
                        // gets the same value.
                        if (telManager != null && telManager.isNetworkRoaming()) {
                            isRoaming = true;
                        }

                        int subscriptionId = info.getSubscriptionId();
                        SimInfoObjects sim = new SimInfoObjects(simPhoneNumber, carrierName.toString(),
                            simSlotIndex, iccid, deviceId, isRoaming,subscriptionId);
                        resultsSim.add(sim);
                        Log.d("carrierName" + " : " + size, carrierName.toString() +
                            " isNetworkRoaming : " + isRoaming + "  simSlotIndex : "
                            + simSlotIndex + "  simSlotIndex : "
                            + simSlotIndex + " phoneNumber : " + simPhoneNumber
                            + "deviceId :" + deviceId + " ICCID : " + iccid);
                    }
                } else {
                    showToast("No sim card inserted,Please insert sim and try again");
                }
            } else {
                showToast("No sim card inserted,Please insert sim and try again");
            }
        } else {
            try {
                // Older releases build a single entry straight from TelephonyManager; this method
                // list is only used in the log line.
                final Method[] methods = Class.forName(telManager.getClass().getName()).getMethods();
                String simPhoneNumber = telManager.getLine1Number();
                CharSequence carrierName = telManager.getSimOperatorName();
                // The call state value fills the slot index field of this entry.
                int simSlotIndex = telManager.getCallState();
                String iccid = telManager.getSimSerialNumber();
                boolean isRoaming = false;
                if (telManager != null && telManager.isNetworkRoaming()) {
                    isRoaming = true;
                }
                // This path has no per-slot device id or subscription, so an empty id and
                // subscription 0 are stored.
                SimInfoObjects sim = new SimInfoObjects(simPhoneNumber, carrierName.toString(),
                    simSlotIndex, iccid, "", isRoaming,0);

                resultsSim.clear();
                resultsSim.add(sim);

                Log.d("carrierName" + " : " + methods, carrierName.toString() +
                    " isNetworkRoaming : " + isRoaming + "  simSlotIndex : "
                    + simSlotIndex + "  simSlotIndex : "
                    + simSlotIndex + " phoneNumber : " + simPhoneNumber
                    + "deviceId :" + " ICCID : " + iccid);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Both branches open the selection step, so any non-empty list continues and an empty list
        // ends the flow after the toast above.
        if (resultsSim.size() > 1) {
            showSimSelectAlert(phoneNumber);
        } else if (resultsSim.size() > 0) {
            showSimSelectAlert(phoneNumber);
        }

    }

    /**
     * Works out the coordinates first and stops before building the sheet if either is zero.
     */
    private void showSimSelectAlert(final String number) {
        final String latitude;
        final String longitude;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (utilsManager.checkPermission(101)) {
                // check if GPS enabled
                if (gpsTracker.canGetLocation()) {
                    // The coordinates come from inherited fields kept up to date by the location
                    // service, turned into strings for the zero check below.
                    latitude = String.valueOf(LoginPageActivity.this.latitude);
                    longitude = String.valueOf(LoginPageActivity.this.longitude);
                } else {
                    // can't get location
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    gpsTracker.showSettingsAlert();
                    // Placeholder zeros make the check below stop the flow, asking the user to
                    // wait for a fix.
                    latitude = "0.0";
                    longitude = "0.0";
                }
            } else {
                // Requesting permission 101 here leads to the location service being restarted in
                // onRequestPermissionsResult, but this flow is not resumed.
                utilsManager.requestPermission(101);
                latitude = "0.0";
                longitude = "0.0";
            }
        } else {
            if (gpsTracker.canGetLocation()) {
                latitude = String.valueOf(LoginPageActivity.this.latitude);
                longitude = String.valueOf(LoginPageActivity.this.longitude);
            } else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                gpsTracker.showSettingsAlert();
                latitude = "0.0";
                longitude = "0.0";
            }
        }

        // String comparison catches only an exact 0.0 double; for example latitude 0.0 gives "0.0"
        // and aborts, while 0.0001 passes.
        if (latitude.equalsIgnoreCase("0.0") || longitude.equalsIgnoreCase("0.0")) {
            setSnackbarCoordinate(R.id.acitivity_loginPage, "Please wait 5 or 10 sec, after try again, We are fetching your location");
            return;
        }


        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = View.inflate(this, R.layout.layout_choose_sim, null);
        mBottomSheetDialog.setContentView(sheetView);
        System.out.println("Number of sims are : " + resultsSim.size());
        ((TextView) sheetView.findViewById(R.id.tvTitle)).setText("Choose Sim Linked To +91 " + userID);
        if (resultsSim.size() > 0) {
            // With two or more SIMs the user picks between the first two; further entries are
            // never offered.
            if (resultsSim.size() > 1) {
                ((TextView) sheetView.findViewById(R.id.tvSimOne)).setText(resultsSim.get(0).getSimNetworkName());
                ((TextView) sheetView.findViewById(R.id.tvSimTwo)).setText(resultsSim.get(1).getSimNetworkName());
                // The sheet appears only when both carrier names are present; otherwise nothing is
                // shown and the flow ends silently.
                if (resultsSim.get(0).getSimNetworkName() != null && resultsSim.get(1).getSimNetworkName() != null) {
                    sheetView.findViewById(R.id.llSimOne).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mBottomSheetDialog.dismiss();
                            // The choice is saved into fields before the OTP request so
                            // LoginUserNew can store it after a successful login.
                            simSerialNumber = resultsSim.get(0).getSimSerialNumber();
                            imeiNumber = resultsSim.get(0).getIMEINumber();
                            simSlot = resultsSim.get(0).getSimSlotIndex();
                            validMobileNumber(number);
                        }
                    });
                    sheetView.findViewById(R.id.llSimTwo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mBottomSheetDialog.dismiss();
                            simSerialNumber = resultsSim.get(1).getSimSerialNumber();
                            imeiNumber = resultsSim.get(1).getIMEINumber();
                            simSlot = resultsSim.get(1).getSimSlotIndex();
                            validMobileNumber(number);
                        }
                    });
                    if (!isFinishing()) mBottomSheetDialog.show();
                }
            } else {
                // With one SIM it is chosen without showing the sheet.
                if (resultsSim.get(0).getSimNetworkName() != null) {
                    simSerialNumber = resultsSim.get(0).getSimSerialNumber();
                    imeiNumber = resultsSim.get(0).getIMEINumber();
                    simSlot = resultsSim.get(0).getSimSlotIndex();
                    validMobileNumber(number);
                } else if (resultsSim.get(1).getSimNetworkName() != null) {
                    simSerialNumber = resultsSim.get(1).getSimSerialNumber();
                    imeiNumber = resultsSim.get(1).getIMEINumber();
                    simSlot = resultsSim.get(1).getSimSlotIndex();
                    validMobileNumber(number);
                }
            }
        }

    }

    /**
     * Asks the server to check the organization and number and to send the OTP message built in
     * validMobileNumber.
     */
    @SuppressLint("StaticFieldLeak")
    private class ValidateUserMobileNumber extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(LoginPageActivity.this.getApplicationContext());
        JSONObject result = null;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Arguments must arrive in the order organization id, phone number, message text.
                result = servicesApi.checkValidateUserMobileNumber(strings[0],
                    strings[1],strings[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The response travels through the result field, not the return value; it stays null
            // when the call throws.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog closes first so that every branch below leaves it dismissed.
            dissmissProgressDialog();
            if (result != null) {
                Log.d(TAG, result.toString());
                try {
                    boolean isSuccess = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");
                    if (isSuccess) {
                        JSONArray jsonArray = result.getJSONArray("Data");
                        // An empty Data array with IsSuccess true shows nothing and ends the flow.
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            int isValidNumber = jsonObject.getInt("IsValid");
                            String OtpStatus = jsonObject.getString("Message");
                            // Only IsValid equal to 1 starts listening for the SMS; any other
                            // value shows the server's message text.
                            if (isValidNumber ==1) {
                                startSmsListener();
                            } else {
                                showToast(OtpStatus);
                            }
                        }
                    }else{
                        showToast(message);
                    }
                } catch (JSONException e) {
                    // A missing key is only logged, leaving the user with no message.
                    e.printStackTrace();
                }
            } else {
                // A null result, from a failed call or a thrown exception, is reported as a
                // connection error.
                alertConnectionError(false);
            }

        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoginUserNew extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(LoginPageActivity.this.getApplicationContext());
        JSONObject result = null;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Same null-result convention as ValidateUserMobileNumber: exceptions leave result
                // null for onPostExecute.
                result = servicesApi.loginUserNew(strings[0], strings[1], strings[2],
                    strings[3], strings[4], strings[5], strings[6],
                    strings[7], strings[8], strings[9], strings[10], strings[11]);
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
                Log.d(TAG, "login response received");
                try {
                    boolean isSuccess = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");
                    if (isSuccess) {
                        JSONArray jsonArray = result.getJSONArray("Data");
                        // getJSONObject(0) throws on an empty array, which the JSONException catch
                        // absorbs without a message.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // Required keys are all read before anything is saved, so a missing one
                        // aborts through the catch and stores nothing.
                        String tokenId = jsonObject.getString("TokenId");

                        String userId = jsonObject.getString("UserId");
                        String userName = jsonObject.getString("UserName");
                        String pic = jsonObject.getString("Pic");
                        String homeLat = jsonObject.getString("HomeLat");
                        String homeLng = jsonObject.getString("HomeLng");
                        boolean isGeofence = jsonObject.getBoolean("GEOFense");
                        String employeeCode = "";
                        // EmployeeCode is optional and defaults to an empty string when absent.
                        if (jsonObject.has("EmployeeCode")) {
                            employeeCode = jsonObject.getString("EmployeeCode");
                        }

                        boolean isTrace = jsonObject.getBoolean("IsTrace");
                        String timeInterval = jsonObject.getString("TimeInterval");
                        String traceFromTime = jsonObject.getString("TraceFromTime");
                        String traceToTime = jsonObject.getString("TraceToTime");
                        boolean isPasswordChangeRequired = jsonObject.getBoolean("IsPasswordChangeRequired");

                        // Preferences are written only after every required field parsed, so a
                        // partial response never marks the user logged in.
                        PreferencesUtils.write("isPasswordChangeRequired", isPasswordChangeRequired);

                        // check_login set to true together with the token marks the stored session
                        // as active.
                        PreferencesUtils.write("check_login", true);
                        PreferencesUtils.write("token_id", tokenId);
                        PreferencesUtils.write("user_id", userId);
                        PreferencesUtils.write("user_name", userName);
                        PreferencesUtils.write("user_pic", pic);
                        PreferencesUtils.write("home_lat", homeLat);
                        PreferencesUtils.write("home_lng", homeLng);
                        PreferencesUtils.write("user_employeecode", employeeCode);
                        PreferencesUtils.write("key_istrace", isTrace);
                        PreferencesUtils.write("key_timeinterval", timeInterval);
                        PreferencesUtils.write("key_tracefromtime", traceFromTime);
                        PreferencesUtils.write("key_geofenceenable", isGeofence);
                        PreferencesUtils.write("key_tracetotime", traceToTime);
                        PreferencesUtils.write("user_info", result.toString());
                        PreferencesUtils.write("Key_simserial_num", simSerialNumber);
                        PreferencesUtils.write("Key_imei_num", imeiNumber);
                        // The slot is stored as an int, unlike the string serial and IMEI above.
                        PreferencesUtils.write("Key_sim_index", simSlot);

                        // Background location updates are switched on or off to match the server's
                        // IsTrace flag.
                        if(isTrace){
                            utilsManager.updateLocationBackground(true);
                        }else{
                            utilsManager.updateLocationBackground(false);
                        }

                        // When a password change is required the login screen stays in the back
                        // stack, and the extra LocationList is set to true.
                        if (isPasswordChangeRequired) {

                            Intent intent = new Intent(LoginPageActivity.this, ChangePasswordActivity.class);
                            intent.putExtra("LocationList", true);
                            startActivity(intent);

                        } else {

                            Log.d("TAG", "intent to main activity");
                            Intent intent = new Intent(LoginPageActivity.this, MainActivity.class);
                            // Clearing the task removes this screen, so Back from the main screen
                            // does not return to login.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                alertConnectionError(false);
            }

        }
    }

    private void validMobileNumber(String phoneNumber) {
        // nextInt(900000) + 100000 gives 100000 to 999999, always six digits, which the receiver's
        // substring(0,6) relies on; a draw of 0 yields 100000 and 899999 yields 999999.
        otpCode = new SecureRandom().nextInt((999999 - 100000) + 1)+100000;
        // The app signature hash lets the SMS Retriever hand the OTP message to this app
        String appSignature= new AppSignatureHelper(this).getAppSignatures()
            .toString().replace("[","").replace("]","");
        // The prefix here must stay identical to otpPrefix in the receiver, since that is what is
        // stripped before parsing.
        String message="<#> Your "+getString(R.string.app_name)+" verification OTP is: "+otpCode+", Please don't share your OTP with anyone."+appSignature;
        showProgressDialog();
        // The progress dialog shown just before is dismissed in the task's onPostExecute.
        new ValidateUserMobileNumber().execute(organizationId, phoneNumber,message);
    }

    /**
     * Called only from the receiver after the OTP matched; the organization id is saved even if
     * the location checks below stop the request.
     */
    private void login() {
        PreferencesUtils.write("org_id", organizationId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (utilsManager.checkPermission(101)) {
                if (gpsTracker.canGetLocation()) {
                    String latitude = String.valueOf(LoginPageActivity.this.latitude);
                    String longitude = String.valueOf(LoginPageActivity.this.longitude);
                    // Zero coordinates only show a snackbar; nothing here retries, and the OTP
                    // dialog is already closed.
                    if (latitude.equalsIgnoreCase("0.0") || longitude.equalsIgnoreCase("0.0")) {
                        setSnackbarCoordinate(R.id.acitivity_loginPage, "Please wait 5 or 10 sec, after try agian");
                    } else {
                        showProgressDialog();
                        // Argument order: user, organization, password, model, uuid, Android
                        // version, manufacturer, network type, the fixed "1.2.4", notification
                        // token, latitude, longitude.
                        new LoginUserNew().execute(userID, organizationId, password, model, uuid, androidVersion, manufacturer, utilsManager.getNetworkType(), "1.2.4", PreferencesUtils.getNotificationTokan(), latitude, longitude);
                    }
                } else {
                    // can't get location
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    gpsTracker.showSettingsAlert();
                }
            } else {
                // After this request the handler restarts the location service but does not call
                // login again.
                utilsManager.requestPermission(101);

            }
        } else {
            if (gpsTracker.canGetLocation()) {
                String latitude = String.valueOf(LoginPageActivity.this.latitude);
                String longitude = String.valueOf(LoginPageActivity.this.longitude);
                if (latitude.equalsIgnoreCase("0.0") || longitude.equalsIgnoreCase("0.0")) {
                    setSnackbarCoordinate(R.id.acitivity_loginPage, "Please wait 5 or 10 sec, after try agian");
                } else {
                    showProgressDialog();

                    new LoginUserNew().execute(userID, organizationId, password, model, uuid, androidVersion, manufacturer, utilsManager.getNetworkType(), "1.2.4", PreferencesUtils.getNotificationTokan(), latitude, longitude);
                }
            } else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                gpsTracker.showSettingsAlert();
            }
        }
    }


    /**
     * Shows a non-cancelable dialog with a 90-second countdown ticking each second; only the
     * receiver, the timer's end or onDestroy closes it.
     */
    private void showCounter() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = View.inflate(this, R.layout.layout_read_otp, null);
        builder.setView(view);
        alertDialogSMS = builder.create();
        if (alertDialogSMS.getWindow() != null)
            alertDialogSMS.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogSMS.setCancelable(false);
        if (!isFinishing()) alertDialogSMS.show();
        timer = new CountDownTimer(90000, 1000) {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long l) {
                // Example: 75000 ms left gives 75 s, then minutes 1 and seconds 15, shown as "1 :
                // 15"; seconds are not zero-padded, so 65 s shows "1 : 5".
                long seconds = l / 1000;
                long minutes = seconds / 60;
                seconds = seconds % 60;
                ((TextView) view.findViewById(R.id.tvCounter)).setText(String.format("%d : %d", minutes, seconds));
            }

            @Override
            public void onFinish() {
                // On timeout the dialog closes and the user is asked to retry; otpCode is left
                // unchanged.
                hideSmsDialog();
                showToast("Please try again");
            }
        }.start();
    }

    public void hideSmsDialog() {
        // Null and showing checks let this run from the receiver, the timer and onDestroy without
        // knowing whether a dialog was ever made.
        if (alertDialogSMS != null && alertDialogSMS.isShowing()) alertDialogSMS.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Result 101 restarts the location service whatever the outcome; result 109 reruns the SIM
        // check with the stored userID only when granted.
        if (requestCode == 101)
            startServiceForLocation();
        else if (requestCode == 109 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            validateMobileNumber(userID);
    }
}
