/*
 * Collects a name, a number and a user type. initClass reads the earlier name and number from the
 * launch bundle, and initViews puts them back in the text fields. The user type is picked through
 * DropDownActivity under request 1251 and kept as an id and a name. applyFilter reads the fields
 * back when Apply is pressed.
 */
package com.lanlarel.amprolite.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lanlarel.amprolite.R;

/**
 * Filter for the reset-password list. It returns a name, number and user type id in a 1237 result.
 */
public class FilterResetPasswordActivity extends BaseActivity {
    String title = "Filter";
    /**
     * userTypeId and userTypeName keep the last picked user type; id keeps the last id returned by
     * any dropdown reply.
     */
    String name = "", number = "", employeeType = "", userTypeId = "", userTypeName = "", id = "";

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_filterApply:
                applyFilter();
                break;
            case R.id.btn_filterClear:
                clearFiltter();
                break;
            case R.id.etEmployeeType:
                Intent intentDropdown = new Intent(this, DropDownActivity.class);
                intentDropdown.putExtra("title", "User Type");
                intentDropdown.putExtra("OtherTypeRequest", "same");
                intentDropdown.putExtra("stateId", "ab");
                intentDropdown.putExtra("DropDownTypeConstants", "User Type");
                // Request code 1251 is the only one onActivityResult passes on.
                startActivityForResult(intentDropdown, 1251);
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // setDropDwon checks for null data itself, so a cancelled picker changes nothing.
        if (requestCode == 1251)
            setDropDwon(data);
        else Log.d(TAG, "Not Found");
    }

    private void setDropDwon(Intent data) {
        if (data != null) {
            String dropDownTypeConstants = data.getStringExtra("DropDownTypeConstants");

            id = data.getStringExtra("Id");
            String name = data.getStringExtra("Name");
            // Only the "User Type" reply is applied; any other type leaves the user type fields
            // unchanged.
            switch (dropDownTypeConstants) {
                case "User Type":

                    userTypeId = id;
                    userTypeName = name;
                    setText(R.id.etEmployeeType, userTypeName);
                    break;
            }
        }
    }

    /**
     * Only the three text fields are emptied, and userTypeId keeps its value. applyFilter covers
     * this by looking at the text of the type field.
     */
    private void clearFiltter() {
        setEditTextEmpty(R.id.etEmployeeAddNumber, R.id.etEmployeeAddName,
                R.id.etEmployeeType);
    }

    private void applyFilter() {
        name = getEditText(R.id.etEmployeeAddName);
        number = getEditText(R.id.etEmployeeAddNumber);
        employeeType = getEditText(R.id.etEmployeeType);

        Intent intent = new Intent();
        // The name and number travel under the keys "from_date" and "to_date", the same keys
        // initClass reads back.
        intent.putExtra("from_date", name);
        intent.putExtra("to_date", number);
        // If a type was picked and then cleared, the type text is empty and "" is sent instead of
        // the stale userTypeId; otherwise the picked id is sent.
        intent.putExtra("employee_type", employeeType.isEmpty() ? "" : userTypeId);
        setResult(1237, intent);
        finish();
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_filter_reset_password;
    }

    @Override
    protected void initAPI() {

    }

    @Override
    protected void initClass() {

        Bundle bundle = initBundle();

        if (bundle != null) {
            name = bundle.getString("from_date");
            number = bundle.getString("to_date");
            employeeType = bundle.getString("employee_type");
        }

        initDefaultToolBar(title);
    }

    @Override
    protected void initViews() {
        // Only the name and number are written back; the type field keeps its arrow and waits for
        // a new pick.
        setEditText(R.id.etEmployeeAddName, name);
        setEditText(R.id.etEmployeeAddNumber, number);

        setOnClickListener(R.id.btn_filterApply, R.id.btn_filterClear, R.id.etEmployeeType);
        setArrowOnEditText(R.id.etEmployeeType);
    }
}
