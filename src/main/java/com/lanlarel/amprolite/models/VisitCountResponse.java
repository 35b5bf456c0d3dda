/*
 * Wraps visit entries under the JSON key "Data", alongside BaseModelObjects fields; a missing key
 * leaves the list null.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisitCountResponse extends BaseModelObjects {
    @SerializedName("Data")
    List<VisitCountObjects> Data;

    public List<VisitCountObjects> getData() {
        return Data;
    }

    public void setData(List<VisitCountObjects> data) {
        Data = data;
    }
}
