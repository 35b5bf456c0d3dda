/*
 * Wraps a list of LeaveAvailListObjects read from the JSON key Data, and extends BaseModelObjects.
 * Gson leaves Data null when the key is absent.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaveAvailListResponse extends BaseModelObjects {
    @SerializedName("Data")
    List<LeaveAvailListObjects> Data;

    public List<LeaveAvailListObjects> getData() {
        return Data;
    }

    public void setData(List<LeaveAvailListObjects> data) {
        Data = data;
    }
}
