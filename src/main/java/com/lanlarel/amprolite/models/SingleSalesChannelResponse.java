/*
 * Binds the JSON "Data" array to a list of SingleSalesChannelObjects alongside the fields of
 * BaseModelObjects. The list is null if "Data" is absent.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SingleSalesChannelResponse extends BaseModelObjects {

    @SerializedName("Data")
    List<SingleSalesChannelObjects> Data;


    public List<SingleSalesChannelObjects> getData() {
        return Data;
    }

    public void setData(List<SingleSalesChannelObjects> data) {
        Data = data;
    }

}
