/*
 * Holds one visit entry of channel name, punch date-time and address, each kept as the raw JSON
 * string under its matching key. PunchDateTime is never parsed here, so its format is whatever the
 * JSON carries.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

public class VisitCountObjects {

    @SerializedName("ChannelName")
    String ChannelName;
    @SerializedName("PunchDateTime")
    String PunchDateTime;
    @SerializedName("Address")
    String Address;

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public String getPunchDateTime() {
        return PunchDateTime;
    }

    public void setPunchDateTime(String punchDateTime) {
        PunchDateTime = punchDateTime;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
