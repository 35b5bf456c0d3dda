/*
 * Contact person attached to a sales channel, bound to JSON keys through @SerializedName so Gson
 * can read it and also write it out. The three-argument constructor fills only the name, number
 * and type text, leaving SalesChannelId, ContactTypeId and SalesChannelContactsId at 0, IsActive
 * false and the audit fields null. Whoever sends such an object must set any of those the server
 * requires. The remaining members are plain accessors.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

public class CreateChannelContactObjects {
    @SerializedName("AadharCardNo")
    String AadharCardNo;
    /**
     * The numeric ContactTypeId and the text ContactType are separate fields; neither is derived
     * from the other, so setting one leaves the other unchanged.
     */
    @SerializedName("ContactTypeId")
    int ContactTypeId;
    @SerializedName("CreatedBy")
    String CreatedBy;
    @SerializedName("CreatedOn")
    String CreatedOn;
    @SerializedName("IsActive")
    boolean IsActive;
    @SerializedName("ModifiedBy")
    String ModifiedBy;
    @SerializedName("ModifiedOn")
    String ModifiedOn;
    /**
     * Stays 0 until assigned, which is what an object from either constructor carries.
     */
    @SerializedName("SalesChannelContactsId")
    int SalesChannelContactsId;
    @SerializedName("SalesChannelId")
    int SalesChannelId;
    @SerializedName("ContactName")
    String ContactName;
    @SerializedName("ContactNumber")
    String ContactNumber;
    @SerializedName("ContactType")
    String ContactType;

    /**
     * For example, passing a name, number and type yields an object where only those three keys
     * hold values and isActive() returns false.
     */
    public CreateChannelContactObjects(String contactName, String contactNumber, String contactType) {
        ContactName = contactName;
        ContactNumber = contactNumber;
        ContactType = contactType;
    }

    public CreateChannelContactObjects() {
    }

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
     * The accessors follow the isActive/setActive boolean style, while the JSON key stays
     * IsActive.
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
