/*
 * Holds one tracking point bound by Gson: a journey plan id, a type, visit coordinates as Strings,
 * a tooltip, a timestamp, a date, a time and a sequence number, added to what BaseModelObjects
 * holds. Only VisitLong has a @SerializedName. Under Gson's default naming, the other fields bind
 * to keys spelled exactly like the field names, case included.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

public class TrackingObjects extends BaseModelObjects {

    private int Sr;
    private int JourneyPlanId;
    private String Type;
    private String VisitLat;
    /**
     * VisitLong is read from the key "VisitLat1", so a JSON key named "VisitLong" would not fill
     * it.
     */
    @SerializedName("VisitLat1")
    private String VisitLong;
    private String Tooltip;
    private String AtTimeStamp;
    private String OnDate;
    private String AtTime;
    /**
     * SequenceNo is a String, so sorting by it compares text: "10" sorts before "9" unless the
     * value is parsed to a number first.
     */
    private String SequenceNo;

    public int getSr() {
        return Sr;
    }

    public void setSr(int Sr) {
        this.Sr = Sr;
    }

    public int getJourneyPlanId() {
        return JourneyPlanId;
    }

    public void setJourneyPlanId(int JourneyPlanId) {
        this.JourneyPlanId = JourneyPlanId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getVisitLat() {
        return VisitLat;
    }

    public void setVisitLat(String VisitLat) {
        this.VisitLat = VisitLat;
    }


    public String getVisitLong() {
        return VisitLong;
    }

    public void setVisitLong(String visitLong) {
        VisitLong = visitLong;
    }



    public String getTooltip() {
        return Tooltip;
    }

    public void setTooltip(String Tooltip) {
        this.Tooltip = Tooltip;
    }

    public String getAtTimeStamp() {
        return AtTimeStamp;
    }

    public void setAtTimeStamp(String AtTimeStamp) {
        this.AtTimeStamp = AtTimeStamp;
    }

    public String getOnDate() {
        return OnDate;
    }

    public void setOnDate(String OnDate) {
        this.OnDate = OnDate;
    }

    public String getAtTime() {
        return AtTime;
    }

    public void setAtTime(String AtTime) {
        this.AtTime = AtTime;
    }

    public String getSequenceNo() {
        return SequenceNo;
    }

    public void setSequenceNo(String SequenceNo) {
        this.SequenceNo = SequenceNo;
    }
}
