/*
 * Holds one SIM's details (number, network name, slot index, serial, IMEI, roaming flag and
 * subscription id) as a plain mutable bean. It is filled through its seven-argument constructor
 * and can be changed through one setter per field.
 */
package com.lanlarel.amprolite.models;

public class SimInfoObjects {

    /**
     * Fields are package-private, so other classes in this package can read and write them
     * directly without going through the getters and setters.
     */
    String mobileNumber;
    String simNetworkName;
    int simSlotIndex;
    String simSerialNumber;
    String IMEINumber;
    boolean roaming;
    int subscriptionId;

    /**
     * Stores each argument in order with no checks. mobileNumber, simNetworkName, simSerialNumber
     * and IMEINumber are all Strings, so passing two of them swapped still compiles and silently
     * stores the wrong values.
     */
    public SimInfoObjects(String mobileNumber, String simNetworkName, int simSlotIndex, String simSerialNumber, String IMEINumber, boolean roaming, int subscriptionId) {
        this.mobileNumber = mobileNumber;
        this.simNetworkName = simNetworkName;
        this.simSlotIndex = simSlotIndex;
        this.simSerialNumber = simSerialNumber;
        this.IMEINumber = IMEINumber;
        this.roaming = roaming;
        this.subscriptionId = subscriptionId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getSimNetworkName() {
        return simNetworkName;
    }

    public void setSimNetworkName(String simNetworkName) {
        this.simNetworkName = simNetworkName;
    }

    public int getSimSlotIndex() {
        return simSlotIndex;
    }

    public void setSimSlotIndex(int simSlotIndex) {
        this.simSlotIndex = simSlotIndex;
    }

    public String getSimSerialNumber() {
        return simSerialNumber;
    }

    public void setSimSerialNumber(String simSerialNumber) {
        this.simSerialNumber = simSerialNumber;
    }

    public String getIMEINumber() {
        return IMEINumber;
    }

    public void setIMEINumber(String IMEINumber) {
        this.IMEINumber = IMEINumber;
    }

    public boolean isRoaming() {
        return roaming;
    }

    public void setRoaming(boolean roaming) {
        this.roaming = roaming;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
