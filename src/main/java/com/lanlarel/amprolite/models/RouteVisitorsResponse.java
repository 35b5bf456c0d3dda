/*
 * Wraps a list of RouteVisitorsObjects read from the JSON key Data, and extends BaseModelObjects.
 * The list stays null when the key is missing.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteVisitorsResponse extends BaseModelObjects {

    @SerializedName("Data")
    List<RouteVisitorsObjects> Data;

    public List<RouteVisitorsObjects> getData() {
        return Data;
    }

    public void setData(List<RouteVisitorsObjects> data) {
        Data = data;
    }
}
