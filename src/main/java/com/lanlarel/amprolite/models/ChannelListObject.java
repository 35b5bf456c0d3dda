/*
 * Record for one sales channel as Gson reads it from JSON, with each field bound by
 * @SerializedName to its exact capitalised key, plus two display flags that read false when their
 * keys are absent. A second constructor sets only itemType, giving an object whose data fields
 * stay null or zero, so a list can hold entries that carry nothing but a kind marker. Paging
 * values RowNumber and TotalRecordCount travel on each record rather than on a wrapper. All other
 * members are plain get/set pairs with no checks.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

public class ChannelListObject {
    @SerializedName("ChannelCategory")
    String ChannelCategory;
    @SerializedName("ChannelName")
    String ChannelName;
    @SerializedName("ChannelType")
    String ChannelType;
    @SerializedName("CreatedBy")
    String CreatedBy;
    @SerializedName("CreatedOn")
    String CreatedOn;
    @SerializedName("CurrentStatus")
    String CurrentStatus;
    @SerializedName("DistrictName")
    String DistrictName;
    @SerializedName("EMail")
    String EMail;
    @SerializedName("PanCardNo")
    String PanCardNo;
    @SerializedName("Photo")
    String Photo;
    @SerializedName("RejectionRemark")
    String RejectionRemark;
    @SerializedName("Remarks")
    String Remarks;
    /**
     * Position of this record in the server's ordering; any int key missing from the JSON reads as
     * 0.
     */
    @SerializedName("RowNumber")
    int RowNumber;
    @SerializedName("SalesChannelId")
    int SalesChannelId;
    @SerializedName("StateName")
    String StateName;
    @SerializedName("UniqueKeyLabel")
    String UniqueKeyLabel;
    /**
     * Total number of rows for the query, repeated on every record, so any element can report the
     * overall count.
     */
    @SerializedName("TotalRecordCount")
    int TotalRecordCount;
    @SerializedName("ContactNo")
    String ContactNo;
    /**
     * Kept as an int, not a boolean, so callers compare its value themselves.
     */
    @SerializedName("UpdateEnable")
    int UpdateEnable;
    @SerializedName("PunchingRadius")
    int PunchingRadius;
    @SerializedName("DistrictId")
    int DistrictId;
    @SerializedName("StateId")
    int StateId;
    /**
     * Coordinates are kept as the strings sent; callers must parse them and handle null or
     * non-numeric text.
     */
    @SerializedName("Lat")
    String Lat;
    @SerializedName("Lng")
    String Lng;

    /**
     * The accessors for CompleteAddress sit above its field, which is bound like the others to the
     * JSON key CompleteAddress.
     */
    public String getCompleteAddress() {
        return CompleteAddress;
    }

    public void setCompleteAddress(String completeAddress) {
        CompleteAddress = completeAddress;
    }

    @SerializedName("CompleteAddress")
    String CompleteAddress;
    /**
     * The explicit false matches the boolean default, so a payload without this key leaves the
     * flag false.
     */
    @SerializedName("isTodayPunch")
    boolean isTodayPunch = false;
    /**
     * Same default as isTodayPunch, and can also be changed through setShowUpdateIcon after
     * loading.
     */
    @SerializedName("showUpdateIcon")
    boolean showUpdateIcon = false;

    /**
     * Builds a marker entry: only itemType is set, every other String stays null and every int 0,
     * so readers must check itemType before trusting the data fields.
     */
    public ChannelListObject(String itemType) {
        this.itemType = itemType;
    }

    /**
     * Also bound to a JSON key, so a payload that contains itemType supplies it, while records
     * parsed without that key keep null.
     */
    @SerializedName("itemType")
    String itemType;

    /**
     * Gson uses a no-argument constructor when one exists, which lets the field initialisers above
     * run on parsed objects.
     */
    public ChannelListObject() {
    }

    public int getRowNumber() {
        return RowNumber;
    }

    public void setRowNumber(int rowNumber) {
        RowNumber = rowNumber;
    }

    public int getSalesChannelId() {
        return SalesChannelId;
    }

    public void setSalesChannelId(int salesChannelId) {
        SalesChannelId = salesChannelId;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public String getEMail() {
        return EMail;
    }

    public void setEMail(String EMail) {
        this.EMail = EMail;
    }

    public String getPanCardNo() {
        return PanCardNo;
    }

    public void setPanCardNo(String panCardNo) {
        PanCardNo = panCardNo;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCurrentStatus() {
        return CurrentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        CurrentStatus = currentStatus;
    }

    public String getRejectionRemark() {
        return RejectionRemark;
    }

    public void setRejectionRemark(String rejectionRemark) {
        RejectionRemark = rejectionRemark;
    }

    public String getChannelType() {
        return ChannelType;
    }

    public void setChannelType(String channelType) {
        ChannelType = channelType;
    }

    public String getChannelCategory() {
        return ChannelCategory;
    }

    public void setChannelCategory(String channelCategory) {
        ChannelCategory = channelCategory;
    }

    public String getUniqueKeyLabel() {
        return UniqueKeyLabel;
    }

    public void setUniqueKeyLabel(String uniqueKeyLabel) {
        UniqueKeyLabel = uniqueKeyLabel;
    }

    public int getUpdateEnable() {
        return UpdateEnable;
    }

    public void setUpdateEnable(int updateEnable) {
        UpdateEnable = updateEnable;
    }

    public int getTotalRecordCount() {
        return TotalRecordCount;
    }

    public void setTotalRecordCount(int totalRecordCount) {
        TotalRecordCount = totalRecordCount;
    }


    /**
     * The accessor names drop the "is" of the field in the usual boolean style, while the JSON key
     * stays isTodayPunch.
     */
    public boolean isTodayPunch() {
        return isTodayPunch;
    }

    public void setTodayPunch(boolean todayPunch) {
        isTodayPunch = todayPunch;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public int getPunchingRadius() {
        return PunchingRadius;
    }

    public void setPunchingRadius(int punchingRadius) {
        PunchingRadius = punchingRadius;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public boolean isShowUpdateIcon() {
        return showUpdateIcon;
    }

    public void setShowUpdateIcon(boolean showUpdateIcon) {
        this.showUpdateIcon = showUpdateIcon;
    }

    public int getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(int districtId) {
        DistrictId = districtId;
    }

    public int getStateId() {
        return StateId;
    }

    public void setStateId(int stateId) {
        StateId = stateId;
    }
}
