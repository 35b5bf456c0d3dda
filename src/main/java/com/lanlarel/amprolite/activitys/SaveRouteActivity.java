/*
 * Collects a route plan (name, date and time range, weekly repeat, an all-users flag, an active
 * flag and an optional state and district) and submits it to a backend. Field clicks go through
 * onClick to selectItem, which opens date or time pickers or a DropDownActivity list. Picked list
 * items come back through onActivityResult to setDropDwon, which stores them in the shared stateID
 * and districtID fields. submitData validates, stopping at the first missing value, then sets
 * isAllUser and isActivate and starts SubmitRoute, whose background call reads those same activity
 * fields and whose onPostExecute shows the server's message.
 */
package com.lanlarel.amprolite.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.ServicesApi;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveRouteActivity extends BaseActivity  {
    RadioGroup rgAllUsers,rgIsActive;
    /**
     * An empty stateID or districtID means nothing has been chosen yet: the district picker will
     * not open without a state, and submitData rejects a plan with all-users set to No while
     * either is empty.
     */
    String title="",stateID = "", stateName = "", districtID = "",districtName = "";
    boolean isAllUser=false,isActivate=false;

    @Override
    protected void initClass() {
        Bundle bundle = initBundle();
        if (bundle!=null)
            title = bundle.getString("title","");
        initDefaultToolBar(title);

    }


    @Override
    protected void initViews() {
        setOnClickListener(R.id.etStartDate,R.id.etEndDate,R.id.etStartTime,R.id.etEndTime);
        setArrowOnEditText(R.id.etStartDate,R.id.etEndDate,R.id.etStartTime,R.id.etEndTime, R.id.etState, R.id.etDistrict);
        rgAllUsers = findViewById(R.id.rgAllUsers);
        rgIsActive = findViewById(R.id.rgIsActive);

        setOnClickListener(R.id.etStartDate, R.id.etEndDate, R.id.etStartTime, R.id.etEndTime, R.id.etState, R.id.etDistrict, R.id.btnSubmit);
        // The decision compares the button's visible text, so choosing "Yes" hides state and
        // district and any other label shows them; hidden fields keep any earlier picks, and those
        // ids are still sent with the request.
        rgAllUsers.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton radioButton = radioGroup.findViewById(checkedId);
                String value = radioButton.getText().toString();
                if(value.equals("Yes"))
                 hideVisibility(R.id.layout_etState, R.id.layout_etDistrict);
                else
                    showVisibility(R.id.layout_etState, R.id.layout_etDistrict);
            }
        });

    }


    @Override
    protected int getResourceId() {
        return R.layout.activity_save_route;
    }

    @Override
    protected void initAPI() {

    }

    @Override
    public void onClick(View view) {
        selectItem(view);
    }

    private void selectItem(View view)
    {
        // Built on every click, but only the state and district cases use it.
        Intent intent = new Intent(this,DropDownActivity.class);
        switch (view.getId())
        {
            case R.id.etStartDate:
                showDateAlert(R.id.etStartDate,true, false,false,"");
                break;

            case R.id.etEndDate:
                showToDate();
                break;
            case R.id.etStartTime:
                showTimeAlert(R.id.etStartTime);
                break;
            case R.id.etEndTime:
                showTimeAlert(R.id.etEndTime);
                break;
            case R.id.etState:
                intent.putExtra("title", "State");
                intent.putExtra("OtherTypeRequest", "other");
                intent.putExtra("stateId", "ab");
                intent.putExtra("DropDownTypeConstants", "SalesChannel/GetStates");
                // The request codes 1234 and 1235 only gate onActivityResult; which field gets
                // filled is decided by the DropDownTypeConstants value returned in the result.
                startActivityForResult(intent, 1234);
                break;
            case R.id.etDistrict:
                // Districts are listed per state, so the chosen stateID is passed on and the
                // picker is refused until a state exists.
                if (stateID.equalsIgnoreCase("")) {
                    setSnackbarCoordinate(R.id.activity_saveRoute, "Please select state");
                }else {
                    intent.putExtra("title", "District");
                    intent.putExtra("OtherTypeRequest", "other");
                    intent.putExtra("stateId", stateID);
                    intent.putExtra("DropDownTypeConstants", "SalesChannel/GetStateDistrict");
                    startActivityForResult(intent, 1235);
                }
                break;
            case R.id.btnSubmit:
                submitData();
                break;

        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // resultCode is not checked; a result with no intent, such as a cancelled picker, is
        // ignored by setDropDwon's null check.
        if (requestCode == 1234 || requestCode == 1235) {
            setDropDwon(intent);
        }
    }

    private void setDropDwon(Intent intent) {
        if (intent != null) {
            String id = intent.getStringExtra("Id");
            String name = intent.getStringExtra("Name");
            String DropDownTypeConstants = intent.getStringExtra("DropDownTypeConstants");

            // The result must carry DropDownTypeConstants with one of the two endpoint strings;
            // any other value leaves all fields unchanged.
            if (DropDownTypeConstants.equals("SalesChannel/GetStates")) {
                stateID = id;
                stateName = name;
                setTextOnEditText(R.id.etState, stateName);
                // A new state clears districtID so that a district from the previous state cannot
                // be submitted; the district text is left as is, so validation relies on
                // districtID, not on the field.
                districtID = "";
            } else if (DropDownTypeConstants.equals("SalesChannel/GetStateDistrict")) {
                districtID = id;
                districtName = name;
                setTextOnEditText(R.id.etDistrict, districtName);
            }
        }
    }
    /**
     * The end date can only be picked once a start date exists, and the start date text is passed
     * to showDateAlert along with the end field.
     */
    private void showToDate()
    {
        String strStartDate = getEditText(R.id.etStartDate);
        if (strStartDate.equals(""))
        {
            setSnackbarCoordinate(R.id.activity_saveRoute,"Please select from date");
        }else
            showDateAlert(R.id.etEndDate,true, false,true,strStartDate);
    }

    private void submitData()
    {
        String etNameOfPlan = getEditText(R.id.etNameOfPlan);
        String etStartDate = getEditText(R.id.etStartDate);
        String etEndDate = getEditText(R.id.etEndDate);
        String etStartTime = getEditText(R.id.etStartTime);
        String etEndTime =  getEditText(R.id.etEndTime);
        String etRepeatForWeak = getEditText(R.id.etRepeatForWeak);
        String allUsers = getSelectedRadioButton(R.id.rgAllUsers);
        String active = getSelectedRadioButton(R.id.rgIsActive);

        // Checks run in screen order and return at the first failure, so only one message shows at
        // a time; name and repeat errors are set on the field itself, the rest appear as a
        // snackbar.
        if (!validateString(etNameOfPlan)) {
            setError(R.id.etNameOfPlan, "Please enter route name");
            return;
        }
        if(!validateString(etStartDate)){
            setSnackbarCoordinate(R.id.activity_saveRoute, "Please select start date");
            return;
        }
        if(!validateString(etEndDate)){
            setSnackbarCoordinate(R.id.activity_saveRoute, "Please select end date");
            return;
        }
        if(!validateString(etStartTime)){
            setSnackbarCoordinate(R.id.activity_saveRoute, "Please select start time");
            return;
        }
        if(!validateString(etEndTime)){
            setSnackbarCoordinate(R.id.activity_saveRoute, "Please select end time");
            return;
        }
        // Only the exact text "No" (any case) requires state and district; any other selection
        // counts as all users and skips those checks.
        if(allUsers.equalsIgnoreCase("No")){
            isAllUser = false;
            if(!validateString(stateID)){
                setSnackbarCoordinate(R.id.activity_saveRoute, "Please select state");
                return;
            }
            if(!validateString(districtID)){
                setSnackbarCoordinate(R.id.activity_saveRoute, "Please select district");
                return;
            }
        }
        else{
            isAllUser = true;
        }

        if (!validateString(etRepeatForWeak)) {
            setError(R.id.etRepeatForWeak, "Please enter repeat for weak");
            return;
        }
        // Likewise, the plan is active unless "No" is selected.
        if(active.equalsIgnoreCase("No"))
            isActivate= false;
        else
            isActivate= true;
        hideSoftKeyboard();
        showProgressDialog();
        // The argument order is fixed: doInBackground reads params[0] to params[5] as name, start
        // date, end date, start time, end time and repeat, while the flags and ids are read from
        // activity fields.
        new SubmitRoute().execute(etNameOfPlan,etStartDate,etEndDate,etStartTime,
                etEndTime,etRepeatForWeak);
    }


    private class SubmitRoute extends AsyncTask<String, String, String>
    {
        ServicesApi servicesApi = new ServicesApi(SaveRouteActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any exception leaves result null, which onPostExecute reports as a connection
                // error.
                result = servicesApi.submitRoute(params[0], params[1], params[2], params[3], params[4], isAllUser, stateID, districtID, params[5], isActivate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dissmissProgressDialog();
            // The progress dialog is dismissed first in every case; a response without IsSuccess
            // or Message throws JSONException, which is only printed, so the user then sees no
            // message.
            if (result != null) {
                Log.d(TAG, result.toString());
                try {
                    boolean isSuccess = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");
                    if(isSuccess)
                        showToast(message);
                    else
                        setSnackbarCoordinate(R.id.activity_saveRoute,message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else
                alertConnectionError(false);
        }
    }

}
