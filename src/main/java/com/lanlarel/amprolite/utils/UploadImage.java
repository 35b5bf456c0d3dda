/*
 * AsyncTask that builds a multipart/form-data body by hand: two text parts taken from
 * PreferencesUtils, then the file part copied in chunks, then the closing boundary. doInBackground
 * returns the parsed JSON reply only on HTTP 200. Any other status, an unreadable file, a network
 * error or a non-JSON body gives null. onPostExecute hands that result, null included, to the
 * callback.
 */
package com.lanlarel.amprolite.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Uploads the file at filePath as multipart/form-data to Upload/UploadImageFromApp, with TokenId
 * and OrgId as form fields, and hands the reply to the callback on the UI thread.
 */
public class UploadImage extends AsyncTask<String, Void, JSONObject> {

    private static final String TAG = "UploadImage";
    /**
     * Each part starts with "--" + BOUNDARY and the body ends with "--" + BOUNDARY + "--". The
     * boundary text must not occur inside the file bytes.
     */
    private static final String BOUNDARY = "----AmProLiteBoundary";

    String filePath;
    UploadImageResult uploadImageResult;

    public UploadImage(Context context, String filePath, int code, UploadImageResult uploadImageResult) {
        this.filePath = filePath;
        this.uploadImageResult = uploadImageResult;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        try {
            File file = new File(filePath);
            HttpURLConnection connection = (HttpURLConnection) new URL(ServicesApi.string_localUrl + "Upload/UploadImageFromApp").openConnection();
            connection.setRequestMethod("POST");
            // Allows 60 seconds each for connecting and for reading the reply.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            DataOutputStream request = new DataOutputStream(connection.getOutputStream());
            // The text fields go before the file part, each as its own part.
            writeField(request, "TokenId", PreferencesUtils.read("token_id", ""));
            writeField(request, "OrgId", PreferencesUtils.read("org_id", ""));

            // The type is guessed from the file extension, e.g. "photo.jpg" gives image/jpeg. An
            // unknown extension gives null, which becomes application/octet-stream.
            String contentType = URLConnection.guessContentTypeFromName(file.getName());
            request.writeBytes("--" + BOUNDARY + "\r\n");
            request.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
            request.writeBytes("Content-Type: " + (contentType != null ? contentType : "application/octet-stream") + "\r\n\r\n");
            FileInputStream inputStream = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int read;
            // Copies the file in pieces of up to 4096 bytes; read returns -1 at end of file.
            while ((read = inputStream.read(buffer)) != -1) {
                request.write(buffer, 0, read);
            }
            inputStream.close();
            // CRLF ends the file data, then the boundary with trailing "--" closes the body.
            request.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            request.flush();
            request.close();

            // getResponseCode sends the request and waits for the status. A non-200 reply skips
            // reading and falls through to null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder response = new StringBuilder();
                String line;
                // readLine drops the line breaks, so a multi-line JSON reply is joined into one
                // string before parsing.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
                Log.d(TAG, response.toString());
                return new JSONObject(response.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void writeField(DataOutputStream request, String name, String value) throws Exception {
        request.writeBytes("--" + BOUNDARY + "\r\n");
        request.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        // The value is written as UTF-8 bytes, while the header lines go through writeBytes, which
        // keeps only the low byte of each char.
        request.write(value.getBytes("UTF-8"));
        request.writeBytes("\r\n");
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // This runs on the UI thread. result is null after any failure, so the callback has to
        // check for it.
        uploadImageResult.onTaskCompleted(result);
    }
}
