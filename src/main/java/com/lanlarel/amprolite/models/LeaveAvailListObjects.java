/*
 * Carries one employee row of a leave or availability listing: branch, mobile, district,
 * attendance, a date range, a reason, and a last known address, coordinates and tracking time.
 * Values arrive only through the single fourteen-argument constructor or the setters. Dates,
 * coordinates and the tracking time are kept as Strings exactly as given, and only the two ids are
 * ints.
 */
package com.lanlarel.amprolite.models;

public class LeaveAvailListObjects {
    /**
     * One field is named Long and holds a String. Inside this class the simple name Long resolves
     * to this field, so java.lang.Long must be written with its full name here.
     */
    String Branch, Mobile, DistrictName, EmployeeName, Attendance, FromDate, ToDate, Reason, Address, Lat, Long, LastTrackedAt;
    int UserId, EmployeeId;

    /**
     * Parameter order differs from field order: userid is fourth, employeeId is tenth, and the
     * last four parameters fill Address, Lat, Long and LastTrackedAt. The compiler cannot catch
     * swapped neighbouring String arguments, so callers must follow this order exactly.
     */
    public LeaveAvailListObjects(String branch, String mobile, String districtName, int userid, String employeeName, String attendance, String fromDate, String toDate, String reason, int employeeId, String add, String lat, String lng, String lastTrack) {
        Branch = branch;
        Mobile = mobile;
        DistrictName = districtName;
        UserId = userid;
        EmployeeName = employeeName;
        Attendance = attendance;
        FromDate = fromDate;
        ToDate = toDate;
        Reason = reason;
        EmployeeId = employeeId;
        Address = add;
        Lat = lat;
        Long = lng;
        LastTrackedAt = lastTrack;
    }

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

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLong() {
        return Long;
    }

    public void setLong(String lng) {
        Long = lng;
    }

    public String getLastTrackedAt() {
        return LastTrackedAt;
    }

    public void setLastTrackedAt(String lastTrackedAt) {
        LastTrackedAt = lastTrackedAt;
    }
}
