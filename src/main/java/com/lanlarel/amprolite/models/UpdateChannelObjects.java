/*
 * Holds one sales-channel record for Gson, with each field bound to the JSON key named in its
 * @SerializedName. Renaming a Java field leaves the wire format alone, but editing an annotation
 * changes it. The record pairs numeric ids (nature, type, category, state, district, location,
 * workflow status) with separate display-name strings, and adds identity numbers, address parts,
 * photo strings, text coordinates, audit text and a nested list of contact objects. Gson writes
 * fields directly by reflection, so setters run only when other code calls them. Nothing here
 * validates a value or needs a call order.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * No constructor is declared, so Gson and callers get the implicit no-arg one: every int starts at
 * 0, and every String and the contact list start at null until set or read from JSON.
 */
public class UpdateChannelObjects {

    /**
     * A primitive int, so a missing key or a JSON null leaves 0, which looks the same as an
     * explicit 0 from the server.
     */
    @SerializedName("RowNumber")
    int RowNumber;
    /**
     * Primitive like the other ids through ChannelCategoryId; test against 0, never null, to
     * detect an unset id.
     */
    @SerializedName("SalesChannelId")
    int SalesChannelId;
    @SerializedName("NatureOfChannelId")
    int NatureOfChannelId;
    @SerializedName("ChannelTypeId")
    int ChannelTypeId;
    @SerializedName("ChannelCategoryId")
    int ChannelCategoryId;
    /**
     * Stored independently of ChannelCategoryId; nothing in this class links the two or clears one
     * when the other changes.
     */
    @SerializedName("OtherCategoryName")
    String OtherCategoryName;
    @SerializedName("ChannelName")
    String ChannelName;
    @SerializedName("ChannelOwnerName")
    String ChannelOwnerName;
    @SerializedName("OwnerFatherName")
    String OwnerFatherName;
    /**
     * Phone numbers are text, so leading zeros or a '+' prefix survive a round trip that an int
     * would lose.
     */
    @SerializedName("ContactNo")
    String ContactNo;
    @SerializedName("AlternateContactNo")
    String AlternateContactNo;
    @SerializedName("EMail")
    String EMail;
    /**
     * Identity numbers here, GSTIN and AadharCardNo are stored exactly as given; this class checks
     * neither format nor length.
     */
    @SerializedName("PanCardNo")
    String PanCardNo;
    @SerializedName("GSTIN")
    String GSTIN;
    @SerializedName("VillageName")
    String VillageName;
    @SerializedName("GramPanchayat")
    String GramPanchayat;
    @SerializedName("Tehsil")
    String Tehsil;
    @SerializedName("PostOffice")
    String PostOffice;
    /**
     * Kept as text like the phone numbers, so a code with a leading zero such as "012345" is not
     * turned into 12345.
     */
    @SerializedName("PinCode")
    String PinCode;
    @SerializedName("AadharCardNo")
    String AadharCardNo;
    /**
     * Each photo field is one opaque string; the class neither reads nor converts its contents.
     */
    @SerializedName("InSidePhoto")
    String InSidePhoto;
    @SerializedName("OutSidePhoto")
    String OutSidePhoto;
    @SerializedName("IdProofPhoto")
    String IdProofPhoto;
    @SerializedName("OwnerPhoto")
    String OwnerPhoto;
    /**
     * Lat and Lng are strings, so callers must parse them before any arithmetic, and an empty or
     * non-numeric value fails only at that parse, not here.
     */
    @SerializedName("Lat")
    String Lat;
    @SerializedName("Lng")
    String Lng;
    @SerializedName("Remarks")
    String Remarks;
    @SerializedName("LapuNumber")
    String LapuNumber;
    /**
     * Date-time as raw text; it is never parsed, so sorting by it compares characters rather than
     * instants.
     */
    @SerializedName("CreatedOn")
    String CreatedOn;
    @SerializedName("UniqueKeyLabel")
    String UniqueKeyLabel;
    @SerializedName("TieUpCode")
    String TieUpCode;
    /**
     * Numeric status, held separately from the CurrentStatus text below; setting one does not
     * update the other, so code that changes the status must set both.
     */
    @SerializedName("WorkflowStatusId")
    int WorkflowStatusId;
    @SerializedName("WorkflowPendingWith")
    String WorkflowPendingWith;
    /**
     * StateId and DistrictId pair with StateName and DistrictName further down; the class keeps no
     * link between each id and its name.
     */
    @SerializedName("StateId")
    int StateId;
    @SerializedName("DistrictId")
    int DistrictId;
    @SerializedName("AgentCode")
    String AgentCode;
    @SerializedName("DistrictName")
    String DistrictName;
    @SerializedName("StateName")
    String StateName;
    @SerializedName("RejectionReason")
    String RejectionReason;
    @SerializedName("CreatedBy")
    String CreatedBy;
    @SerializedName("RejectionReasonType")
    String RejectionReasonType;
    @SerializedName("CurrentStatus")
    String CurrentStatus;
    @SerializedName("RejectionRemark")
    String RejectionRemark;
    /**
     * NatureOfChannel, ChannelTypeName and ChannelCategoryName are the text counterparts of the
     * ids near the top, and each is stored on its own.
     */
    @SerializedName("NatureOfChannel")
    String NatureOfChannel;
    @SerializedName("ChannelTypeName")
    String ChannelTypeName;
    @SerializedName("ChannelCategoryName")
    String ChannelCategoryName;
    @SerializedName("LocationId")
    int LocationId;
    /**
     * Gson builds this list from the JSON array; when the key is absent it stays null rather than
     * empty, so iterate only after a null check.
     */
    @SerializedName("SalesChannelContacts")
    List<CreateChannelContactObjects> SalesChannelContacts;

