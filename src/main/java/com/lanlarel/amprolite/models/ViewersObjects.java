/*
 * Describes one employee row in a viewer list, holding identity, contact and placement text plus
 * numeric user, count and approval ids. Gson binds each field through its @SerializedName key.
 * Most keys match their field names, and employee_id keeps snake case on both sides. The int
 * fields default to 0 and the strings to null when their keys are missing.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

public class ViewersObjects {

    @SerializedName("RowNumber")
    int RowNumber;
    /**
     * A string employee id kept beside the int UserId below; this class does not relate the two.
     */
    @SerializedName("employee_id")
    String employee_id;
    @SerializedName("ProfilePic")
    String ProfilePic;
    @SerializedName("EmployeeName")
    String EmployeeName;
    @SerializedName("Gender")
    String Gender;
    @SerializedName("EmployeeCode")
    String EmployeeCode;
    @SerializedName("Branch")
    String Branch;
    @SerializedName("District")
    String District;
    @SerializedName("Department")
    String Department;
    @SerializedName("MobileNo")
    String MobileNo;
    @SerializedName("EmailId")
    String EmailId;
    /**
     * A per-row field rather than one on the wrapper, so a caller that wants the count reads it
     * from a row; on an empty list there is no row to read it from.
     */
    @SerializedName("TotalDataCount")
    int TotalDataCount;
    @SerializedName("UserId")
    int UserId;
    @SerializedName("Status")
    String Status;
    /**
     * Defaults to 0 when the key is absent, which a caller cannot tell apart from a real id of 0.
     */
    @SerializedName("SalesChannelApprovalId")
    int SalesChannelApprovalId;

    public int getRowNumber() {
        return RowNumber;
    }

    public void setRowNumber(int rowNumber) {
        RowNumber = rowNumber;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    /**
     * The parameter shares the field's name, so "this." is needed; otherwise the field is never
     * written.
     */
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

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getSalesChannelApprovalId() {
        return SalesChannelApprovalId;
    }

    public void setSalesChannelApprovalId(int salesChannelApprovalId) {
        SalesChannelApprovalId = salesChannelApprovalId;
    }
}
