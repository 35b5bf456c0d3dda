package com.lanlarel.amprolite.utils;

import org.json.JSONObject;

public interface UploadImageResult {

    /**
     * The server reply {IsSuccess, Message = stored file name}, or null when the upload failed.
     */
    void onTaskCompleted(JSONObject result);
}
