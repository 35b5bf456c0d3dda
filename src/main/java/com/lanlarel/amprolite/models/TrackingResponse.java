/*
 * Binds the JSON "Data" array to a list of TrackingObjects alongside the fields of
 * BaseModelObjects. The list is null if "Data" is absent.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackingResponse extends BaseModelObjects {

    @SerializedName("Data")
    List<TrackingObjects> Data;


    public List<TrackingObjects> getData() {
        return Data;
    }

    public void setData(List<TrackingObjects> data) {
        Data = data;
    }
}
