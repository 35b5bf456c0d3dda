/*
 * Gson target for a response whose Data key holds a list of EmployeeAddressObjects, with
 * IsSuccess, Message and StatusCode inherited from BaseModelObjects.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmployeeAddressResponse extends BaseModelObjects{
    @SerializedName("Data")
    List<EmployeeAddressObjects> Data;

    public List<EmployeeAddressObjects> getData() {
        return Data;
    }

    public void setData(List<EmployeeAddressObjects> data) {
        Data = data;
    }

}
