/*
 * Collects the filter choices for the channel list and returns them to the screen that opened it.
 * The choices are a date range, a channel type, search text, an own/all toggle, a current/last
 * location toggle and a radius. initClass reads earlier choices from the launch extras, initViews
 * puts them back on screen, and onClick routes each tap. The channel type comes back from
 * DropDownActivity through request 1232 and onActivityResult. applyFilter turns placeholders into
 * empty values and finishes with the same extra keys that initClass reads, so the caller can pass
 * them back on the next launch.
 */
package com.lanlarel.amprolite.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.GPSTracker;

public class FilterChannelActivity extends BaseActivity {

    GPSTracker gpsTracker;
    String lat, lng;

    /**
     * Taken from the launch extras; the value "1585" makes initViews show the radius and location
     * rows instead of the search and channel type rows.
     */
    String pageId = "";
    String channelTypeId = "";
    String channelTypeName = "";
    String searcKey = "";
    /**
     * "1" while tvFilterChannelTypeOwnSociety is selected and "2" while
     * tvFilterChannelTypeAllSociety is; it is set only through setSelected.
     */
    String isOwn = "1";
    /**
     * "1" for tvFilterChannelCurrentLocation and "2" for tvFilterChannelLastLocation; it is set
     * only through setLocationSelected.
     */
    String isLocation = "1";
    String fromDate = "";
    String toDate = "";
    /**
     * applyFilter sends an empty radius as "0.0", and initViews leaves the box blank when "0.0"
     * comes back, so "no radius" survives a round trip as an empty field.
     */
    String radius = "";

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvFilterFromDateSelect:
                showDateAlertTextView(R.id.tvFilterFromDate, true, true, false, "");
                break;
            case R.id.tvFilterToDateSelect:
                // The to-date picker opens only after a from date has been chosen.
                selectToDate();
                break;
            case R.id.tvFilterChannelTypeSelect:
                Intent intent = new Intent(this, DropDownActivity.class);
                intent.putExtra("title", "Channel Type");
                intent.putExtra("OtherTypeRequest", "other");
                intent.putExtra("stateId", "ab");
                intent.putExtra("DropDownType", "SalesChannel/GetChannelType");
                // The request code 1232 must match the check in onActivityResult, or the chosen
                // channel type is dropped.
                startActivityForResult(intent, 1232);
                break;
            case R.id.tvFilterChannelTypeOwnSociety:
                setSelected(true);
                break;
            case R.id.tvFilterChannelTypeAllSociety:
                setSelected(false);
                break;
            case R.id.btn_filterClear:
                clearAllFilter();
                break;
            case R.id.btn_filterApply:
                applyFilter();
                break;
            case R.id.tvFilterChannelCurrentLocation:
                setLocationSelected(true);
                break;
            case R.id.tvFilterChannelLastLocation:
                setLocationSelected(false);
                break;
        }
    }

    private void applyFilter() {
        // These locals hide the fields of the same name, so the date fields keep only the values
        // from the launch extras.
        String fromDate = getTextFromTV(R.id.tvFilterFromDate);
        String toDate = getTextFromTV(R.id.tvFilterToDate);
        searcKey = getEditText(R.id.etFilterSearchKey);
        radius = getEditText(R.id.etRadius);

        // The labels "FROM" and "TO", which clearAllFilter writes, mean no date has been picked.
        // If a from date is set while the to label still reads "TO", the method stops with a
        // prompt, so a lone from date is never sent.
        if (fromDate != null && !fromDate.equalsIgnoreCase("") && !fromDate.equalsIgnoreCase("FROM")) {
            if (toDate != null && !toDate.equalsIgnoreCase("") && toDate.equalsIgnoreCase("TO")) {
                setSnackbarCoordinate(R.id.activity_filterchannel, "Please select to date");
                return;
            }
        }
        // Placeholders become empty strings, so the caller gets "" for an unset date and not the
        // label text.
        if (fromDate != null && fromDate.equalsIgnoreCase("FROM")) {
            fromDate = "";
        }
        if (toDate != null && toDate.equalsIgnoreCase("TO")) {
            toDate = "";
        }

        // An empty radius box becomes "0.0", so the caller always receives a parsable number
        // string.
        if (radius.equalsIgnoreCase(""))
            radius = "0.0";

        Intent intent = new Intent();
        intent.putExtra("from_date", fromDate);
        intent.putExtra("to_date", toDate);
        intent.putExtra("channelType_id", channelTypeId);
        intent.putExtra("channelType_name", channelTypeName);
        intent.putExtra("search_key_value", searcKey);
        intent.putExtra("is_own", isOwn);
        intent.putExtra("is_location", isLocation);
        intent.putExtra("pass_radius", radius);
        // The caller must check for result code 1237 to read these extras; finish then closes the
        // screen.
        setResult(1237, intent);
        finish();

    }

    /**
     * Stores "1" or "2" and swaps the filled/outlined backgrounds and the white/primary text
     * colours, so exactly one of the two options looks selected.
     */
    private void setSelected(boolean isOwn) {
        if (isOwn) {
            this.isOwn = "1";
            setTextBackgroundDrawer(R.id.tvFilterChannelTypeOwnSociety, R.drawable.back_edittextcorder_round_fill);
            setTextBackgroundDrawer(R.id.tvFilterChannelTypeAllSociety, R.drawable.back_edittextcorner_round);
            setTextColor(R.id.tvFilterChannelTypeOwnSociety, R.color.color_white);
            setTextColor(R.id.tvFilterChannelTypeAllSociety, R.color.colorPrimary);
        } else {
            this.isOwn = "2";
            setTextBackgroundDrawer(R.id.tvFilterChannelTypeOwnSociety, R.drawable.back_edittextcorner_round);
            setTextBackgroundDrawer(R.id.tvFilterChannelTypeAllSociety, R.drawable.back_edittextcorder_round_fill);
            setTextColor(R.id.tvFilterChannelTypeOwnSociety, R.color.colorPrimary);
            setTextColor(R.id.tvFilterChannelTypeAllSociety, R.color.color_white);
        }
    }

    /**
     * Works like setSelected for the location pair, storing "1" for current and "2" for last.
     */
    private void setLocationSelected(boolean isLocation) {
        if (isLocation) {
            this.isLocation = "1";
            setTextBackgroundDrawer(R.id.tvFilterChannelCurrentLocation, R.drawable.back_edittextcorder_round_fill);
            setTextBackgroundDrawer(R.id.tvFilterChannelLastLocation, R.drawable.back_edittextcorner_round);
            setTextColor(R.id.tvFilterChannelCurrentLocation, R.color.color_white);
            setTextColor(R.id.tvFilterChannelLastLocation, R.color.colorPrimary);
        } else {
            this.isLocation = "2";
            setTextBackgroundDrawer(R.id.tvFilterChannelCurrentLocation, R.drawable.back_edittextcorner_round);
            setTextBackgroundDrawer(R.id.tvFilterChannelLastLocation, R.drawable.back_edittextcorder_round_fill);
            setTextColor(R.id.tvFilterChannelCurrentLocation, R.color.colorPrimary);
            setTextColor(R.id.tvFilterChannelLastLocation, R.color.color_white);
        }
    }

    private void selectToDate() {
        String from = getTextFromTV(R.id.tvFilterFromDate);
        // A null or empty from date, or the "FROM" placeholder, shows a prompt instead of a
        // picker.
        if (from == null || from.equalsIgnoreCase("") || from.equalsIgnoreCase("FROM")) {
            setSnackbarCoordinate(R.id.activity_filterchannel, "Please select from date");
            return;
        }
        // The chosen from-date text is passed to the to-date picker as its last argument.
        showDateAlertTextView(R.id.tvFilterToDate, true, true, true, from);
    }

    /**
     * Resets the screen and fields to defaults: date placeholders, no channel type, own and
     * current location selected, and empty search and radius. It does not finish the screen, so
     * Apply must still be pressed.
     */
    private void clearAllFilter() {
        setText(R.id.tvFilterFromDate, "FROM");
        setText(R.id.tvFilterToDate, "TO");
        channelTypeId = "";
        channelTypeName = "";
        setTextViewEmpty(R.id.tvFilterChannelType);

        setSelected(true);
        setLocationSelected(true);
        setEditTextEmpty(R.id.etFilterSearchKey);
        searcKey = "";
        setEditTextEmpty(R.id.etRadius);
        radius = "";
    }

    @Override
    protected void initClass() {
        // Bundle.getString returns null for a missing key, so any of these fields may be null,
        // which is why initViews null-checks each one.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            fromDate = mBundle.getString("from_date");
            toDate = mBundle.getString("to_date");
            channelTypeId = mBundle.getString("channelType_id");
            channelTypeName = mBundle.getString("channelType_name");
            searcKey = mBundle.getString("search_key_value");
            isOwn = mBundle.getString("is_own");
            isLocation = mBundle.getString("is_location");
            radius=mBundle.getString("pass_radius");
            pageId = mBundle.getString("pageId");
        }

        initDefaultToolBar("Filter");
    }

    @Override
    protected void initViews() {
        // A null pageId, or any value other than "1585", takes the else branch.
        if (pageId != null && pageId.equals("1585")) {
            hideVisibility(R.id.ll_filterSearchKey, R.id.ll_filterChannelType);
            showVisibility(R.id.ll_filterRadius, R.id.llLocation);
        } else {
            showVisibility(R.id.ll_filterSearchKey, R.id.ll_filterChannelType);
            hideVisibility(R.id.ll_filterRadius, R.id.llLocation);
        }

        setOnClickListener(R.id.tvFilterFromDateSelect, R.id.tvFilterToDateSelect, R.id.tvFilterChannelTypeSelect,
                R.id.tvFilterChannelTypeOwnSociety, R.id.tvFilterChannelTypeAllSociety, R.id.btn_filterClear,
                R.id.btn_filterApply, R.id.etRadius, R.id.tvFilterChannelCurrentLocation, R.id.tvFilterChannelLastLocation);

        if (fromDate != null && !fromDate.equalsIgnoreCase(""))
            setText(R.id.tvFilterFromDate, fromDate);
        if (toDate != null && !toDate.equalsIgnoreCase(""))
            setText(R.id.tvFilterToDate, toDate);
        // The name is shown whenever both values are non-null, even if they are empty.
        if (channelTypeId != null && channelTypeName != null)
            setText(R.id.tvFilterChannelType, channelTypeName);
        // Any value other than "1" selects the second option of the pair.
        if (isOwn != null) {
            if (isOwn.equalsIgnoreCase("1"))
                setSelected(true);
            else
                setSelected(false);
        }
        if (isLocation != null) {
            if (isLocation.equalsIgnoreCase("1"))
                setLocationSelected(true);
            else
                setLocationSelected(false);
        }
        if (searcKey != null)
            setTextOnEditText(R.id.etFilterSearchKey, searcKey);
        if (radius != null && !radius.equalsIgnoreCase("0.0"))
            setTextOnEditText(R.id.etRadius,radius);
    }

    @Override
    protected void initAPI() {

    }

    @Override
    protected void onDestroy() {
        // stopServicesFroLocation runs before super.onDestroy.
        stopServicesFroLocation();
        super.onDestroy();
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_filter_channel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no data intent is ignored, so the current channel type stays.
        if (requestCode == 1232 && data != null)
            setDropDwon(data);
    }

    private void setDropDwon(Intent intent) {
        String dropDownType = intent.getStringExtra("dropDownType");
        // The reply's type is read under the key "dropDownType". Only the channel type reply
        // updates the id, the name and the label.
        if (dropDownType.equals("SalesChannel/GetChannelType")) {
            channelTypeId = intent.getStringExtra("Id");
            channelTypeName = intent.getStringExtra("Name");
            setText(R.id.tvFilterChannelType, channelTypeName);
        }

    }

    /**
     * Each id must resolve through findView to a TextView in this layout; its text is set to an
     * empty string.
     */
    protected void setTextViewEmpty(int... ids) {
        for (int id : ids) {
            TextView textView = findView(id);
            textView.setText("");
        }
    }
}
