/*
 * Holds one map marker's position as doubles, together with its tooltip, timestamp, date, time and
 * type strings. The values are set by the constructor and read through getters; there are no
 * setters.
 */
package com.lanlarel.amprolite.models;

public class TrackingMarkerObject {
    double latitude;
    double longitude;
    String toolTip;
    String atTimeStamp;
    String onDate;
    String onTime;
    String markerId;
    String type;

    public String getType() {
        return type;
    }

    /**
     * Stores the arguments as given. toolTip, atTimeStamp, onDate, onTime and type are all
     * Strings, so swapping two of them still compiles and stores the wrong values.
     */
    public TrackingMarkerObject(double latitude, double longitude, String toolTip, String atTimeStamp, String onDate, String onTime, String type) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.toolTip = toolTip;
        this.atTimeStamp = atTimeStamp;
        this.onDate = onDate;
        this.onTime = onTime;
        this.type = type;
    }

    public String getMarkerId() {
        return markerId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getToolTip() {
        return toolTip;
    }

    public String getAtTimeStamp() {
        return atTimeStamp;
    }

    public String getOnDate() {
        return onDate;
    }

    public String getOnTime() {
        return onTime;
    }
}
