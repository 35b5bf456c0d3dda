/*
 * Describes one touch point bound by Gson from JSON: a sales channel id and name, its coordinates
 * and address, a punching radius, a visit order and a channel type. Each value is exposed through
 * a plain getter and setter.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

public class TouchPointsObjects {

    @SerializedName("SalesChannelId")
    int SalesChannelId;
    @SerializedName("ChannelName")
    String ChannelName;
    @SerializedName("Lat")
    String Lat;
    /**
     * This field is named Long, and in Java a variable obscures a type of the same name in an
     * expression. Inside this class, Long.parseLong(...) would therefore not resolve to
     * java.lang.Long, and the fully qualified name is needed.
     */
    @SerializedName("Long")
    String Long;
    @SerializedName("Address")
    String Address;
    /**
     * PunchingRadius and VisitOrder are ints, so both read 0 when their keys are absent.
     */
    @SerializedName("PunchingRadius")
    int PunchingRadius;
    @SerializedName("VisitOrder")
    int VisitOrder;
    @SerializedName("ChannelType")
    String ChannelType;

    public int getSalesChannelId() {
        return SalesChannelId;
    }

    public void setSalesChannelId(int SalesChannelId) {
        this.SalesChannelId = SalesChannelId;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String ChannelName) {
        this.ChannelName = ChannelName;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public String getLong() {
        return Long;
    }

    public void setLong(String Long) {
        this.Long = Long;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public int getPunchingRadius() {
        return PunchingRadius;
    }

    public void setPunchingRadius(int PunchingRadius) {
        this.PunchingRadius = PunchingRadius;
    }

    public int getVisitOrder() {
        return VisitOrder;
    }

    public void setVisitOrder(int VisitOrder) {
        this.VisitOrder = VisitOrder;
    }

    public String getChannelType() {
        return ChannelType;
    }

    public void setChannelType(String ChannelType) {
        this.ChannelType = ChannelType;
    }
}
