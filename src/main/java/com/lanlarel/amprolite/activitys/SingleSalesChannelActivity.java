/*
 * Shows the details of one sales channel, fetched from the server by the id passed in the starting
 * Intent, and lets the user approve, reject or update it, or record its location. initAPI runs
 * SingleSalesData, whose JSON result is parsed with Gson and bound to the views by the two setData
 * overloads. isPending chooses between the approve/reject panel and the update/location panel.
 * Approve and reject both end in ApprovedAndReject; on success, confirmDialog returns result 1233,
 * broadcasts an update and finishes. The edit screen and UpdateChannelLocation both lead back to
 * initAPI for a fresh reload. The running task fields are cancelled in onDestroy.
 */
package com.lanlarel.amprolite.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.SalesChannelContactsObjects;
import com.lanlarel.amprolite.models.SingleSalesChannelObjects;
import com.lanlarel.amprolite.models.SingleSalesChannelResponse;
import com.lanlarel.amprolite.utils.GPSTracker;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleSalesChannelActivity extends BaseActivity {

    CoordinatorLayout activity_single_sales_channel;

    /**
     * Stays 0 when the Intent lacks the extra; every server call in this class sends this id.
     */
    int salesChannelId = 0;
    /**
     * Read only by setData to decide which action panel is shown.
     */
    boolean isPending = false;

    /**
     * Each task is kept in a field so onDestroy can cancel it if it is still running; a new call
     * overwrites the field, so only the latest instance is reachable.
     */
    SingleSalesData singleSalesData;
    ApprovedAndReject approvedAndReject;
    UpdateChannelLocation updateChannelLocation;
    /**
     * rejectionReasonId stays empty until DropDownActivity returns a reason; rejectSalesChannel
     * refuses to go on while it is empty, and the value is sent as the fourth argument of a
     * rejection.
     */
    String rejectionReasonId = "", rejectionReasonName = "";

    /**
     * Photo URLs are set only by the view-binding setData and read by the click handlers, which
     * ask for a zoomed view of them.
     */
    String inSidePhoto = "", outSidePhoto = "", ownerPhoto = "", idProofPhoto = "";
    //region ActivityOverrideMethod

    @Override
    protected int getResourceId() {
        return R.layout.activity_single_sales_channel;
    }

    @Override
    protected void initClass() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras fall back to defaults (0 and false) when absent, so a missing id still
            // triggers a request with "0".
            salesChannelId = intent.getIntExtra("salesChannelId", 0);
            isPending = intent.getBooleanExtra("isSalesPending", false);
        }
        initDefaultToolBar("Details");
        // Started at creation and stopped in onDestroy, so location can be collected before the
        // user taps the location button.
        startServiceForLocation();
    }

    @Override
    protected void initViews() {
        activity_single_sales_channel = findViewById(R.id.activity_single_sales_channel);
        // The reason field opens a picker screen instead of taking typed text, and every listed
        // view routes its clicks through onClick to clickEvent.
        setArrowOnEditText(R.id.etSingleSaleReason);
        setOnClickListener(R.id.ivSingleSaleInsidePhoto, R.id.ivSingleSaleOutsidePhoto,
                R.id.ivSingleSaleOwnerPhoto, R.id.ivSingleSaleIdPhoto, R.id.etSingleSaleReason, R.id.btnSingleSaleApproved,
                R.id.btnSingleSaleReject, R.id.btnSingleSaleUpdateLocation, R.id.btnSingleSaleUpdate
        );
    }

    @Override
    protected void initAPI() {
        if (isInternetConnected()) {
            // The content stays hidden behind the progress bar; SingleSalesData hides the bar, but
            // only a non-empty successful response shows the content again.
            hideVisibility(R.id.sv_singleSalesChannel);
            showVisibility(R.id.pb_singleChannel);
            singleSalesData = new SingleSalesData();
            // A new task is created on each call because an AsyncTask instance can execute only
            // once; this path also runs again after the edit screen returns and after a location
            // update.
            singleSalesData.execute(String.valueOf(salesChannelId));
        } else {
            alertInternetError(false);
        }
    }

    @Override
    protected void onDestroy() {
        // cancel(true) on a running AsyncTask routes it to onCancelled instead of onPostExecute,
        // so its view updates and dialogs do not run after destroy.
        if (singleSalesData != null && singleSalesData.getStatus() == AsyncTask.Status.RUNNING) {
            singleSalesData.cancel(true);
        }
        if (approvedAndReject != null && approvedAndReject.getStatus() == AsyncTask.Status.RUNNING) {
            approvedAndReject.cancel(true);
        }
        if (updateChannelLocation != null && updateChannelLocation.getStatus() == AsyncTask.Status.RUNNING) {
            updateChannelLocation.cancel(true);
        }
        // Pairs with startServiceForLocation in initClass.
        stopServicesFroLocation();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 101 is the request code updateLocation passes to requestPermission; once the
            // permission answer comes back, the location service is started again.
            case 101:
                startServiceForLocation();
                break;
        }
    }

    //endregion

    //region OverRideMethod

    @Override
    public void onClick(View view) {
        clickEvent(view);
    }

    //endregion

    //region Events

    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btnSingleSaleUpdateLocation:
                updateLocation();
                break;
            // Request code 1236 brings the chosen reason back through onActivityResult to
            // setDropDwon. That method checks the returned "dropDownType" against the same "Reason
            // For Reject" value sent here.
            case R.id.etSingleSaleReason:
                Intent intent = new Intent(SingleSalesChannelActivity.this, DropDownActivity.class);
                intent.putExtra("title", "Rejection Reason");
                intent.putExtra("OtherTypeRequest", "same");
                intent.putExtra("DropDownType", "Reason For Reject");
                startActivityForResult(intent, 1236);
                break;

            // Approval asks only for confirmation; unlike rejection, it does not require a reason
            // or remarks.
            case R.id.btnSingleSaleApproved:
                confirmationDialog("Confirmation", "Are you sure, you want to submit this Channel?");
                break;

            case R.id.btnSingleSaleReject:
                rejectSalesChannel();
                break;

            // The edit screen is opened for this same channel id; its result (code 1257) reloads
            // the details whatever the result code.
            case R.id.btnSingleSaleUpdate:
                Intent updateIntent = new Intent(this, CreateSalesChannelActivity.class);
                updateIntent.putExtra("title", "Update Channel");
                updateIntent.putExtra("isCaptureVisite", false);
                updateIntent.putExtra("isUpdateChannel", true);
                updateIntent.putExtra("salesChannelId", salesChannelId);
                startActivityForResult(updateIntent, 1257);
                break;

            case R.id.ivSingleSaleInsidePhoto:
                // A tap does nothing unless setData has stored a usable URL for that photo.
                if (validStringValue(inSidePhoto)) {
                    utilsManager.zoomImageWithUrl(inSidePhoto);
                }
                break;
            case R.id.ivSingleSaleOutsidePhoto:
                if (validStringValue(outSidePhoto)) {
                    utilsManager.zoomImageWithUrl(outSidePhoto);
                }
                break;
            case R.id.ivSingleSaleOwnerPhoto:
                if (validStringValue(ownerPhoto)) {
                    utilsManager.zoomImageWithUrl(ownerPhoto);
                }
                break;
            case R.id.ivSingleSaleIdPhoto:
                if (validStringValue(idProofPhoto)) {
                    utilsManager.zoomImageWithUrl(idProofPhoto);
                }
                break;
        }

    }

    /**
     * Both API-level branches do the same checks. A settings prompt appears if GPS is unavailable,
     * and a waiting message appears while either coordinate prints as "0.0". Otherwise a progress
     * dialog is shown and UpdateChannelLocation is started. Only Lollipop and later check and
     * request permission 101 first.
     */
    private void updateLocation() {
        gpsTracker = new GPSTracker(SingleSalesChannelActivity.this);

        if (isInternetConnected()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (utilsManager.checkPermission(101)) {
                    if (gpsTracker.canGetLocation()) {
                        String strLatitude = String.valueOf(latitude);
                        String strLongitude = String.valueOf(longitude);
                        // The coordinates are compared as text, so only a value whose string form
                        // is exactly "0.0" (such as a numeric zero) counts as "no fix yet"; for
                        // example 0.0 and 77.2 shows the waiting snackbar.
                        if (strLatitude.equals("0.0") || strLongitude.equals("0.0")) {
                            setSnackbarCoordinate(R.id.activity_single_sales_channel, getString(R.string.message_for_location_waiting));
                        } else {
                            showProgressDialog();
                            updateChannelLocation = new UpdateChannelLocation();
                            updateChannelLocation.execute(strLatitude, strLongitude);
                        }
                    } else {
                        gpsTracker.showSettingsAlert();
                    }
                } else {
                    // The user is not asked for the location again here;
                    // onRequestPermissionsResult restarts the service, and the user must tap the
                    // button a second time.
                    utilsManager.requestPermission(101);
                }

            } else {
                if (gpsTracker.canGetLocation()) {
                    String strLatitude = String.valueOf(latitude);
                    String strLongitude = String.valueOf(longitude);
                    if (strLatitude.equals("0.0") || strLongitude.equals("0.0")) {
                        setSnackbarCoordinate(R.id.activity_single_sales_channel, getString(R.string.message_for_location_waiting));
                    } else {
                        showProgressDialog();
                        updateChannelLocation = new UpdateChannelLocation();
                        updateChannelLocation.execute(strLatitude, strLongitude);
                    }
                } else {
                    gpsTracker.showSettingsAlert();
                }
            }
        } else {
            alertInternetError(false);
        }
    }

    /**
     * This runs from the confirm button of confirmationDialog. The argument order is id, status,
     * remarks, reason id; approval sends status "1" with reason "0", and rejection in
     * confirmDialog sends "2" with the picked reason id.
     */
    private void approvedSales() {
        String remarks = getEditText(R.id.etSingleSaleRemarks);
        if (isInternetConnected()) {
            showProgressDialog();
            approvedAndReject = new ApprovedAndReject();
            approvedAndReject.execute(String.valueOf(salesChannelId), "1", remarks, "0");
        } else {
            alertInternetError(false);
        }
    }

    private void rejectSalesChannel() {
        String remarks = getEditText(R.id.etSingleSaleRemarks);

        // The reason is checked before the remarks, so with both missing only the reason message
        // appears.
        if (rejectionReasonId.equals("")) {
            setSnackbarCoordinate(R.id.activity_single_sales_channel, "Please select rejection reason");
        } else if (remarks.equals("")) {
            setSnackbarCoordinate(R.id.activity_single_sales_channel, "Please enter remarks");
        } else {
            // isClose false makes confirmDialog use the layout with a cancel icon, and its button
            // sends the rejection.
            confirmDialog("Confirmation", "Are you sure, you want reject this Channel?", false, remarks);
        }
    }

    //endregion

    //region DropDownChange

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both cases ignore resultCode; a cancelled picker reaches setDropDwon with whatever data
        // came back, which is why that method checks for null.
        switch (requestCode) {
            case 1236:
                setDropDwon(data);
                break;

            case 1257:
                initAPI();
                break;
        }
    }

    private void setDropDwon(Intent data) {
        // The reason id and name are replaced only when the returned type matches the
        // reject-reason request, so an earlier choice survives a cancelled pick.
        if (data != null && data.getStringExtra("dropDownType").equals("Reason For Reject")) {
            rejectionReasonId = data.getStringExtra("Id");
            rejectionReasonName = data.getStringExtra("Name");
            setText(R.id.etSingleSaleReason, rejectionReasonName);
        }
    }

    //endregion

    //region CallBack

    private void setData(JSONObject result) {
        Gson gson = new Gson();
        // Parsed by way of the JSON text into SingleSalesChannelResponse; only the first element
        // of its data list is shown.
        SingleSalesChannelResponse response = gson.fromJson(result.toString(), SingleSalesChannelResponse.class);
        if (response.isSuccess()) {
            if (response.getData() != null && response.getData().size() > 0) {
                showVisibility(R.id.sv_singleSalesChannel);
                setData(response.getData().get(0));
            } else {
                setSnackbarCoordinate(R.id.activity_single_sales_channel, response.getMessage());
            }
        } else {
            setSnackbarCoordinate(R.id.activity_single_sales_channel, response.getMessage());
        }
    }

    //endregion

    //region DataBindings

    private void setData(SingleSalesChannelObjects singleSalesChannelObjects) {
        // Pending channels show only the approve/reject panel. Others show the update panel, where
        // the update button is enabled only when getUpdateEnable() is exactly 1.
        if (isPending) {
            showVisibility(R.id.llSingleSaleAccept);
            hideVisibility(R.id.ll_singleSalesUpdate);
        } else {
            hideVisibility(R.id.llSingleSaleAccept);
            showVisibility(R.id.ll_singleSalesUpdate);
            if (singleSalesChannelObjects.getUpdateEnable() == 1) {
                setButtonDisableEnable(R.id.btnSingleSaleUpdate, true);
                setButtonBackground(R.id.btnSingleSaleUpdate, R.drawable.button_selected_close);
            } else {
                setButtonDisableEnable(R.id.btnSingleSaleUpdate, false);
                setButtonBackground(R.id.btnSingleSaleUpdate, R.drawable.button_disable_select);
            }

            // Once the channel has both a latitude and a longitude, the location button is
            // disabled, so a location can be set only while one of them is missing.
            if (validStringValue(singleSalesChannelObjects.getLat()) && validStringValue(singleSalesChannelObjects.getLng())) {
                setButtonDisableEnable(R.id.btnSingleSaleUpdateLocation, false);
                setButtonBackground(R.id.btnSingleSaleUpdateLocation, R.drawable.button_disable_select);
            } else {
                setButtonDisableEnable(R.id.btnSingleSaleUpdateLocation, true);
                setButtonBackground(R.id.btnSingleSaleUpdateLocation, R.drawable.button_selected_default);
            }
        }

        setText(R.id.tvSingleSaleOwnerName, singleSalesChannelObjects.getChannelOwnerName());
        // The id shown comes from the Intent, not from the response.
        setText(R.id.tvSingleSaleId, String.valueOf(salesChannelId));
        setText(R.id.tvSingleSaleNature, singleSalesChannelObjects.getNatureOfChannel());
        setText(R.id.tvSingleSaleName, singleSalesChannelObjects.getChannelName());

        setText(R.id.tvSingleSaleOwnerNumber, singleSalesChannelObjects.getContactNo());
        setText(R.id.tvSingleSaleChannelType, singleSalesChannelObjects.getChannelTypeName());
        setText(R.id.tvSingleSaleChannelCate, singleSalesChannelObjects.getChannelCategoryName());
        setText(R.id.tvSingleSaleOtherCate, singleSalesChannelObjects.getOtherCategoryName());

        setText(R.id.tvSingleSaleFatherName, singleSalesChannelObjects.getOwnerFatherName());
        setText(R.id.tvSingleSaleGST, singleSalesChannelObjects.getGSTIN());
        setText(R.id.tvSingleSaleRemarks, singleSalesChannelObjects.getRemarks());

        // Empty values and the literal text "null" are skipped, so the view keeps the text it
        // already had, from the layout or an earlier load.
        if (singleSalesChannelObjects.getAlternateContactNo() != null &&
                !singleSalesChannelObjects.getAlternateContactNo().equals("") &&
                !singleSalesChannelObjects.getAlternateContactNo().equals("null")) {
            setText(R.id.tvSingleSaleAlterContact, singleSalesChannelObjects.getAlternateContactNo());
        }

        if (singleSalesChannelObjects.getEMail() != null &&
                !singleSalesChannelObjects.getEMail().equals("") &&
                !singleSalesChannelObjects.getEMail().equals("null")) {
            setText(R.id.tvSingleSaleEmail, singleSalesChannelObjects.getEMail());
        }

        setText(R.id.tvSingleSaleAdhar, singleSalesChannelObjects.getAadharCardNo());
        setText(R.id.tvSingleSaleVillname, singleSalesChannelObjects.getVillageName());
        setText(R.id.tvSingleSaleGram, singleSalesChannelObjects.getGramPanchayat());
        setText(R.id.tvSingleSaleTehsil, singleSalesChannelObjects.getTehsil());
        setText(R.id.tvSingleSaleState, singleSalesChannelObjects.getStateName());
        setText(R.id.tvSingleSaleDistrict, singleSalesChannelObjects.getDistrictName());
        setText(R.id.tvSingleSalePostOff, singleSalesChannelObjects.getPostOffice());
        setText(R.id.tvSingleSalePincode, singleSalesChannelObjects.getPinCode());

        setText(R.id.tvSingleSaleStatus, singleSalesChannelObjects.getCurrentStatus());
        setText(R.id.tvSingleSaleTieupCode, singleSalesChannelObjects.getTieUpCode());
        setText(R.id.tvSingleSaleAgentCode, singleSalesChannelObjects.getAgentCode());
        setText(R.id.tvSingle32, singleSalesChannelObjects.getUniqueKeyLabel());
        setText(R.id.tvSingleSalePan, singleSalesChannelObjects.getPanCardNo());
        initContactLayout(singleSalesChannelObjects.getSalesChannelContacts(), R.id.llSingleSaleContactDetails);

        // The URLs are saved for the zoom handlers in clickEvent, while the same values fill the
        // four thumbnails.
        inSidePhoto = singleSalesChannelObjects.getInSidePhoto();
        outSidePhoto = singleSalesChannelObjects.getOutSidePhoto();
        ownerPhoto = singleSalesChannelObjects.getOwnerPhoto();
        idProofPhoto = singleSalesChannelObjects.getIdProofPhoto();
        loadImageWithoutUrl(R.id.ivSingleSaleInsidePhoto, singleSalesChannelObjects.getInSidePhoto());
        loadImageWithoutUrl(R.id.ivSingleSaleOutsidePhoto, singleSalesChannelObjects.getOutSidePhoto());
        loadImageWithoutUrl(R.id.ivSingleSaleOwnerPhoto, singleSalesChannelObjects.getOwnerPhoto());
        loadImageWithoutUrl(R.id.ivSingleSaleIdPhoto, singleSalesChannelObjects.getIdProofPhoto());
    }

    /**
     * Serves two cases. With isClose false, it confirms a rejection and its button sends it. With
     * isClose true, it shows the server's success message and its button closes the screen.
     * remarks is used only in the rejection case.
     */
    public void confirmDialog(String Title, String Message, boolean isClose, String remarks) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View convertView;
        ImageView imageView = null;

        if (isClose) {
            convertView = View.inflate(this, R.layout.layout_dialog_for_confirmation, null);
        } else {
            convertView = View.inflate(this, R.layout.layout_alert_delete_conf, null);
            imageView = convertView.findViewById(R.id.ivAlertCancel);
        }
        builder.setView(convertView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        // The window background is made transparent so only the inflated layout's own background
        // is drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textViewTitle = convertView.findViewById(R.id.tvAlertTitle);
        // An empty title leaves the layout's own title text in place.
        if (!Title.equals("")) {
            textViewTitle.setText(Title);
        }
        TextView textViewMessage = convertView.findViewById(R.id.tvAlertMessage);
        textViewMessage.setText(Message);

        // Only the rejection layout has the cancel icon; the success layout can be closed only
        // through its button.
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }

        Button btn = convertView.findViewById(R.id.btnAlertCancel);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The screen that started this one gets result 1233 with a "data" extra, and any
                // receiver of "BROADCAST_ACTION" is told through isUpdate that a channel changed,
                // before the screen closes.
                if (isClose) {
                    Intent intent = new Intent();
                    intent.putExtra("data", "data");
                    setResult(1233, intent);
                    Intent updateBroadcast = new Intent("BROADCAST_ACTION");
                    updateBroadcast.putExtra("isUpdate", true);
                    sendBroadcast(updateBroadcast);
                    finish();
                } else {
                    // Connectivity is checked again on confirm because time may have passed since
                    // the dialog opened.
                    if (isInternetConnected()) {
                        showProgressDialog();
                        approvedAndReject = new ApprovedAndReject();
                        approvedAndReject.execute(String.valueOf(salesChannelId), "2", remarks, rejectionReasonId);
                    } else {
                        alertInternetError(false);
                    }
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Approval confirmation. Cancel closes the dialog. The btnAlertCancel button closes it and
     * calls approvedSales, which sends the approval.
     */
    public void confirmationDialog(String Title, String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater;
        View convertView;
        ImageView imageView;
        inflater = LayoutInflater.from(this);
        convertView = inflater.inflate(R.layout.layout_alert_delete_conf, null);
        builder.setView(convertView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        imageView = convertView.findViewById(R.id.ivAlertCancel);
        TextView textViewTitle = convertView.findViewById(R.id.tvAlertTitle);
        if (!Title.equals("")) {
            textViewTitle.setText(Title);
        }

        TextView textViewMessage = convertView.findViewById(R.id.tvAlertMessage);
        textViewMessage.setText(Message);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        Button btn = convertView.findViewById(R.id.btnAlertCancel);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                approvedSales();
            }
        });
        alertDialog.show();
    }


    /**
     * Existing rows are removed first because the details are reloaded after updates, and reusing
     * the container would otherwise repeat every contact. The header and container are made
     * visible only inside the loop, so an empty list leaves them as they were.
     */
    void initContactLayout(List<SalesChannelContactsObjects> contactObjects, int layout) {
        LayoutInflater inflater;
        View convertView;
        LinearLayout linearLayout = findView(layout);
        linearLayout.removeAllViews();

        for (int i = 0; i < contactObjects.size(); i++) {
            showVisibility(R.id.llSingleContact, R.id.llSingleSaleContactDetails);
            inflater = LayoutInflater.from(this);
            // Inflating against the container with attach false gives the row the container's
            // layout params; it is added explicitly below.
            convertView = inflater.inflate(R.layout.layout_contact_details, linearLayout, false);
            setText(R.id.tvSingleSaleContactName, contactObjects.get(i).getContactName(), convertView);
            setText(R.id.tvSingleSaleContactNumber, contactObjects.get(i).getContactNumber(), convertView);
            setText(R.id.tvSingleSaleContactType, contactObjects.get(i).getContactType(), convertView);
            setText(R.id.tvSingleSaleContactAadhaarNumber, contactObjects.get(i).getAadharCardNo(), convertView);

            linearLayout.addView(convertView);
        }
    }
    //endregion

    //region AsyncTaskClass

    @SuppressLint("StaticFieldLeak")
    private class SingleSalesData extends AsyncTask<String, String, String> {

        /**
         * Built when the task is created on the UI thread, before execute is called.
         */
        ServicesApi servicesApi = new ServicesApi(SingleSalesChannelActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                result = servicesApi.getChannelStatus(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress bar is hidden in every outcome; the content view is shown only by
            // setData on success.
            hideVisibility(R.id.pb_singleChannel);
            if (result != null) {
                Log.d(TAG, result.toString());
                setData(result);
            } else {
                alertConnectionError(false);
            }
        }
    }

    /**
     * params are channel id, status ("1" approve, "2" reject), remarks and reason id, in the order
     * approvedSales and confirmDialog pass them.
     */
    @SuppressLint("StaticFieldLeak")
    private class ApprovedAndReject extends AsyncTask<String, String, String> {

        ServicesApi servicesApi = new ServicesApi(SingleSalesChannelActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                result = servicesApi.approvedAndRejectSales(params[0], params[1], params[2], params[3]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgressDialog();
            if (result != null) {
                Log.d(TAG, result.toString());
                boolean isSuccess;
                String message;
                try {
                    // A response missing "IsSuccess" or "Message" throws JSONException, which is
                    // only printed, so the user sees no message after the progress dialog closes.
                    isSuccess = result.getBoolean("IsSuccess");
                    message = result.getString("Message");
                    if (isSuccess) {
                        // Success reuses confirmDialog with isClose true, so confirming the
                        // message ends the screen and reports the change.
                        confirmDialog("Message", message, true, "");
                    } else {
                        setSnackbarCoordinate(R.id.activity_single_sales_channel, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                utilsManager.alertConnectionError(false);
            }
        }
    }

    /**
     * Sends the channel's new coordinates. Latitude is params[0] and longitude params[1], while
     * the id is read directly from salesChannelId.
     */
    @SuppressLint("StaticFieldLeak")
    private class UpdateChannelLocation extends AsyncTask<String, String, String> {

        ServicesApi servicesApi = new ServicesApi(SingleSalesChannelActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                result = servicesApi.updateChannelLocation(salesChannelId, params[0], params[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgressDialog();
            if (result != null) {
                Log.d(TAG, result.toString());
                String message;
                try {
                    message = result.getString("Message");
                    // The server message is shown whatever it says. The reload that follows
                    // refreshes the details, so the location button is disabled once the server
                    // reports both coordinates.
                    showToast(message);
                    initAPI();
                } catch (Exception e) {
                    // If "Message" is missing, getString throws before initAPI, so the details are
                    // not reloaded.
                    e.printStackTrace();
                }
            } else {
                alertConnectionError(false);
            }
        }
    }
    //endregion
}
