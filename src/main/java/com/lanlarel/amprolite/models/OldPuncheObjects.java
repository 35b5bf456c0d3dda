/*
 * Holds one day's punch record read from JSON: date, in and out times with display labels,
 * coordinates, a visit count and remarks. @SerializedName ties each field to its JSON key, so a
 * Java field can be renamed safely, but changing an annotation string stops that key from binding.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

public class OldPuncheObjects {

    @SerializedName("PunchDate")
    String PunchDate;

    @SerializedName("InTime")
    String InTime;

    @SerializedName("OutTime")
    String OutTime;

    @SerializedName("Lat")
    String Lat;

    @SerializedName("Long")
    String Long;

    /**
     * Because this is an int, a missing VisitCount key leaves 0, which looks the same as a real
     * count of zero.
     */
    @SerializedName("VisitCount")
    int VisitCount;

    @SerializedName("Remarks")
    String Remarks;

    /**
     * The label fields are stored separately from InTime and OutTime, and neither is derived from
     * the other here.
     */
    @SerializedName("InTimeLabel")
    String InTimeLabel;

    @SerializedName("OutTimeLabel")
    String OutTimeLabel;

    public String getPunchDate() {
        return PunchDate;
    }

    public void setPunchDate(String punchDate) {
        PunchDate = punchDate;
    }

    public String getInTime() {
        return InTime;
    }

    public void setInTime(String inTime) {
        InTime = inTime;
    }

    public String getOutTime() {
        return OutTime;
    }

    public void setOutTime(String outTime) {
        OutTime = outTime;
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

    public void setLong(String aLong) {
        Long = aLong;
    }

    public int getVisitCount() {
        return VisitCount;
    }

    public void setVisitCount(int visitCount) {
        VisitCount = visitCount;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getInTimeLabel() {
        return InTimeLabel;
    }

    public void setInTimeLabel(String inTimeLabel) {
        InTimeLabel = inTimeLabel;
    }

    public String getOutTimeLabel() {
        return OutTimeLabel;
    }

    public void setOutTimeLabel(String outTimeLabel) {
        OutTimeLabel = outTimeLabel;
    }
}
