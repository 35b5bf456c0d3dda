/*
 * Wraps the viewer rows under the JSON key "Data"; the list is null when that key is absent.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewersResponse extends BaseModelObjects {

    @SerializedName("Data")
    List<ViewersObjects> Data;

    public List<ViewersObjects> getData() {
        return Data;
    }

    public void setData(List<ViewersObjects> data) {
        Data = data;
    }
}
