/*
 * Models one sales channel record as Gson binds it from JSON. Every field carries a
 * @SerializedName whose string is the JSON key, so the Java names can change freely but the
 * annotation strings must match the keys exactly. The record combines the channel's identity and
 * owner details, address parts, photos, coordinates, workflow status and a nested contact list.
 * Ids sit beside their display names (district, state, nature, type, category), and nothing in the
 * class keeps each pair in step. Access is through plain getters and setters that store or return
 * the field as it is.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SingleSalesChannelObjects {

    /**
     * When a key is missing or null in the JSON, Gson leaves int fields such as this one at 0 and
     * String fields at null. A value of 0 therefore cannot be told apart from an absent id.
     */
    @SerializedName("SalesChannelId")
    int SalesChannelId;
    /**
     * NatureOfChannelId, ChannelTypeId and ChannelCategoryId each have a matching name field
     * further down (NatureOfChannel, ChannelTypeName, ChannelCategoryName). Setting an id through
     * its setter leaves the matching name unchanged.
     */
    @SerializedName("NatureOfChannelId")
    int NatureOfChannelId;
    @SerializedName("ChannelTypeId")
    int ChannelTypeId;
    @SerializedName("ChannelCategoryId")
    int ChannelCategoryId;
    @SerializedName("ChannelName")
    String ChannelName;
    @SerializedName("ChannelOwnerName")
    String ChannelOwnerName;
    /**
     * Phone numbers are kept as Strings, which preserves leading zeros and a leading plus sign
     * that an int or long would drop.
     */
    @SerializedName("ContactNo")
    String ContactNo;
    @SerializedName("AlternateContactNo")
    String AlternateContactNo;
    @SerializedName("EMail")
    String EMail;
    @SerializedName("PanCardNo")
    String PanCardNo;
    @SerializedName("AadharCardNo")
    String AadharCardNo;
    @SerializedName("GSTIN")
    String GSTIN;
    @SerializedName("VillageName")
    String VillageName;
    @SerializedName("GramPanchayat")
    String GramPanchayat;
    @SerializedName("Tehsil")
    String Tehsil;
    @SerializedName("LapuNumber")
    String LapuNumber;
    @SerializedName("OwnerFatherName")
    String OwnerFatherName;
    /**
     * LocationId is an int, so it falls back to 0 when its key is absent, while the String address
     * parts around it fall back to null.
     */
    @SerializedName("LocationId")
    int LocationId;
    @SerializedName("PostOffice")
    String PostOffice;
    /**
     * PinCode is a String rather than a number, so any leading zero in the JSON value is kept.
     */
    @SerializedName("PinCode")
    String PinCode;
    /**
     * The four photo fields hold whatever String arrives under these keys; the class neither
     * checks nor converts them.
     */
    @SerializedName("InSidePhoto")
    String InSidePhoto;
    @SerializedName("OutSidePhoto")
    String OutSidePhoto;
    @SerializedName("OwnerPhoto")
    String OwnerPhoto;
    @SerializedName("IdProofPhoto")
    String IdProofPhoto;
    /**
     * Lat and Lng arrive as Strings, so code that needs numbers must parse them.
     * Double.parseDouble throws NullPointerException on a missing value and NumberFormatException
     * on an empty or malformed one.
     */
    @SerializedName("Lat")
    String Lat;
    @SerializedName("Lng")
    String Lng;
    @SerializedName("AgentCode")
    String AgentCode;
    /**
     * DistrictId and StateId pair with DistrictName and StateName below, and each setter changes
     * only one side of its pair.
     */
    @SerializedName("DistrictId")
    int DistrictId;
    @SerializedName("StateId")
    int StateId;
    /**
     * Remarks, RejectionReason, RejectionRemark and RejectionReasonType are four separate String
     * keys. Each is bound on its own, so setting one leaves the others as they were.
     */
    @SerializedName("Remarks")
    String Remarks;
    @SerializedName("OtherCategoryName")
    String OtherCategoryName;
    @SerializedName("TieUpCode")
    String TieUpCode;
    /**
     * RowNumber, like the other int fields, reads 0 when its key is absent.
     */
    @SerializedName("RowNumber")
    int RowNumber;
    @SerializedName("RejectionReason")
    String RejectionReason;
    /**
     * WorkflowStatusId is a number and CurrentStatus, further down, is text. Both are bound
     * independently, so the class does not ensure they describe the same state.
     */
    @SerializedName("WorkflowStatusId")
    int WorkflowStatusId;
    @SerializedName("WorkflowPendingWith")
    String WorkflowPendingWith;
    /**
     * CreatedOn is kept as the raw String from the JSON; no date parsing happens here, so its
     * format is whatever the response contains.
     */
    @SerializedName("CreatedOn")
    String CreatedOn;
    /**
     * UpdateEnable is an int rather than a boolean, so callers compare its numeric value; an
     * absent key gives 0.
     */
    @SerializedName("UpdateEnable")
    int UpdateEnable;
    @SerializedName("CreatedBy")
    String CreatedBy;
    @SerializedName("DistrictName")
    String DistrictName;
    @SerializedName("RejectionReasonType")
    String RejectionReasonType;
    @SerializedName("StateName")
    String StateName;
    @SerializedName("CurrentStatus")
    String CurrentStatus;
    @SerializedName("RejectionRemark")
    String RejectionRemark;
    @SerializedName("NatureOfChannel")
    String NatureOfChannel;
    @SerializedName("ChannelTypeName")
    String ChannelTypeName;
    @SerializedName("ChannelCategoryName")
    String ChannelCategoryName;
    @SerializedName("UniqueKeyLabel")
    String UniqueKeyLabel;
    /**
     * The contacts list is bound from a JSON array: an empty array yields an empty list, and a
     * missing key leaves the field null, so callers must null-check before iterating.
     */
    @SerializedName("SalesChannelContacts")
    List<SalesChannelContactsObjects> SalesChannelContacts;


    /**
     * Getters return the stored field directly and setters overwrite it, with no validation,
     * trimming or null handling anywhere in the class.
     */
    public int getRowNumber() {
        return RowNumber;
    }

    public void setRowNumber(int RowNumber) {
        this.RowNumber = RowNumber;
    }

    public int getSalesChannelId() {
        return SalesChannelId;
    }

    public void setSalesChannelId(int SalesChannelId) {
        this.SalesChannelId = SalesChannelId;
    }

    public int getNatureOfChannelId() {
        return NatureOfChannelId;
    }

    public void setNatureOfChannelId(int NatureOfChannelId) {
        this.NatureOfChannelId = NatureOfChannelId;
    }

    public int getChannelTypeId() {
        return ChannelTypeId;
    }

    public void setChannelTypeId(int ChannelTypeId) {
        this.ChannelTypeId = ChannelTypeId;
    }

    public int getChannelCategoryId() {
        return ChannelCategoryId;
    }

    public void setChannelCategoryId(int ChannelCategoryId) {
        this.ChannelCategoryId = ChannelCategoryId;
    }

    public String getOtherCategoryName() {
        return OtherCategoryName;
    }

    public void setOtherCategoryName(String OtherCategoryName) {
        this.OtherCategoryName = OtherCategoryName;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String ChannelName) {
        this.ChannelName = ChannelName;
    }

    public String getChannelOwnerName() {
        return ChannelOwnerName;
    }

    public void setChannelOwnerName(String ChannelOwnerName) {
        this.ChannelOwnerName = ChannelOwnerName;
    }

    public String getOwnerFatherName() {
        return OwnerFatherName;
    }

    public void setOwnerFatherName(String OwnerFatherName) {
        this.OwnerFatherName = OwnerFatherName;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String ContactNo) {
        this.ContactNo = ContactNo;
    }

    public String getAlternateContactNo() {
        return AlternateContactNo;
    }

    public void setAlternateContactNo(String AlternateContactNo) {
        this.AlternateContactNo = AlternateContactNo;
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

    public void setPanCardNo(String PanCardNo) {
        this.PanCardNo = PanCardNo;
    }

    public String getVillageName() {
        return VillageName;
    }

    public void setVillageName(String VillageName) {
        this.VillageName = VillageName;
    }

    public String getGramPanchayat() {
        return GramPanchayat;
    }

    public void setGramPanchayat(String GramPanchayat) {
        this.GramPanchayat = GramPanchayat;
    }

    public String getTehsil() {
        return Tehsil;
    }

    public void setTehsil(String Tehsil) {
        this.Tehsil = Tehsil;
    }

    public int getLocationId() {
        return LocationId;
    }

    public void setLocationId(int LocationId) {
        this.LocationId = LocationId;
    }

    public String getPostOffice() {
        return PostOffice;
    }

    public void setPostOffice(String PostOffice) {
        this.PostOffice = PostOffice;
    }

    public String getPinCode() {
        return PinCode;
    }

    public void setPinCode(String PinCode) {
        this.PinCode = PinCode;
    }

    public String getInSidePhoto() {
        return InSidePhoto;
    }

    public void setInSidePhoto(String InSidePhoto) {
        this.InSidePhoto = InSidePhoto;
    }

    public String getOutSidePhoto() {
        return OutSidePhoto;
    }

    public void setOutSidePhoto(String OutSidePhoto) {
        this.OutSidePhoto = OutSidePhoto;
    }

    public String getOwnerPhoto() {
        return OwnerPhoto;
    }

    public void setOwnerPhoto(String OwnerPhoto) {
        this.OwnerPhoto = OwnerPhoto;
    }

    public String getIdProofPhoto() {
        return IdProofPhoto;
    }

    public void setIdProofPhoto(String IdProofPhoto) {
        this.IdProofPhoto = IdProofPhoto;
    }

    public int getWorkflowStatusId() {
        return WorkflowStatusId;
    }

    public void setWorkflowStatusId(int WorkflowStatusId) {
        this.WorkflowStatusId = WorkflowStatusId;
    }

    public String getWorkflowPendingWith() {
        return WorkflowPendingWith;
    }

    public void setWorkflowPendingWith(String WorkflowPendingWith) {
        this.WorkflowPendingWith = WorkflowPendingWith;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String Lng) {
        this.Lng = Lng;
    }

    public String getLapuNumber() {
        return LapuNumber;
    }

    public void setLapuNumber(String LapuNumber) {
        this.LapuNumber = LapuNumber;
    }

    public String getRejectionReason() {
        return RejectionReason;
    }

    public void setRejectionReason(String RejectionReason) {
        this.RejectionReason = RejectionReason;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public String getTieUpCode() {
        return TieUpCode;
    }

    public void setTieUpCode(String TieUpCode) {
        this.TieUpCode = TieUpCode;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public String getAadharCardNo() {
        return AadharCardNo;
    }

    public void setAadharCardNo(String AadharCardNo) {
        this.AadharCardNo = AadharCardNo;
    }

    public String getGSTIN() {
        return GSTIN;
    }

    public void setGSTIN(String GSTIN) {
        this.GSTIN = GSTIN;
    }

    public String getAgentCode() {
        return AgentCode;
    }

    public void setAgentCode(String AgentCode) {
        this.AgentCode = AgentCode;
    }

    public int getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(int DistrictId) {
        this.DistrictId = DistrictId;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String DistrictName) {
        this.DistrictName = DistrictName;
    }

    public int getStateId() {
        return StateId;
    }

    public void setStateId(int StateId) {
        this.StateId = StateId;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String StateName) {
        this.StateName = StateName;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getRejectionReasonType() {
        return RejectionReasonType;
    }

    public void setRejectionReasonType(String RejectionReasonType) {
        this.RejectionReasonType = RejectionReasonType;
    }

    public String getCurrentStatus() {
        return CurrentStatus;
    }

    public void setCurrentStatus(String CurrentStatus) {
        this.CurrentStatus = CurrentStatus;
    }

    public String getRejectionRemark() {
        return RejectionRemark;
    }

    public void setRejectionRemark(String RejectionRemark) {
        this.RejectionRemark = RejectionRemark;
    }

    public String getNatureOfChannel() {
        return NatureOfChannel;
    }

    public void setNatureOfChannel(String NatureOfChannel) {
        this.NatureOfChannel = NatureOfChannel;
    }

    public String getChannelTypeName() {
        return ChannelTypeName;
    }

    public void setChannelTypeName(String ChannelTypeName) {
        this.ChannelTypeName = ChannelTypeName;
    }

    public String getChannelCategoryName() {
        return ChannelCategoryName;
    }

    public void setChannelCategoryName(String ChannelCategoryName) {
        this.ChannelCategoryName = ChannelCategoryName;
    }

    public String getUniqueKeyLabel() {
        return UniqueKeyLabel;
    }

    public void setUniqueKeyLabel(String UniqueKeyLabel) {
        this.UniqueKeyLabel = UniqueKeyLabel;
    }

    public int getUpdateEnable() {
        return UpdateEnable;
    }

    /**
     * The parameter differs from the field only in case, and Java names are case-sensitive, so the
     * bare assignment writes the field without needing this.
     */
    public void setUpdateEnable(int updateEnable) {
        UpdateEnable = updateEnable;
    }

    /**
     * Returns the same list object the record holds, not a copy, so adding or removing contacts
     * through it changes this record.
     */
    public List<SalesChannelContactsObjects> getSalesChannelContacts() {
        return SalesChannelContacts;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up in
     * this record. Null is accepted.
     */
    public void setSalesChannelContacts(List<SalesChannelContactsObjects> salesChannelContacts) {
        SalesChannelContacts = salesChannelContacts;
    }
}
