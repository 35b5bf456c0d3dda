/*
 * Wraps user records under the JSON key "Data", in addition to whatever BaseModelObjects declares;
 * absent, it stays null.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateUserResponse extends BaseModelObjects {
    @SerializedName("Data")
    List<UpdateUserObjects> Data;

    public List<UpdateUserObjects> getData() {
        return Data;
    }

    public void setData(List<UpdateUserObjects> data) {
        Data = data;
    }
}
