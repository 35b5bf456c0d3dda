/*
 * Wraps a list of RepoteesUserObjects read from the JSON key Data, and extends BaseModelObjects.
 * The list is null when the key is missing.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReporteesUserResponse extends BaseModelObjects {

    @SerializedName("Data")
    List<RepoteesUserObjects> Data;

    public List<RepoteesUserObjects> getData() {
        return Data;
    }

    public void setData(List<RepoteesUserObjects> data) {
        Data = data;
    }
}
