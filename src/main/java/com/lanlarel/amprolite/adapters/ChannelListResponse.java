/*
 * Gson response model that keeps the shared fields of BaseModelObjects and maps the JSON "Data"
 * array to a list of ChannelListObject.
 */
package com.lanlarel.amprolite.adapters;

import com.google.gson.annotations.SerializedName;
import com.lanlarel.amprolite.models.BaseModelObjects;
import com.lanlarel.amprolite.models.ChannelListObject;

import java.util.List;

public class ChannelListResponse extends BaseModelObjects {
    @SerializedName("Data")
    List<ChannelListObject> Data;

    public List<ChannelListObject> getData() {
        return Data;
    }

    public void setData(List<ChannelListObject> data) {
        Data = data;
    }
}
