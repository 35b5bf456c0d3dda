/*
 * Runs a form screen that creates a new user or, when opened with update_user set, loads and edits
 * the one named by user_id. initClass reads the launch extras, initAPI uses them to start the
 * supervisor fetch and, on update, the details fetch whose reply fills the form through setData.
 * Each picker field opens DropDownActivity or ReporteesUserActivity, and onActivityResult routes
 * the returned id and name into the public id/name fields. submitData validates those fields and
 * the text inputs, then SubmitAddUser sends everything through ServicesApi, reading the id fields
 * directly from the background thread, and closes the screen on success.
 */
package com.lanlarel.amprolite.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.UpdateUserObjects;
import com.lanlarel.amprolite.models.UpdateUserResponse;
import com.lanlarel.amprolite.utils.PreferencesUtils;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewUserActivity extends BaseActivity
{
    /**
     * userId stays "0" unless the launch bundle supplies one; it is passed to all three server
     * calls, and isUpdate alone decides whether existing details are fetched.
     */
    String          title = "",userId="0";
    boolean         isUpdate=false;
    /**
     * These id/name pairs are filled either by picker results in setDropDwon or by setData, and
     * the ids are what submitData validates and SubmitAddUser sends.
     */
    public String   stateId = "", stateName = "";
    public String   districtId = "", districtName = "";
    public String   userTypeId = "", userTypeName = "";
    public String   locationPermissionId = "", locationPermissionName = "";
    public String   routeTypeId = "", routeName = "";
    public String   superVisorName = "", supervisorTypeId = "";
    /**
     * Filled from ReporteesUserActivity; for user type "311" it is copied into supervisorTypeId at
     * submit time.
     */
    String          reporteesId = "";

    @Override
    protected int getResourceId()
    {
        return R.layout.activity_add_new_user;
    }

    @Override
    protected void initClass()
    {
        // With no bundle the defaults stand: empty title, add mode, user id "0".
        Bundle bundle = initBundle();
        if (bundle != null) {
            title = bundle.getString("title");
            isUpdate= bundle.getBoolean("update_user",false);
            userId= bundle.getString("user_id","0");
        }

        initDefaultToolBar(title);
    }

    @Override
    protected void initViews()
    {
        setOnClickListener(R.id.et_newUserUserType,
                R.id.et_newUserState,
                R.id.et_newUserDistrict,
                R.id.et_newUserLocationPermission,
                R.id.btnAddNewUserSubmit,
                R.id.et_chooseRoute,
                R.id.et_superVisorName,
                R.id.et_newUserUsers);

    }

    @Override
    protected void initAPI()
    {
        // The Supervisor picker (DropDownActivity) lists what this caches under Key_superVisor.
        new GetSuperVisors().execute(userId);
        // Only the details fetch shows the progress dialog, and GetUserDetails.onPostExecute
        // dismisses it; the supervisor fetch runs without any visible feedback.
        if(isUpdate){
            showProgressDialog();
            new GetUserDetails().execute(userId);
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        // Built for every click but only launched by the picker cases; the reportees and submit
        // branches ignore it.
        Intent intent = new Intent(this, DropDownActivity.class);

        switch (v.getId()) {
            case R.id.et_newUserState:

                intent.putExtra("title", "State");
                intent.putExtra("OtherTypeRequest", "other");
                intent.putExtra("stateId", "" + "ab");
                intent.putExtra("DropDownTypeConstants", "SalesChannel/GetStates");
                startActivityForResult(intent, 1234);

                break;
            case R.id.et_newUserDistrict:

                // The district list is requested with stateId, so the picker refuses to open until
                // a state is chosen; the break skips the launch.
                if (stateId.equalsIgnoreCase("")) {
                    setSnackbarCoordinate(R.id.activity_addNewUser, "Please select state first");
                    break;
                }

                intent.putExtra("title", "District");
                intent.putExtra("OtherTypeRequest", "other");
                intent.putExtra("stateId", "" + stateId);
                intent.putExtra("DropDownTypeConstants", "SalesChannel/GetStateDistrict");
                startActivityForResult(intent, 1235);

                break;
            case R.id.et_newUserUserType:

                intent.putExtra("title", "User Type");
                intent.putExtra("OtherTypeRequest", "same");
                intent.putExtra("stateId", "" + "ab");
                intent.putExtra("DropDownTypeConstants", "User Type");
                startActivityForResult(intent, 1251);

                break;
            case R.id.et_newUserLocationPermission:

                // Uses the same drop-down type as the state picker but a different stateId extra
                // and request code 1252; setDropDwon separates the two replies by whether a crop
                // id came back, not by request code.
                intent.putExtra("title", "Location Permission");
                intent.putExtra("OtherTypeRequest", "other");
                intent.putExtra("stateId", "" + "abcd");
                intent.putExtra("DropDownTypeConstants", "SalesChannel/GetStates");
                startActivityForResult(intent, 1252);

                break;
            case R.id.et_chooseRoute:

                intent.putExtra("title", "Routes");
                intent.putExtra("OtherTypeRequest", "other");
                intent.putExtra("stateId", "" + stateId);
                intent.putExtra("DropDownTypeConstants", "Routes");
                startActivityForResult(intent, 1345);

                break;
            case R.id.et_superVisorName:

                intent.putExtra("title", "Supervisor Names");
                intent.putExtra("OtherTypeRequest", "other");
                intent.putExtra("stateId", "" + stateId);
                intent.putExtra("DropDownTypeConstants", "SupervisorName");
                startActivityForResult(intent, 1346);

                break;
            case R.id.et_newUserUsers:

                // Passes the currently chosen userTypeId, which is "" if no user type has been
                // picked yet.
                Bundle bundle= new Bundle();
                bundle.putString("title","Reportees");
                bundle.putString("usertype_id",userTypeId);
                startNextActivityForResult(bundle,ReporteesUserActivity.class,1256);

                break;
            case R.id.btnAddNewUserSubmit:

                submitData();

                break;
            default:

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // All six picker request codes share one handler that dispatches on the returned
        // DropDownTypeConstants extra; resultCode is not checked, and a null intent (e.g. back
        // pressed) is ignored inside setDropDwon.
        if (requestCode == 1234||requestCode == 1235||
                requestCode == 1252||requestCode == 1251||
                requestCode == 1345||requestCode == 1346){
            setDropDwon(data);
        }else if(requestCode==1256&&data!=null){

            // The reportees screen returns its selection under the same CropId/CropName keys the
            // drop-downs use.
            reporteesId=data.getStringExtra("CropId");
            setEditText(R.id.et_newUserUsers,data.getStringExtra("CropName"));

        }

    }

    private void setDropDwon(Intent data)
    {
        if (data != null) {
            String type = data.getStringExtra("DropDownTypeConstants");
            String id = data.getStringExtra("Id");
            String name = data.getStringExtra("Name");
            String valueID = data.getStringExtra("CropId");
            String valueName = data.getStringExtra("CropName");

            // State and location permission share one drop-down type; a crop id marks a location permission pick
            if (type.equals("SalesChannel/GetStates") && valueID != null && !valueID.equalsIgnoreCase("")) {
                locationPermissionId = valueID;
                locationPermissionName = valueName;
                setEditText(R.id.et_newUserLocationPermission, locationPermissionName);
            } else if (type.equals("SalesChannel/GetStates")) {
                stateId = id;
                stateName = name;
                setEditText(R.id.et_newUserState, stateName);
                districtId = "";
                setEditTextEmpty(R.id.et_newUserDistrict);
            } else if (type.equals("SalesChannel/GetStateDistrict")) {
                districtId = id;
                districtName = name;
                setEditText(R.id.et_newUserDistrict, districtName);
            } else if (type.equals("User Type")) {
                userTypeId = id;
                userTypeName = name;
                setEditText(R.id.et_newUserUserType, userTypeName);

                // The user type decides which extra section is visible. For example, switching
                // from "322" to "311" hides route and supervisor and clears routeTypeId and the
                // route field, but supervisorTypeId keeps its value until submit overwrites it
                // with reporteesId. For "321" only route and reportees visibility change, and for
                // other ids nothing is toggled.
                if (userTypeId.equalsIgnoreCase("322")) {

                    showVisibility(R.id.layout_etsupervisorName, R.id.layout_et_chooseRoute);
                    hideVisibility(R.id.layout_et_newUserUsers, R.id.layout_et_newUserLocationPermission);

                } else if (userTypeId.equalsIgnoreCase("311")) {

                    showVisibility(R.id.layout_et_newUserUsers);
                    hideVisibility(R.id.layout_et_chooseRoute, R.id.layout_etsupervisorName, R.id.layout_et_newUserLocationPermission);
                    setEditTextEmpty(R.id.et_superVisorName);
                    routeTypeId = "";
                    setEditTextEmpty(R.id.et_chooseRoute);

                } else if (userTypeId.equalsIgnoreCase("324")) {

                    showVisibility(R.id.layout_et_newUserLocationPermission);
                    hideVisibility(R.id.layout_et_chooseRoute, R.id.layout_et_newUserUsers, R.id.layout_etsupervisorName);
                    setEditTextEmpty(R.id.et_superVisorName);
                    // The hidden route and supervisor are not sent for this type.
                    routeTypeId = "";
                    setEditTextEmpty(R.id.et_chooseRoute);
                    supervisorTypeId = "";
                } else if (userTypeId.equalsIgnoreCase("321")) {

                    showVisibility(R.id.layout_et_chooseRoute);
                    hideVisibility(R.id.layout_et_newUserUsers);
                }

            } else if (type.equals("Routes")) {

                routeTypeId = id;
                routeName = name;

                setEditText(R.id.et_chooseRoute, routeName);
            } else if (type.equals("SupervisorName")) {

                supervisorTypeId = id;
                superVisorName = name;

                setEditText(R.id.et_superVisorName, superVisorName);
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one error at a
     * time: text fields first, then state, district, user type, then the type-specific picks.
     */
    private void submitData()
    {
        String mobileNumber = getEditText(R.id.et_newUserMobileNumbe);
        String fullName = getEditText(R.id.et_newUserUserName);
        String email = getEditText(R.id.et_newUserEmail);
        getEditText(R.id.et_chooseRoute);
        getEditText(R.id.et_superVisorName);

        if (!validateString(mobileNumber)) {
            setError(R.id.et_newUserMobileNumbe, "Please enter mobile number");
        } else if (!validateMobile(mobileNumber)) {
            setError(R.id.et_newUserMobileNumbe, "Invalid mobile number");
        } else if (!validateString(fullName)) {
            setError(R.id.et_newUserUserName, "Please enter full name");
        } else if (!validateString(email)) {
            setError(R.id.et_newUserEmail, "Please enter email");
        } else if (!validateString(stateId)) {
            setSnackbarCoordinate(R.id.activity_addNewUser, "Please select state");
        } else if (!validateString(districtId)) {
            setSnackbarCoordinate(R.id.activity_addNewUser, "Please select district");
        } else if (!validateString(userTypeId)) {
            setSnackbarCoordinate(R.id.activity_addNewUser, "Please select user type");
        } else if (userTypeId.equalsIgnoreCase("322") && !validateString(supervisorTypeId)) {
            setSnackbarCoordinate(R.id.activity_addNewUser, "Please select SuperVisor Name");
        } else if (userTypeId.equalsIgnoreCase("322") && !validateString(routeTypeId)) {
            setSnackbarCoordinate(R.id.activity_addNewUser, "Please select Route");
        } else if (userTypeId.equalsIgnoreCase("311") && !validateString(reporteesId)) {
            setSnackbarCoordinate(R.id.activity_addNewUser, "Please select reportees");
        } else if (userTypeId.equalsIgnoreCase("324") && !validateString(locationPermissionId)) {
            setSnackbarCoordinate(R.id.activity_addNewUser, "Please select location permission");
        } else {
            if (userTypeId.equalsIgnoreCase("311")) {
                // The reportees selection travels in the supervisor argument slot, so for "311"
                // the fifth task parameter carries reporteesId.
                supervisorTypeId = reporteesId;
            }

           hideSoftKeyboard();
          showProgressDialog();
            // Order matters: doInBackground maps params[0..4] to mobile, name, email, route and
            // supervisor, while state, district, user type and location permission are read from
            // the activity fields.
            new SubmitAddUser().execute(mobileNumber, fullName, email, routeTypeId, supervisorTypeId);
        }
    }

    /**
     * Posts the form; any exception in the call is printed and leaves result null, which
     * onPostExecute reports as a connection error.
     */
    private class SubmitAddUser extends AsyncTask<String, String, String>
    {
        ServicesApi  servicesApi = new ServicesApi(AddNewUserActivity.this);
        JSONObject  result = null;

        @Override
        protected String doInBackground(String... params)
        {
            try {

                result = servicesApi.addNewUser(userId,params[0], params[1], params[2],
                        stateId, districtId, userTypeId, locationPermissionId,
                        params[3], params[4]);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            dissmissProgressDialog();

            if(result != null) {

                Log.d(TAG, result.toString());

                try {
                    // The reply must contain IsSuccess and Message; if either is missing the
                    // JSONException is only printed, so the dialog is gone but no message appears.
                    boolean isSuccess = result.getBoolean("IsSuccess");
                    String alertMessage = result.getString("Message");

                    if(isSuccess) {
                        showToast(alertMessage);
                        Intent returnIntent =new Intent();
                        returnIntent.putExtra("update_user",true);
                        // On success the screen closes with result code 1254 and update_user=true
                        // in the returned intent.
                        setResult(1254,returnIntent);
                        finish();
                    } else {
                        setSnackbarCoordinate(R.id.activity_addNewUser, alertMessage);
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
     * Requests the list with the literal "311" and page 1 for the current userId and stores the
     * raw JSON under Key_superVisor; a failed call leaves any earlier stored value untouched and
     * shows nothing.
     */
    private class GetSuperVisors extends AsyncTask<String, String, String>
    {
        ServicesApi  servicesApi = new ServicesApi(AddNewUserActivity.this);
        JSONObject  result = null;

        @Override
        protected String doInBackground(String... params)
        {
            try {
                result = servicesApi.getReviwers("", "", "311", 1, params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            if (result != null) {
                PreferencesUtils.write("Key_superVisor", result.toString());
            }
        }
    }

    /**
     * Loads the edited user's record in update mode; a null result shows the connection error
     * instead of filling the form.
     */
    private class GetUserDetails extends AsyncTask<String, String, String>
    {
        ServicesApi  servicesApi = new ServicesApi(AddNewUserActivity.this);
        JSONObject  result = null;

        @Override
        protected String doInBackground(String... params)
        {
            try {

                result = servicesApi.getUserDetails(params[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            dissmissProgressDialog();

            if(result != null) {

                Log.d(TAG, result.toString());
                setData(result);

            } else {
                alertConnectionError(false);
            }

        }

    }

    /**
     * Gson maps the reply into UpdateUserResponse and only the first data entry is used. Numeric
     * ids are turned into strings with +"" so they match the string fields that pickers fill and
     * submit validates.
     */
    private void setData(JSONObject result)
    {
        UpdateUserResponse updateUserResponse =  new Gson().fromJson(result.toString(),UpdateUserResponse.class);

        if (updateUserResponse.isSuccess()) {
            List<UpdateUserObjects> userObjectsList = updateUserResponse.getData();

            if (userObjectsList != null && userObjectsList.size() > 0) {

                setEditText(R.id.et_newUserMobileNumbe, userObjectsList.get(0).getMobileNo());
                setEditText(R.id.et_newUserUserName, userObjectsList.get(0).getUserName());
                setEditText(R.id.et_newUserEmail, userObjectsList.get(0).getEmail());
                setEditText(R.id.et_newUserState, userObjectsList.get(0).getStateName());
                stateId=userObjectsList.get(0).getStateId()+"";
                setEditText(R.id.et_newUserDistrict, userObjectsList.get(0).getDistrictName());
                districtId=userObjectsList.get(0).getDistrictId();
                setEditText(R.id.et_newUserUserType, userObjectsList.get(0).getUserType());
                userTypeId=userObjectsList.get(0).getUserTypeId()+"";

               // Only one extra section is filled and shown, chosen by the numeric type id; for
               // "322" the reportees id and names fill the supervisor slot, and types other than
               // 311, 324 and 322 leave all extra sections as they were.
               if(userObjectsList.get(0).getUserTypeId()==311){
                   reporteesId=userObjectsList.get(0).getReporteesId();
                   setEditText(R.id.et_newUserUsers, userObjectsList.get(0).getReporteesNames());
                   showVisibility(R.id.layout_et_newUserUsers);
               }else  if(userObjectsList.get(0).getUserTypeId()==324){
                   locationPermissionId=userObjectsList.get(0).getLocationPermission()+"";
                   setEditText(R.id.et_newUserLocationPermission, userObjectsList.get(0).getLocationPermissionName());
                   showVisibility(R.id.layout_et_newUserLocationPermission);
               }else  if(userObjectsList.get(0).getUserTypeId()==322){
                   routeTypeId=userObjectsList.get(0).getRoutePlanId()+"";
                   supervisorTypeId=userObjectsList.get(0).getReporteesId()+"";
                   setEditText(R.id.et_chooseRoute, userObjectsList.get(0).getNameOfPlan());
                   setEditText(R.id.et_superVisorName, userObjectsList.get(0).getReporteesNames());
                   showVisibility(R.id.layout_et_chooseRoute,R.id.layout_etsupervisorName);
               }

            } else {
                // A successful reply with an empty or missing data list is reported with the
                // server message, just like a failed reply.
                setSnackbarCoordinate(R.id.activity_addNewUser, updateUserResponse.getMessage());
            }
        } else {
            setSnackbarCoordinate(R.id.activity_addNewUser, updateUserResponse.getMessage());
        }
    }

}
