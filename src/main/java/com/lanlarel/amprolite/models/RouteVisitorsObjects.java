/*
 * Holds one visitor assigned to a route plan, read from JSON: the plan-detail id, the user's id,
 * name, type, email, mobile and vehicle numbers, and a touch point count. The two ids and UserType
 * are ints, so absent keys read as 0. TouchPointCount is a String and must be parsed before it is
 * used as a number.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

public class RouteVisitorsObjects {

    @SerializedName("RoutePlanDetailsId")
    int RoutePlanDetailsId;

    @SerializedName("UserId")
    int UserId;

    @SerializedName("UserName")
    String UserName;

    /**
     * Kept as the raw int code received, and this class does not map it to any meaning.
     */
    @SerializedName("UserType")
    int UserType;

    @SerializedName("EmailAddress")
    String EmailAddress;

    @SerializedName("MobileNo")
    String MobileNo;

    @SerializedName("VehicleNo")
    String VehicleNo;

    @SerializedName("TouchPointCount")
    String TouchPointCount;

    public int getRoutePlanDetailsId() {
        return RoutePlanDetailsId;
    }

    public void setRoutePlanDetailsId(int routePlanDetailsId) {
        RoutePlanDetailsId = routePlanDetailsId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        EmailAddress = emailAddress;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public String getTouchPointCount() {
        return TouchPointCount;
    }

    public void setTouchPointCount(String touchPointCount) {
        TouchPointCount = touchPointCount;
    }
}
