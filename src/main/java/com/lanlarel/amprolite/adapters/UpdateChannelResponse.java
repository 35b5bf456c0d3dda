/*
 * Gson response model that adds a Data list of UpdateChannelObjects to the fields inherited from
 * BaseModelObjects.
 */
package com.lanlarel.amprolite.adapters;

import com.google.gson.annotations.SerializedName;
import com.lanlarel.amprolite.models.BaseModelObjects;
import com.lanlarel.amprolite.models.UpdateChannelObjects;

import java.util.List;

public class UpdateChannelResponse extends BaseModelObjects {

    /**
     * Gson fills this from the JSON key "Data"; it stays null when that key is absent.
     */
    @SerializedName("Data")
    List<UpdateChannelObjects> Data;

    public List<UpdateChannelObjects> getData() {
        return Data;
    }

    public void setData(List<UpdateChannelObjects> data) {
        Data = data;
    }
}
