/*
 * Holds one route plan summary read from JSON: id, plan name, start and end date and time, an
 * all-users flag, state, district, a visitor count and label, and ToutePoints. @SerializedName
 * ties each field to its JSON key. Dates, times and counts stay Strings as received, and only the
 * id and the all-users flag are typed.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

public class RouteOfListObjects {
    @SerializedName("RoutePlanId")
    int RoutePlanId;

    @SerializedName("NameOfPlan")
    String NameOfPlan;

    @SerializedName("StartDate")
    String StartDate;

    @SerializedName("EndDate")
    String EndDate;

    @SerializedName("StartTime")
    String StartTime;

    @SerializedName("EndTime")
    String EndTime;

    /**
     * A primitive boolean, so an absent IsForAllUsers key reads as false.
     */
    @SerializedName("IsForAllUsers")
    boolean IsForAllUsers;

    @SerializedName("State")
    String State;

    @SerializedName("District")
    String District;

    /**
     * Kept as a String, so it must be parsed before any arithmetic or numeric comparison.
     */
    @SerializedName("VisitorsCounts")
    String VisitorsCounts;

    @SerializedName("VisitorsLabel")
    String VisitorsLabel;

    /**
     * The annotation and the accessors all use the spelling ToutePoints. Changing the annotation
     * without the JSON key changing too stops this field from binding.
     */
    @SerializedName("ToutePoints")
    String ToutePoints;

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

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public boolean getIsForAllUsers() {
        return IsForAllUsers;
    }

    public void setIsForAllUsers(boolean isForAllUsers) {
        IsForAllUsers = isForAllUsers;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getVisitorsCounts() {
        return VisitorsCounts;
    }

    public void setVisitorsCounts(String visitorsCounts) {
        VisitorsCounts = visitorsCounts;
    }

    /**
     * Both getIsForAllUsers and isForAllUsers read the same field, and both setIsForAllUsers and
     * setForAllUsers write it, so either pair gives the same result.
     */
    public boolean isForAllUsers() {
        return IsForAllUsers;
    }

    public void setForAllUsers(boolean forAllUsers) {
        IsForAllUsers = forAllUsers;
    }

    public String getVisitorsLabel() {
        return VisitorsLabel;
    }

    public void setVisitorsLabel(String visitorsLabel) {
        VisitorsLabel = visitorsLabel;
    }

    public String getToutePoints() {
        return ToutePoints;
    }

    public void setToutePoints(String toutePoints) {
        ToutePoints = toutePoints;
    }
}
