/*
 * General-purpose value object that holds several unrelated groups of fields and can be passed
 * between Android components as a Parcelable. Each constructor fills one group: an id/name pair, a
 * location row with district, state, retailer number and coordinates, a single tag2 string, or an
 * employee row with attendance, leave dates and tracking time. Fields outside the chosen group
 * stay null, 0 or false. writeToParcel and the Parcel constructor move all 26 fields in one fixed
 * order, and CREATOR rebuilds objects from that stream, so any added field must be written and
 * read at the same position in both.
 */
package com.lanlarel.amprolite.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DropDownObjects implements Parcelable {

    String stateId;
    String stateName;
    String district;
    String state;
    String retailerNo;
    /**
     * Lowercase lat and lng belong to the location group and back getLat and getLng; the
     * capitalised Lat and Long further down are separate fields of the employee group.
     */
    String lat;
    String lng;
    boolean tag;
    /**
     * No constructor takes LocationId; it is set only through setLocationId, yet it still travels
     * in the parcel.
     */
    String LocationId;
    /**
     * Public and also reachable through isMeetingWithDetails/setMeetingWithDetails, so it can
     * change without going through the setter.
     */
    public boolean isMeetingWithDetails;
    String tag2;
    String Branch;
    String Mobile;
    String DistrictName;
    int UserId;
    String EmployeeName;
    String Attendance;
    String FromDate;
    String ToDate;
    String Reason;
    int EmployeeId;
    String Address;
    /**
     * Capitalised Lat has no accessor: only the employee constructor sets it and the parcel
     * restores it, while getLat returns the lowercase field.
     */
    String Lat;
    /**
     * A field named Long hides java.lang.Long by simple name inside this class, so the boxed type
     * must be written fully qualified here.
     */
    String Long;
    /**
     * Public like isMeetingWithDetails, so it can be changed directly as well as through
     * setLeaveAvailiability.
     */
    public boolean isLeaveAvailiability;
    String LastTrackedAt;

    public String getBranch() {
        return Branch;
    }

    public void setBranch(String branch) {
        Branch = branch;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public String getAttendance() {
        return Attendance;
    }

    public void setAttendance(String attendance) {
        Attendance = attendance;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public int getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(int employeeId) {
        EmployeeId = employeeId;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * Returns the String field Long, not a number.
     */
    public String getLong() {
        return Long;
    }

    public void setLong(String aLong) {
        Long = aLong;
    }

    public String getLastTrackedAt() {
        return LastTrackedAt;
    }

    public void setLastTrackedAt(String lastTrackedAt) {
        LastTrackedAt = lastTrackedAt;
    }

    public boolean isLeaveAvailiability() {
        return isLeaveAvailiability;
    }

    public void setLeaveAvailiability(boolean leaveAvailiability) {
        isLeaveAvailiability = leaveAvailiability;
    }

    /**
     * Parcelable hook: createFromParcel delegates to the protected Parcel constructor, and
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<DropDownObjects> CREATOR = new Creator<DropDownObjects>() {
        @Override
        public DropDownObjects createFromParcel(Parcel in) {
            return new DropDownObjects(in);
        }

        @Override
        public DropDownObjects[] newArray(int size) {
            return new DropDownObjects[size];
        }
    };

    /**
     * Id/name group only; every other String stays null, both ints 0 and all flags false.
     */
    public DropDownObjects(String stateId, String stateName) {
        this.stateId = stateId;
        this.stateName = stateName;
    }


    /**
     * Employee group: the 15 arguments map one to one onto the capitalised fields, and the
     * location fields stay null.
     */
    public DropDownObjects(String Branch, String Mobile, String DistrictName, int UserId, String EmployeeName,
                           String Attendance, String FromDate, String ToDate, String Reason, int EmployeeId, String Address, String Lat, String Long, String LastTrackedAt, boolean isLeaveAvailiability) {
        this.Branch=Branch;
        this.Mobile=Mobile;
        this.DistrictName=DistrictName;
        this.UserId=UserId;
        this.EmployeeName=EmployeeName;
        this.Attendance=Attendance;
        this.FromDate=FromDate;
        this.ToDate=ToDate;
        this.Reason=Reason;
        this.EmployeeId=EmployeeId;
        this.Address=Address;
        this.Lat=Lat;
        this.Long=Long;
        this.LastTrackedAt=LastTrackedAt;
        this.isLeaveAvailiability=isLeaveAvailiability;
    }

    /**
     * Location group including tag; the eight-argument overload below is the same except that it
     * leaves tag false.
     */
    public DropDownObjects(String stateId, String stateName, String district, String state, String retailerNo, String lat, String lng, boolean isMeetingWithDetails, boolean tag) {
        this.stateId = stateId;
        this.stateName = stateName;
        this.district = district;
        this.state = state;
        this.retailerNo = retailerNo;
        this.lat = lat;
        this.lng = lng;
        this.isMeetingWithDetails = isMeetingWithDetails;
        this.tag = tag;
    }

    public DropDownObjects(String stateId, String stateName, String district, String state, String retailerNo, String lat, String lng, boolean isMeetingWithDetails) {
        this.stateId = stateId;
        this.stateName = stateName;
        this.district = district;
        this.state = state;
        this.retailerNo = retailerNo;
        this.lat = lat;
        this.lng = lng;
        this.isMeetingWithDetails = isMeetingWithDetails;

    }

    /**
     * Reads back in exactly the order writeToParcel writes: strings with readString, ints with
     * readInt, and each boolean as a byte where any nonzero value means true. Reading any field
     * out of place shifts every later field onto the wrong value.
     */
    protected DropDownObjects(Parcel in) {
        stateId = in.readString();
        stateName = in.readString();
        district = in.readString();
        state = in.readString();
        retailerNo = in.readString();
        lat = in.readString();
        lng = in.readString();
        tag = in.readByte() != 0;
        LocationId = in.readString();
        isMeetingWithDetails = in.readByte() != 0;
        tag2 = in.readString();
        Branch=in.readString();
        Mobile=in.readString();
        DistrictName=in.readString();
        UserId=in.readInt();
        EmployeeName=in.readString();
        Attendance=in.readString();
        FromDate=in.readString();
        ToDate=in.readString();
        Reason=in.readString();
        EmployeeId=in.readInt();
        Address=in.readString();
        Lat=in.readString();
        Long=in.readString();
        LastTrackedAt=in.readString();
        isLeaveAvailiability=in.readByte() != 0;

    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRetailerNo() {
        return retailerNo;
    }

    public void setRetailerNo(String retailerNo) {
        this.retailerNo = retailerNo;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public boolean isMeetingWithDetails() {
        return isMeetingWithDetails;
    }

    public void setMeetingWithDetails(boolean meetingWithDetails) {
        isMeetingWithDetails = meetingWithDetails;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String locationId) {
        LocationId = locationId;
    }

    public String getTag2() {
        return tag2;
    }

    /**
     * Only this constructor and the parcel set tag2, since the field has a getter but no setter.
     */
    public DropDownObjects(String tag2) {
        this.tag2 = tag2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stateId);
        dest.writeString(stateName);
        dest.writeString(district);
        dest.writeString(state);
        dest.writeString(retailerNo);
        dest.writeString(lat);
        dest.writeString(lng);
        // Each flag is written as byte 1 or 0, matching the != 0 test on the read side.
        dest.writeByte((byte) (tag ? 1 : 0));
        dest.writeString(LocationId);
        dest.writeByte((byte) (isMeetingWithDetails ? 1 : 0));
        dest.writeString(tag2);
        dest.writeString(Branch);
        dest.writeString(Mobile);
        dest.writeString(DistrictName);
        dest.writeInt(UserId);
        dest.writeString(EmployeeName);
        dest.writeString(Attendance);
        dest.writeString(FromDate);
        dest.writeString(ToDate);
        dest.writeString(Reason);
        dest.writeInt(EmployeeId);
        dest.writeString(Address);
        dest.writeString(Lat);
        dest.writeString(Long);
        dest.writeString(LastTrackedAt);
        dest.writeByte((byte) (isLeaveAvailiability ? 1 : 0));
    }

    /**
     * 0 means the parcel holds no file descriptors, which fits since every field is a String, int
     * or boolean.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
