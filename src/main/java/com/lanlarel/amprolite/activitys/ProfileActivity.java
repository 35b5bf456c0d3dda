/*
 * Shows the signed-in user's profile. Name, id, district and state come from the user info cached
 * in preferences. A background request then fetches employee, supervisor and HR details and fills
 * the rest of the screen. The supervisor and HR numbers from that reply are kept in fields that
 * the call icons dial. A picture picked through ImageUtils is shown at once, turned into a resized
 * base64 string and uploaded in a second task behind a progress dialog. On success the returned
 * file name replaces "user_pic" in preferences. onDestroy cancels a running task and closes the
 * dialog.
 */
package com.lanlarel.amprolite.activitys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.View;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.ImageUtils;
import com.lanlarel.amprolite.utils.PreferencesUtils;
import com.lanlarel.amprolite.utils.ServicesApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity implements ImageUtils.ImageAttachmentListener {

    String userId;
    String userName;
    String pic;
    String districtName;
    String stateName;

    /**
     * These start empty and are set only from GetUserInfoData's reply, so a call icon tapped
     * before that reply arrives passes "" to employeeCall.
     */
    String s_Mobile_No = "";
    String hrMobile = "";

    GetUserInfoData getUserInfoData;
    UploadImage uploadImage;
    CoordinatorLayout activity_profile;

    private ImageUtils imageUtils;
    ProgressDialog mProgressDialog;
    /**
     * Holds the resized base64 string of the last picked image; uploadImage passes it as the only
     * argument to UploadImage.
     */
    String imageString = "";
    String imageFileName = "";

    @Override
    protected void initClass() {
        // ImageUtils receives this activity, which implements ImageAttachmentListener, so a picked
        // image comes back through image_attachment.
        imageUtils = new ImageUtils(ProfileActivity.this);
        initDefaultToolBar("Profile");
    }

    @Override
    protected void initViews() {
        activity_profile = findViewById(R.id.activity_profile);

        // getData must run before the setText calls below, because they read the fields it fills;
        // if parsing fails those fields stay null.
        getData();

        setAwsomeFontIcon(R.id.tvProfileSupCallIcon, R.id.tvProfileHRCallIcon);

        setText(R.id.tvProfileUserName, userName);
        setText(R.id.tvProfileUserEmail, userId);
        setText(R.id.tvProfileUserDistrict, districtName);
        setText(R.id.tvProfileUserLocation, stateName);

        // The "user_pic" preference overrides the Pic value read by getData. UploadImage rewrites
        // that preference, so the last uploaded file name is what is shown, appended to the image
        // base URL.
        pic = PreferencesUtils.read("user_pic","");
        setImage(R.id.ivProfileUserPic, ServicesApi.string_localUrlImageLoad+pic);

        setOnClickListener(R.id.tvProfileSupCallIcon, R.id.tvProfileHRCallIcon, R.id.ivEditProfile, R.id.ivProfileUserPic);
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void initAPI() {
        // Without a connection no request starts and only the alert is shown.
        if (utilsManager.isInternetConnected()) {
            showVisibility(R.id.pb_profile);
            getUserInfoData = new GetUserInfoData();
            getUserInfoData.execute();
        } else {
            utilsManager.alertInternetError(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only a task that is still running is cancelled. A cancelled AsyncTask does not get
        // onPostExecute, so its result handling never touches the destroyed views.
        if(getUserInfoData != null && getUserInfoData.getStatus() == AsyncTask.Status.RUNNING) {
            getUserInfoData.cancel(true);
        }
        // The upload's dialog belongs to this window, so it goes with it.
        if (uploadImage != null && uploadImage.getStatus() == AsyncTask.Status.RUNNING) {
            uploadImage.cancel(true);
        }
        // A cancelled UploadImage never reaches its own dismiss in onPostExecute, so the dialog is
        // closed here instead.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Parses the JSON stored under "user_info" and takes the first element of its "Data" array;
     * for example {"Data":[{"UserId":"u1",...}]} gives userId "u1". An empty stored string, an
     * empty array or a missing key throws and is caught. Fields assigned before the failure keep
     * their values and the rest stay unchanged.
     */
    private void getData() {
        try {
            String userInfo = PreferencesUtils.read("user_info","");
            JSONObject jsonObject = new JSONObject(userInfo).getJSONArray("Data").getJSONObject(0);
            userId = jsonObject.getString("UserId");
            userName = jsonObject.getString("UserName");
            pic = jsonObject.getString("Pic");
            districtName = jsonObject.getString("DistrictName");
            stateName = jsonObject.getString("StateName");

            // Logged only after every field was read without error.
            Log.d(TAG, userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        selectItem(v);
    }

    //select item
    private void selectItem(View v) {
        // The HR icon dials hrMobile, the supervisor icon dials s_Mobile_No and the edit icon
        // opens the image picker; any other id does nothing.
        switch(v.getId()) {
            case R.id.tvProfileHRCallIcon:
                employeeCall(hrMobile);
                break;
            case R.id.tvProfileSupCallIcon:
                employeeCall(s_Mobile_No);
                break;
            case R.id.ivEditProfile:
                imageUtils.showImagePicker();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; ImageUtils decides whether it belongs to its picker and then
        // calls image_attachment.
        imageUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void image_attachment(int from, String file_name, Bitmap bitmap, Uri filepath) {
        Log.d(TAG,file_name+"");
        // The local picture is shown before uploading, so the screen changes even if the upload
        // later fails.
        setImage(R.id.ivProfileUserPic,filepath);
        // The bitmap is first turned into base64 and then resized; only the resized string reaches
        // uploadImage.
        imageString = utilsManager.convertImageToBaseString(bitmap);
        imageString = utilsManager.resizeBase64Image(imageString);
        uploadImage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go only to ImageUtils, which needs them for the picker it opened.
        imageUtils.request_permission_result(requestCode, permissions, grantResults);
    }

    @SuppressLint("StaticFieldLeak")
    private class UploadImage extends AsyncTask<String, Integer, String> {
        ServicesApi servicesApi = new ServicesApi(ProfileActivity.this);
        JSONObject result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is made for each upload and stored in the activity field, so onDestroy
            // can close whichever one is showing.
            mProgressDialog = new ProgressDialog(ProfileActivity.this);
            mProgressDialog.setMessage("Uploading image please wait...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog cannot be dismissed by the user; only onPostExecute or onDestroy closes it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // If this call throws, result stays null and onPostExecute reports a connection
                // error.
                result = servicesApi.uploadProfileImage(params[0]);
                // Progress runs only after the upload call has returned. It publishes one update
                // per character of the preference stored under "token_id" plus the image string.
                // If nothing is stored, the length is 0 and no update is sent.
                String image = PreferencesUtils.read("token_id"+params[0],"");
                int totalSize = image.length();
                for(int i = 0; i < totalSize; i++){
                    publishProgress(i, totalSize);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String osResult) {
            super.onPostExecute(osResult);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // IsSuccess and Message must both be present; if either is missing, a JSONException is
            // only logged and the user sees nothing.
            if (result != null) {
                Log.d(TAG, result.toString());

                try {
                    boolean is_success = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");

                    if (is_success) {
                        JSONArray jsonArray = result.getJSONArray("Data");
                        // A successful reply with an empty Data array leaves "user_pic" unchanged.
                        if(jsonArray.length() != 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            imageFileName = jsonObject.getString("FileName");

                            // Storing the new file name makes the next initViews load the uploaded
                            // picture.
                            PreferencesUtils.write("user_pic",imageFileName);
                        }
                    } else {
                        utilsManager.setSnackbarCoordinate(message, activity_profile);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                utilsManager.alertConnectionError(false);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Example: values (3, 4) gives 3 * 100 / 4 = 75.0, shown as 75. values[1] is the
            // loop's total, which is above 0 whenever an update is published.
            float percent = values[0] * 100.0F / values[1];
            mProgressDialog.setProgress((int) percent);
        }
    }

    /**
     * Each call starts a new task and overwrites the field, so onDestroy can only cancel the most
     * recent upload.
     */
    private void uploadImage() {
        if (isInternetConnected()) {
            uploadImage = new UploadImage();
            uploadImage.execute(imageString);
        } else {
            alertInternetError(false);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetUserInfoData extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(ProfileActivity.this);
        JSONObject result = null;
        @Override
        protected String doInBackground(String... params) {
            try {
                result = servicesApi.getUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String osResult) {
            super.onPostExecute(osResult);

            // The progress bar is hidden whatever the outcome.
            hideVisibility(R.id.pb_profile);

            if (result != null) {
                Log.d(TAG, result.toString());
                try {
                    boolean is_success = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");
                    // Data is read as a string and parsed again as an array. ll_profile is shown
                    // before the per-item reads, so a missing key stops the fill partway with the
                    // section already visible.
                    String data = result.getString("Data");

                    if (is_success) {
                        showVisibility(R.id.ll_profile);
                        JSONArray jsonArray = new JSONArray(data);
                        // Each element writes the same views and phone fields, so with two entries
                        // the second one's values remain.
                        for (int index = 0; index <jsonArray.length();index++) {
                            JSONObject jsonData = jsonArray.getJSONObject(index);

                            String employeeCode = jsonData.getString("EmployeeCode");

                            String sName = jsonData.getString("S_Name");
                            String sEmailId = jsonData.getString("S_EmailId");
                            s_Mobile_No = jsonData.getString("S_Mobile_No");

                            String hrName = jsonData.getString("HrName");
                            String hrEmail = jsonData.getString("HrEmail");
                            hrMobile = jsonData.getString("HrMobile");

                            String gender = jsonData.getString("Gender");
                            String age = jsonData.getString("Age");
                            String fatherName = jsonData.getString("FatherName");
                            String mobileNo = jsonData.getString("MobileNo");
                            String emailAddress = jsonData.getString("EmailAddress");
                            String designation = jsonData.getString("Designation");
                            String department = jsonData.getString("Department");
                            String role = jsonData.getString("Role");

                            setText(R.id.tvProfileUserEmailId, emailAddress);
                            setText(R.id.tvProfileUserDesignation, designation);
                            setText(R.id.tvProfileUserDepart, department);
                            setText(R.id.tvProfileUserRole, role);
                            setText(R.id.tvProfileSupName, sName);
                            setText(R.id.tvProfileSupEmail, sEmailId);
                            // The "+91 " prefix is added for display only; s_Mobile_No and
                            // hrMobile keep the bare number that employeeCall receives.
                            setText(R.id.tvProfileSupNumber, "+91 "+(s_Mobile_No));
                            setText(R.id.tvProfileUserCode, employeeCode);
                            setText(R.id.tvProfileHRName, hrName);
                            setText(R.id.tvProfileHREmail, hrEmail);
                            setText(R.id.tvProfileHRNumber,"+91 "+ hrMobile);
                            setText(R.id.tvProfileUserGender, gender);
                            setText(R.id.tvProfileUserAge, age);
                            setText(R.id.tvProfileUserFather, fatherName);
                            setText(R.id.tvProfileUserNumber,"+91 "+ mobileNo);
                        }
                    } else {
                        setSnackbarCoordinate(R.id.activity_profile, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                alertConnectionError(false);
            }
        }
    }
}
