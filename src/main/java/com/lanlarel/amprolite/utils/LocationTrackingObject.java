package com.lanlarel.amprolite.utils;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One stored position, uploaded later by MainActivity through submitPuncheAutoStored.
 */
@Entity
public class LocationTrackingObject {

    /**
     * Room treats an id of 0 as unset and assigns a new key on insert, so new rows are built
     * without calling setId.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Capture time as yyyy-MM-dd HH:mm:ss, the pattern LocationAlarmReceiver uses.
     */
    private String curDate;
    /**
     * Coordinates are String.valueOf of a double, e.g. "12.9716".
     */
    private String lat;
    private String lng;
    /**
     * Flags are held as text rather than booleans; LocationAlarmReceiver writes "1" for both
     * isAuto and isStored.
     */
    private String isAuto;
    private String address;
    private String isStored;
    private String storedAt;
    private String geofence;
    private String salesChannelId;
    /**
     * Battery charge in percent, as text.
     */
    private String batLevel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(String isAuto) {
        this.isAuto = isAuto;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsStored() {
        return isStored;
    }

    public void setIsStored(String isStored) {
        this.isStored = isStored;
    }

    public String getStoredAt() {
        return storedAt;
    }

    public void setStoredAt(String storedAt) {
        this.storedAt = storedAt;
    }

    public String getGeofence() {
        return geofence;
    }

    public void setGeofence(String geofence) {
        this.geofence = geofence;
    }

    public String getSalesChannelId() {
        return salesChannelId;
    }

    public void setSalesChannelId(String salesChannelId) {
        this.salesChannelId = salesChannelId;
    }

    public String getBatLevel() {
        return batLevel;
    }

    public void setBatLevel(String batLevel) {
        this.batLevel = batLevel;
    }
}
