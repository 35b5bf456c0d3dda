/*
 * Holds one contact person of a sales channel, read from JSON: contact and channel ids, a name, a
 * number, a contact type id and name, an active flag, audit fields for creation and modification,
 * and AadharCardNo. @SerializedName ties each field to a key with the same spelling, so Java names
 * may change but the annotation strings must match the JSON.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

public class SalesChannelContactsObjects {
    @SerializedName("SalesChannelContactsId")
    int SalesChannelContactsId;

    /**
     * Holds the owning channel's id as an int, so it can be compared by value with
     * MyRoutesObjects.getSalesChannelId.
     */
    @SerializedName("SalesChannelId")
    int SalesChannelId;

    @SerializedName("ContactName")
    String ContactName;

    @SerializedName("ContactNumber")
    String ContactNumber;

    @SerializedName("ContactTypeId")
    int ContactTypeId;

    /**
     * A primitive boolean, so a record whose JSON lacks IsActive reads as false, which is the same
     * as inactive.
     */
    @SerializedName("IsActive")
    boolean IsActive;

    @SerializedName("CreatedBy")
    String CreatedBy;

    /**
     * CreatedOn and ModifiedOn stay Strings exactly as received, and no date parsing happens here.
     */
    @SerializedName("CreatedOn")
    String CreatedOn;

    @SerializedName("ModifiedBy")
    String ModifiedBy;

    @SerializedName("ModifiedOn")
    String ModifiedOn;

    @SerializedName("ContactType")
    String ContactType;

    @SerializedName("AadharCardNo")
    String AadharCardNo;

    public int getSalesChannelContactsId() {
        return SalesChannelContactsId;
    }

    public void setSalesChannelContactsId(int salesChannelContactsId) {
        SalesChannelContactsId = salesChannelContactsId;
    }

    public int getSalesChannelId() {
        return SalesChannelId;
    }

    public void setSalesChannelId(int salesChannelId) {
        SalesChannelId = salesChannelId;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public void setContactNumber(String contactNumber) {
        ContactNumber = contactNumber;
    }

    public int getContactTypeId() {
        return ContactTypeId;
    }

    public void setContactTypeId(int contactTypeId) {
        ContactTypeId = contactTypeId;
    }

    /**
     * The IsActive accessors are named isActive and setActive, not after the field name.
     */
    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public String getContactType() {
        return ContactType;
    }

    public void setContactType(String contactType) {
        ContactType = contactType;
    }

    public String getAadharCardNo() {
        return AadharCardNo;
    }

    public void setAadharCardNo(String aadharCardNo) {
        AadharCardNo = aadharCardNo;
    }
}
