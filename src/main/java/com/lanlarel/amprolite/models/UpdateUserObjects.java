/*
 * Holds one user's profile, user type, location permission, state and district, route plan and
 * reportee fields, arriving as list elements inside UpdateUserResponse. No field carries
 * @SerializedName, so unless the Gson instance sets a naming policy, the JSON keys must match
 * these capitalised field names exactly. Renaming a field therefore changes its wire key.
 */
package com.lanlarel.amprolite.models;

public class UpdateUserObjects {

    /**
     * OrgId and AppUserId are strings while UserId is an int, so the three ids are compared
     * differently and nothing here relates them.
     */
    String OrgId;
    int UserId;
    String UserName;
    String Email;
    String MobileNo;
    int UserTypeId;
    String UserType;
    String AppUserId;
    /**
     * A numeric permission paired with LocationPermissionName; the two are independent fields, and
     * updating one leaves the other unchanged.
     */
    int LocationPermission;
    String LocationPermissionName;
    /**
     * Unlike StateId, this id is a String, so compare it as text; the value 5 and the text "5" are
     * not interchangeable here.
     */
    String DistrictId;
    String DistrictName;

    int StateId;
    String StateName;
    /**
     * RoutePlanId is an int that defaults to 0 when absent, while NameOfPlan stays null in that
     * case.
     */
    int RoutePlanId;
    String NameOfPlan;
    /**
     * ReporteesId and ReporteesNames are single strings; the class does not split them or check
     * that they line up.
     */
    String ReporteesId;
    String ReporteesNames;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getAppUserId() {
        return AppUserId;
    }

    public void setAppUserId(String appUserId) {
        AppUserId = appUserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public int getUserTypeId() {
        return UserTypeId;
    }

    public void setUserTypeId(int userTypeId) {
        UserTypeId = userTypeId;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public int getLocationPermission() {
        return LocationPermission;
    }

    public void setLocationPermission(int locationPermission) {
        LocationPermission = locationPermission;
    }

    public String getLocationPermissionName() {
        return LocationPermissionName;
    }

    public void setLocationPermissionName(String locationPermissionName) {
        LocationPermissionName = locationPermissionName;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    /**
     * Takes a String to match the field, so callers holding an int district id must convert it
     * first, unlike with setStateId.
     */
    public void setDistrictId(String districtId) {
        DistrictId = districtId;
    }

    public int getStateId() {
        return StateId;
    }

    public void setStateId(int stateId) {
        StateId = stateId;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public int getRoutePlanId() {
        return RoutePlanId;
    }

    public void setRoutePlanId(int routePlanId) {
        RoutePlanId = routePlanId;
    }

    public String getNameOfPlan() {
        return NameOfPlan;
    }

    public void setNameOfPlan(String nameOfPlan) {
        NameOfPlan = nameOfPlan;
    }

    public String getReporteesId() {
        return ReporteesId;
    }

    public void setReporteesId(String reporteesId) {
        ReporteesId = reporteesId;
    }

    public String getReporteesNames() {
        return ReporteesNames;
    }

    public void setReporteesNames(String reporteesNames) {
        ReporteesNames = reporteesNames;
    }
}
