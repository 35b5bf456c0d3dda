/*
 * Binds the JSON "Data" array to a list of TouchPointsObjects alongside the fields of
 * BaseModelObjects. The list is null if "Data" is absent.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TouchPointsResponse extends BaseModelObjects {

    @SerializedName("Data")
    List<TouchPointsObjects> Data;


    public List<TouchPointsObjects> getData() {
        return Data;
    }

    public void setData(List<TouchPointsObjects> data) {
        Data = data;
    }
}
