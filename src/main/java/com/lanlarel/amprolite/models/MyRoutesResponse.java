/*
 * Wraps a list of MyRoutesObjects read from the JSON key Data, and extends BaseModelObjects. The
 * list is null when the key is missing.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyRoutesResponse extends BaseModelObjects {
    @SerializedName("Data")
    List<MyRoutesObjects> Data;

    public List<MyRoutesObjects> getData() {
        return Data;
    }

    public void setData(List<MyRoutesObjects> data) {
        Data = data;
    }
}
