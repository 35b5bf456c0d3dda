/*
 * Wraps a list of OldPuncheObjects read from the JSON key Data, and extends BaseModelObjects. The
 * list is null when the key is missing.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OldPunchesResponse extends BaseModelObjects {
    @SerializedName("Data")
    List<OldPuncheObjects> Data;

    public List<OldPuncheObjects> getData() {
        return Data;
    }

    public void setData(List<OldPuncheObjects> data) {
        Data = data;
    }
}
