/*
 * Collects a leave-availability filter and returns it with result code 1253. The filter is a
 * from/to date pair plus an optional employee picked from the DropDownActivity "Reporties" list.
 * initClass reads the title, dates and employee from the launch bundle; initViews writes them back
 * and wires the taps that onClick routes. An employeeId of "0" with an empty name means no
 * employee is chosen. The clear icon is visible only while an employee is set, and the arrow
 * drawable on the name field is swapped to match.
 */
package com.lanlarel.amprolite.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.UtilsManager;

public class FilterLeaveAvailityActivity extends BaseActivity {
    String title = "";
    /**
     * "0" means no employee. The id is kept as a String even though the dropdown returns it as an
     * int.
     */
    String employeeId = "0", employeeName = "";
    String fromDate = "";
    String toDate = "";

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_filterFromDateIcon:
                // The from-date picker gets an empty last argument, unlike the to-date picker,
                // which receives the from date.
                showDateAlert(R.id.et_filterFromDate, true, false, false, "");
                break;
            case R.id.tv_filterToDateIcon:
                selectToDate();
                break;
            case R.id.etLeaveAvailEmpname:
                Intent intentDropdown = new Intent(this, DropDownActivity.class);
                intentDropdown.putExtra("title", "Employee Name");
                intentDropdown.putExtra("OtherTypeRequest", "same");
                intentDropdown.putExtra("stateId", "ab");
                intentDropdown.putExtra("DropDownTypeConstants", "Reporties");
                // Request code 1238 is the only one onActivityResult acts on.
                startActivityForResult(intentDropdown, 1238);
                break;
            case R.id.imgBtnLeaveAvailClear:
                // The same reset as in clearAllFilter, but the dates are left unchanged.
                setEditTextEmpty(R.id.etLeaveAvailEmpname);
                employeeId = "0";
                employeeName = "";
                hideVisibility(R.id.imgBtnLeaveAvailClear);
                setArrowOnEditText(R.id.etLeaveAvailEmpname);
                break;
            case R.id.btn_filterClear:
                clearAllFilter();
                break;
            case R.id.btn_filterApply:
                applyFilter();
                break;
        }
    }

    private void selectToDate() {
        String fromDate = getEditText(R.id.et_filterFromDate);
        // With no from date the user is prompted; otherwise the to-date picker receives the
        // from-date text as its last argument.
        if (fromDate.equals("")) {
            setSnackbarCoordinate(R.id.activity_filterLeave, "Please select from date");
        } else
            showDateAlert(R.id.et_filterToDate, true, false, true, fromDate);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1238) {
            if (data != null) {
                setDropDwon(data);
            }
        } else {
            Log.d(TAG, "Not Found");
        }
    }

    private void setDropDwon(Intent intent) {
        // The reply echoes the "DropDownTypeConstants" key sent with the request, and only
        // "Reporties" is handled.
        String dropDownType = intent.getStringExtra("DropDownTypeConstants");

        if (dropDownType.equals("Reporties")) {
            // The int extra defaults to 0, so a reply without an id gives "0", the same as no
            // selection; an id of 42 becomes "42".
            employeeId = String.valueOf(intent.getIntExtra("employee_id", 0));
            employeeName = intent.getStringExtra("employee_name");
            setEditText(R.id.etLeaveAvailEmpname, employeeName);
            showVisibility(R.id.imgBtnLeaveAvailClear);
            setArrowRemoveOnEditText(R.id.etLeaveAvailEmpname);
        }
    }

    private void clearAllFilter() {
        // Clearing sets both dates to getCurrentDate, not to empty, so applying right after a
        // clear sends a one-day range.
        fromDate = getCurrentDate();
        toDate = getCurrentDate();
        setEditText(R.id.et_filterFromDate, fromDate);
        setEditText(R.id.et_filterToDate, toDate);
        setEditTextEmpty(R.id.etLeaveAvailEmpname);
        employeeId = "0";
        employeeName = "";
        hideVisibility(R.id.imgBtnLeaveAvailClear);
        setArrowOnEditText(R.id.etLeaveAvailEmpname);

    }

    private void applyFilter() {
        String fromDate = getEditText(R.id.et_filterFromDate);
        String toDate = getEditText(R.id.et_filterToDate);
        // If both dates are set, compareTwoDate with the "dd-MMM-yyyy" pattern must return true or
        // the apply is refused. A set from date with an empty to date prompts for the to date.
        // With an empty from date no check runs and both values are sent as they are.
        if (fromDate != null && !fromDate.equalsIgnoreCase("")) {
            if (toDate != null && !toDate.equalsIgnoreCase("")) {
                if (!UtilsManager.compareTwoDate(fromDate, toDate, "dd-MMM-yyyy")) {
                    setSnackbarCoordinate(R.id.activity_filterLeave, "To Date should be greater then from From Date");
                    return;
                }
            } else if (toDate != null) {
                setSnackbarCoordinate(R.id.activity_filterLeave, "Please select to date");
                return;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("from_date", fromDate);
        intent.putExtra("to_date", toDate);
        intent.putExtra("employee_id", employeeId);
        intent.putExtra("employee_name", employeeName);
        // The caller must check for result code 1253 to read these extras.
        setResult(1253, intent);
        finish();
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_filter_leave_availity;
    }

    @Override
    protected void initAPI() {

    }

    @Override
    protected void initClass() {

        Bundle bundle = initBundle();
        if (bundle != null) {
            title = bundle.getString("title");
            // Missing keys give null from getString, and initViews skips null values.
            fromDate = bundle.getString("from_date");
            toDate = bundle.getString("to_date");
            employeeId = bundle.getString("employee_id");
            employeeName = bundle.getString("employee_name");
        }
        initDefaultToolBar(title);
    }

    @Override
    protected void initViews() {
        setOnClickListener(R.id.tv_filterFromDateIcon, R.id.tv_filterToDateIcon, R.id.etLeaveAvailEmpname,
                R.id.imgBtnLeaveAvailClear, R.id.btn_filterClear, R.id.btn_filterApply);
        // The arrow is set first and is then removed below only when a saved employee name is
        // shown.
        setArrowOnEditText(R.id.etLeaveAvailEmpname);
        if (fromDate != null)
            setEditText(R.id.et_filterFromDate, fromDate);
        if (toDate != null)
            setEditText(R.id.et_filterToDate, toDate);
        // Only a non-empty saved name restores the employee field and shows the clear icon.
        if (employeeName != null && employeeId != null) {
            if (!employeeName.equalsIgnoreCase("")) {
                setEditText(R.id.etLeaveAvailEmpname, employeeName);
                showVisibility(R.id.imgBtnLeaveAvailClear);
                setArrowRemoveOnEditText(R.id.etLeaveAvailEmpname);
            }
        }

    }
}
