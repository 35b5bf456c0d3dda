/*
 * Wraps a list of RouteOfListObjects read from the JSON key Data, and extends BaseModelObjects.
 * The list is null when the key is missing.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteOfListResponse extends BaseModelObjects {

    @SerializedName("Data")
    List<RouteOfListObjects> Data;

    public List<RouteOfListObjects> getData() {
        return Data;
    }

    public void setData(List<RouteOfListObjects> data) {
        Data = data;
    }
}