    /**
     * A String rather than a boolean, so callers compare its text; the class does not interpret
     * it.
     */
    @SerializedName("UpdateEnable")
    String UpdateEnable;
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

    public int getNatureOfChannelId() {
        return NatureOfChannelId;
    }

    public void setNatureOfChannelId(int natureOfChannelId) {
        NatureOfChannelId = natureOfChannelId;
    }

    public int getChannelTypeId() {
        return ChannelTypeId;
    }

    public void setChannelTypeId(int channelTypeId) {
        ChannelTypeId = channelTypeId;
    }

    public int getChannelCategoryId() {
        return ChannelCategoryId;
    }

    public void setChannelCategoryId(int channelCategoryId) {
        ChannelCategoryId = channelCategoryId;
    }

    public String getOtherCategoryName() {
        return OtherCategoryName;
    }

    public void setOtherCategoryName(String otherCategoryName) {
        OtherCategoryName = otherCategoryName;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public String getChannelOwnerName() {
        return ChannelOwnerName;
    }

    public void setChannelOwnerName(String channelOwnerName) {
        ChannelOwnerName = channelOwnerName;
    }

    public String getOwnerFatherName() {
        return OwnerFatherName;
    }

    public void setOwnerFatherName(String ownerFatherName) {
        OwnerFatherName = ownerFatherName;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public String getAlternateContactNo() {
        return AlternateContactNo;
    }

    public void setAlternateContactNo(String alternateContactNo) {
        AlternateContactNo = alternateContactNo;
    }

    public String getEMail() {
        return EMail;
    }

    /**
     * The parameter has the field's exact name, so "this." is required; without it the assignment
     * would hit the parameter and the field would keep its old value.
     */
    public void setEMail(String EMail) {
        this.EMail = EMail;
    }

    public String getPanCardNo() {
        return PanCardNo;
    }

    public void setPanCardNo(String panCardNo) {
        PanCardNo = panCardNo;
    }

    public String getVillageName() {
        return VillageName;
    }

    public void setVillageName(String villageName) {
        VillageName = villageName;
    }

    public String getGramPanchayat() {
        return GramPanchayat;
    }

    public void setGramPanchayat(String gramPanchayat) {
        GramPanchayat = gramPanchayat;
    }

    public String getTehsil() {
        return Tehsil;
    }

    public void setTehsil(String tehsil) {
        Tehsil = tehsil;
    }

    /**
     * Accessor order does not follow field order; Gson binds by annotation, not by where getters
     * sit.
     */
    public int getLocationId() {
        return LocationId;
    }

    public void setLocationId(int locationId) {
        LocationId = locationId;
    }

    public String getPostOffice() {
        return PostOffice;
    }

    public void setPostOffice(String postOffice) {
        PostOffice = postOffice;
    }

    public String getPinCode() {
        return PinCode;
    }

    public void setPinCode(String pinCode) {
        PinCode = pinCode;
    }

    public String getInSidePhoto() {
        return InSidePhoto;
    }

    public void setInSidePhoto(String inSidePhoto) {
        InSidePhoto = inSidePhoto;
    }

    public String getOutSidePhoto() {
        return OutSidePhoto;
    }

    public void setOutSidePhoto(String outSidePhoto) {
        OutSidePhoto = outSidePhoto;
    }

    public String getOwnerPhoto() {
        return OwnerPhoto;
    }

    public void setOwnerPhoto(String ownerPhoto) {
        OwnerPhoto = ownerPhoto;
    }

    public String getIdProofPhoto() {
        return IdProofPhoto;
    }

    public void setIdProofPhoto(String idProofPhoto) {
        IdProofPhoto = idProofPhoto;
    }

    public int getWorkflowStatusId() {
        return WorkflowStatusId;
    }

    public void setWorkflowStatusId(int workflowStatusId) {
        WorkflowStatusId = workflowStatusId;
    }

    public String getWorkflowPendingWith() {
        return WorkflowPendingWith;
    }

    public void setWorkflowPendingWith(String workflowPendingWith) {
        WorkflowPendingWith = workflowPendingWith;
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

    public String getLapuNumber() {
        return LapuNumber;
    }

    public void setLapuNumber(String lapuNumber) {
        LapuNumber = lapuNumber;
    }

    public String getRejectionReason() {
        return RejectionReason;
    }

    public void setRejectionReason(String rejectionReason) {
        RejectionReason = rejectionReason;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getTieUpCode() {
        return TieUpCode;
    }

    public void setTieUpCode(String tieUpCode) {
        TieUpCode = tieUpCode;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getAadharCardNo() {
        return AadharCardNo;
    }

    public void setAadharCardNo(String aadharCardNo) {
        AadharCardNo = aadharCardNo;
    }

    public String getGSTIN() {
        return GSTIN;
    }

    /**
     * As with setEMail, the parameter shadows the field, so "this." is what makes the write reach
     * the object.
     */
    public void setGSTIN(String GSTIN) {
        this.GSTIN = GSTIN;
    }

    public String getAgentCode() {
        return AgentCode;
    }

    public void setAgentCode(String agentCode) {
        AgentCode = agentCode;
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

    public String getRejectionReasonType() {
        return RejectionReasonType;
    }

    public void setRejectionReasonType(String rejectionReasonType) {
        RejectionReasonType = rejectionReasonType;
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

    public String getNatureOfChannel() {
        return NatureOfChannel;
    }

    public void setNatureOfChannel(String natureOfChannel) {
        NatureOfChannel = natureOfChannel;
    }

    public String getChannelTypeName() {
        return ChannelTypeName;
    }

    public void setChannelTypeName(String channelTypeName) {
        ChannelTypeName = channelTypeName;
    }

    public String getChannelCategoryName() {
        return ChannelCategoryName;
    }

    public void setChannelCategoryName(String channelCategoryName) {
        ChannelCategoryName = channelCategoryName;
    }

    public String getUniqueKeyLabel() {
        return UniqueKeyLabel;
    }

    public void setUniqueKeyLabel(String uniqueKeyLabel) {
        UniqueKeyLabel = uniqueKeyLabel;
    }

    public String getUpdateEnable() {
        return UpdateEnable;
    }

    public void setUpdateEnable(String updateEnable) {
        UpdateEnable = updateEnable;
    }

    /**
     * Returns the stored list itself, so adding or removing contacts through it changes this
     * record directly.
     */
    public List<CreateChannelContactObjects> getSalesChannelContacts() {
        return SalesChannelContacts;
    }

    /**
     * Stores the caller's list as is; later changes the caller makes to that list show up here,
     * and passing null clears the contacts.
     */
    public void setSalesChannelContacts(List<CreateChannelContactObjects> salesChannelContacts) {
        SalesChannelContacts = salesChannelContacts;
    }

    public int getStateId() {
        return StateId;
    }

    public void setStateId(int stateId) {
        StateId = stateId;
    }

    public int getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(int districtId) {
        DistrictId = districtId;
    }
}
