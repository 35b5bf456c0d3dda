/*
 * Employee row delivered inside EmployeeAddressResponse. No field has @SerializedName, so with
 * Gson's default naming JSON keys must match the field names as spelled, including case and the
 * underscore in employee_id. Besides profile and contact text, a row carries int switches for
 * which buttons to show and the paging values TotalDataCount and RowNumber. type defaults to
 * "itemType", and the one-argument constructor replaces it, so code can compare type to tell rows
 * apart. reset and type stay local state unless the payload also contains those keys.
 */
package com.lanlarel.amprolite.models;

public class EmployeeAddressObjects {
    String employee_id;
    String ProfilePic;
    String EmployeeName;
    String Gender;
    String EmployeeCode;
    String Branch;
    String District;
    String Department;
    String MobileNo;
    String EmailId;
    String Status;
    String RouteName;
    /**
     * ViewerCount is a String, not an int, so it holds whatever text the server sends and needs
     * parsing before any arithmetic.
     */
    String ViewerCount;
    /**
     * UserType and the three Show*Btn values are plain ints; keys absent from the payload read as
     * 0.
     */
    int UserType;
    int ShowActiveBtn;
    int ShowResetBtn;
    int ShowViewerBtn;
    /**
     * Total rows for the query, repeated on each row alongside that row's own RowNumber.
     */
    int TotalDataCount;
    int RowNumber;

    public int getRowNumber() {
        return RowNumber;
    }

    public void setRowNumber(int rowNumber) {
        RowNumber = rowNumber;
    }

    /**
     * reset and UserId are declared after the accessors above but bind the same way, by field
     * name.
     */
    boolean reset;
    String UserId;
    /**
     * This initialiser runs whenever the no-argument constructor does, so a parsed row without a
     * type key ends up with "itemType".
     */
    public String type="itemType";

    /**
     * Sets a caller-chosen type and leaves every data field null or 0.
     */
    public EmployeeAddressObjects(String type) {
        this.type = type;
    }

    public EmployeeAddressObjects() {
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getProfilePic() {
        return ProfilePic;
    }

    public void setProfilePic(String profilePic) {
        ProfilePic = profilePic;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getEmployeeCode() {
        return EmployeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        EmployeeCode = employeeCode;
    }

    public String getBranch() {
        return Branch;
    }

    public void setBranch(String branch) {
        Branch = branch;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public int getTotalDataCount() {
        return TotalDataCount;
    }

    public void setTotalDataCount(int totalDataCount) {
        TotalDataCount = totalDataCount;
    }

    /**
     * The boolean accessors use the isReset/setReset style, while the field, and so the JSON key,
     * is reset.
     */
    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRouteName() {
        return RouteName;
    }

    public void setRouteName(String routeName) {
        RouteName = routeName;
    }

    public String getViewerCount() {
        return ViewerCount;
    }

    public void setViewerCount(String viewerCount) {
        ViewerCount = viewerCount;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public int getShowActiveBtn() {
        return ShowActiveBtn;
    }

    public void setShowActiveBtn(int showActiveBtn) {
        ShowActiveBtn = showActiveBtn;
    }

    public int getShowResetBtn() {
        return ShowResetBtn;
    }

    public void setShowResetBtn(int showResetBtn) {
        ShowResetBtn = showResetBtn;
    }

    public int getShowViewerBtn() {
        return ShowViewerBtn;
    }

    public void setShowViewerBtn(int showViewerBtn) {
        ShowViewerBtn = showViewerBtn;
    }
}
