/*
 * Common response envelope that Gson fills from the JSON keys IsSuccess, Message and StatusCode.
 * Response classes such as EmployeeAddressResponse extend it, so these three values are read
 * alongside each subclass's own payload.
 */
package com.lanlarel.amprolite.models;

import com.google.gson.annotations.SerializedName;

public class BaseModelObjects {
    @SerializedName("IsSuccess")
    boolean IsSuccess;
    @SerializedName("Message")
    String Message;
    @SerializedName("StatusCode")
    int StatusCode;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }


}
