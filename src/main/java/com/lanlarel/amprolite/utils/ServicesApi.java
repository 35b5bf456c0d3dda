/*
 * Sends HTTP requests to one backend and returns each reply parsed as a JSONObject. The backend
 * base address is fixed once, at class load, from the amprolite.server system property. Most
 * public methods build a JSON body from their arguments, usually adding the token_id and org_id
 * values from PreferencesUtils, and pass it to load, which POSTs it and decodes the reply as
 * UTF-8. The other public methods put the same kind of values into a query string with buildURI
 * and fetch it through loadGet. Every call blocks on the network with 60-second timeouts, so
 * callers must stay off Android's main thread, where network access is rejected.
 */
package com.lanlarel.amprolite.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-request state: each public method opens its own HttpURLConnection and returns the
 * parsed reply. One instance can therefore serve any number of sequential calls.
 */
public class ServicesApi {

    // Application URL
    public static final String APPLICATION_URL = "https://play.google.com/store/apps/details?id=com.lanlarel.amprolite&hl=en";


    /**
     * Used only to read the battery level in the three punch submissions; no other method touches
     * it.
     */
    Context context;

    /**
     * A null context is accepted here but fails later, when a punch method reads the battery.
     */
    public ServicesApi(Context context) {
        this.context = context;
    }


    /**
     * Static finals are evaluated once, in declaration order, when the class is first loaded. A
     * System.setProperty call made after that has no effect on any address below.
     */
    public static final String string_localUrlImageLoad = System.getProperty("amprolite.server", "http://203.0.113.10:8053");
    /**
     * Every endpoint path is appended to this base. For example, a base B and the path
     * "Account/ValidateUser" give B + "/Account/ValidateUser", so paths passed in must not start
     * with a slash.
     */
    public static final String string_localUrl = string_localUrlImageLoad + "/";
    /**
     * Address of the upload folder for images, built from the same base as the API paths.
     */
    public final static String string_imageLoad = string_localUrl + "AppUploads/MyIntranetApp/";

    private static final String TAG = "ServicesApi";

    /**
     * Shared POST helper for the JSON endpoints. It sends params unchanged as the request body and
     * returns the whole reply text without checking the status code. An HTTP error status makes
     * getInputStream throw, so callers receive an IOException rather than an error body.
     */
    private String load(String params, String method_Name) throws IOException {
        URL url = new URL(string_localUrl + method_Name);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The request method, timeouts and headers must all be set before getOutputStream opens
        // the connection; HttpURLConnection rejects these settings once connected.
        connection.setRequestMethod("POST");
        // Both limits are in milliseconds: up to 60 s to connect, and up to 60 s for each blocking
        // read of the reply.
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        connection.setRequestProperty("Content-Type", "application/json");

        // Without doOutput, getOutputStream below throws instead of returning a stream for the
        // request body.
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // No charset is named, so the writer uses the platform default, which is UTF-8 on Android,
        // matching how the reply is decoded.
        OutputStreamWriter request = new OutputStreamWriter(connection.getOutputStream());
        request.write(params);
        request.flush();
        // Closing the writer finishes the request body. Only after that does getInputStream send
        // the request and wait for the reply.
        request.close();
        InputStream response = connection.getInputStream();
        // The helper reads to end of stream but leaves closing to this method, which closes the
        // stream on the next line.
        String responseText = convertStreamToUTF8String(response);
        response.close();
        return responseText;
    }


    /**
     * Decodes the whole stream as UTF-8 into one String and keeps line breaks exactly as received.
     * UTF-8 is a charset every Java platform must support, so the catch only satisfies the checked
     * exception; in that case the result stays "". Other IOExceptions from read propagate to load.
     */
    private static String convertStreamToUTF8String(InputStream stream)
            throws IOException {
        String result = "";
        StringBuilder sb = new StringBuilder();
        try {
            Reader reader = new InputStreamReader(stream, "UTF-8");
            char[] rawBuffer = new char[4096];
            int readSize = 0;
            // read returns -1 only at end of stream, and a count of 0 appends nothing, so the loop
            // stops after the first -1. For example, a 5000-character body arrives as 4096
            // characters, then 904, then -1.
            while (readSize != -1) {
                readSize = reader.read(rawBuffer);
                if (readSize > 0)
                    sb.append(rawBuffer, 0, readSize);
            }
            result = sb.toString();

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        return result;
    }


    /**
     * GET helper for the query-string endpoints. It returns the body only for status 200 and
     * returns null on any other status or any caught exception. Callers pass that null straight to
     * new JSONObject, so a failed fetch surfaces as an exception from the parse, not from the
     * network call.
     */
    private String loadGet(String _url, String _method) {
        String retStr = null;
        try {
            URL url = new URL(_url);
            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
            // Every caller passes "GET", so no request body is ever written on this path.
            urlc.setRequestMethod(_method);
            urlc.setRequestProperty("Content-Type", "application/json");
            urlc.setUseCaches(false);
            urlc.setAllowUserInteraction(false);
            urlc.setConnectTimeout(60000);
            urlc.setReadTimeout(60000);
            // The connect call is explicit; getResponseCode would also connect, but calling it
            // first makes the order of setup and connection plain.
            urlc.connect();
            // Only exactly 200 counts as success. A 201 or 204 also leaves retStr null.
            if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // No charset is given, so the body is decoded with the platform default, UTF-8 on
                // Android.
                BufferedReader in = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    // readLine strips line endings, so each line gets a single "\n" back. A body
                    // of "a\r\nb" therefore comes back as "a\nb\n".
                    total.append(line + "\n");
                }
                in.close();

                retStr = total.toString();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }

    /**
     * Builds the full GET address from the base URL, an endpoint path and query pairs. Uri.Builder
     * percent-encodes each key and value, so a value of "a b" is sent as "a%20b". The order of the
     * pairs follows HashMap iteration, not the order of the put calls.
     */
    private Uri buildURI(String method_Name, HashMap<String, String> params) {
        Uri.Builder uri = Uri.parse(string_localUrl + method_Name).buildUpon();
        for (Map.Entry<String, String> item : params.entrySet()) {
            uri.appendQueryParameter(item.getKey(), item.getValue());
        }
        return uri.build();
    }

    // Form-encoded POST; returns an empty string on failure or a non-200 response
    public String loadPost(String method_Name, HashMap<String, String> postDataParams) {
        // Starts as "", so on any failure or non-200 status the caller gets an empty string, never
        // null.
        String response = "";
        try {
            // Unlike load, no Content-Type header is set; the body below is form-encoded pairs,
            // not JSON.
            URL url = new URL(string_localUrl + method_Name);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(60000);
            conn.setConnectTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            // The body comes from getPostDataString and is written as UTF-8 through the
            // BufferedWriter.
            writer.write(getPostDataString(postDataParams));
            writer.flush();
            writer.close();
            os.close();
            // Closing the writer and the stream above completes the body; getResponseCode then
            // sends the request and waits for the status.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((line = br.readLine()) != null) {
                    // Lines are joined without separators, so a reply of "{\n}" becomes "{}". This
                    // differs from loadGet, which keeps a "\n" after each line.
                    response += line;
                }
                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Joins the map into key=value pairs separated by "&", encoding each key and value with
     * URLEncoder in UTF-8. For example, {"a":"x y","b":"1&2"} gives "a=x+y&b=1%262"; the order of
     * the pairs follows HashMap iteration. An empty map yields "". A null key or value throws from
     * URLEncoder.encode.
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Sends the login payload to Account/LoginForToken and returns the reply as parsed. Any token
     * in the reply is not stored here. Unlike most methods in the class, the body is not written
     * to Log.d.
     */
    public JSONObject loginUserNew(String userName, String orgId, String password, String model, String uuid, String version, String manufacturer, String networktype, String appVersion, String gcmId, String lat, String lng) throws Exception {

        JSONObject json = new JSONObject();
        json.put("UserName", userName);
        // MobileNumber is always sent empty; the userName argument is sent twice, here as UserName
        // and again below as EmailAddress.
        json.put("MobileNumber", "");
        json.put("OrgId", orgId);
        json.put("Password", password);
        json.put("Model", model);
        json.put("Platform", "Android");
        json.put("Uuid", uuid);
        json.put("Version", version);
        json.put("Manufacturer", manufacturer);
        json.put("Networktype", networktype);
        json.put("GCMID", gcmId);
        json.put("AppVersion", appVersion);
        json.put("Lat", lat);
        json.put("Long", lng);
        json.put("EmailAddress", userName);
        // The value is the string "false", not a JSON boolean, so it serializes with quotes.
        json.put("IsIOS","false");
        String params = json.toString();

        String res = load(params, "Account/LoginForToken");

        // A reply that is not a JSON object, including "" or an array, makes this constructor
        // throw a JSONException.
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Posts the three values as-is to Account/ValidateUser; it needs no stored token.
     */
    public JSONObject checkValidateUserMobileNumber(String OrgId, String MobileNo, String Message) throws Exception {

        JSONObject json = new JSONObject();
        json.put("OrgId", OrgId);
        json.put("MobileNo", MobileNo);
        json.put("Message", Message);
        String params = json.toString();
        // The full request body is logged with the class tag before sending.
        Log.d(TAG, params);

        String res = load(params, "Account/ValidateUser");

        JSONObject result = new JSONObject(res);
        return result;
    }

    // All Reuest
    public JSONObject getAllRequest(String url) throws Exception {

        // Sends only the stored token_id and org_id values; the url argument picks the endpoint.
        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        String params = json.toString();
        Log.d(TAG, params);
        // The url argument is a path relative to string_localUrl, not a full address, because load
        // prefixes the base.
        String res = load(params, url);
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Reads the battery level, then posts the geofence data together with it to
     * EmployeesPunch/SaveGEOFenseData.
     */
    public JSONObject submitGeoPunchData(String lat, String lng, String area, String salesChannelId, String StoredAt) throws Exception {
        int batteryLevel;
        // On API 21 and later, BATTERY_PROPERTY_CAPACITY gives the remaining charge as a
        // percentage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            // Passing a null receiver just returns the last sticky ACTION_BATTERY_CHANGED intent;
            // nothing is registered, so nothing has to be unregistered.
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // Before API 21, the level extra is sent as read, and it is -1 if the intent lacks it.
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        }

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("Lat", lat);
        json.put("Long", lng);
        json.put("StoredAt", StoredAt);
        json.put("GEOFense", area);
        json.put("SalesChannelId", salesChannelId);
        // The battery level is put as an int, so it serializes as a JSON number, while lat and lng
        // stay strings.
        json.put("BatteryStatus", batteryLevel);
        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "EmployeesPunch/SaveGEOFenseData");

        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * The punches travel as one string field next to the token, and the reply is returned as
     * parsed.
     */
    public JSONObject submitPuncheAutoStored(String objPunches1) throws Exception {
        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        // The argument is stored as a JSON string, so JSON text inside it is escaped, not nested.
        // For example, "[1]" is sent as "\"[1]\"".
        json.put("objPunches1", objPunches1);
        String params = json.toString();
        Log.d(TAG, params);
        String res = load(params, "EmployeesPunch/SavePunchData");
        JSONObject result = new JSONObject(res);
        return result;
    }


    /**
     * Needs no stored token; only the user id and org id are sent, to
     * Account/forgotPasswordMobile.
     */
    public JSONObject forgotPassword(String userId, String orgId) throws Exception {
        JSONObject json = new JSONObject();
        json.put("UserId", userId);
        json.put("OrgId", orgId);
        String params = json.toString();
        Log.d(TAG, params);
        String res = load(params, "Account/forgotPasswordMobile");
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * The body holds only the stored token, with no org id.
     */
    public JSONObject getNotification() throws Exception {
        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        String params = json.toString();
        Log.d(TAG, params);
        String res = load(params, "SalesChannel/CheckForNotifications");
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * The body holds only the stored token. Comparing the returned version with the installed one
     * is left to the caller.
     */
    public JSONObject checkAppVersion() throws Exception {
        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        String params = json.toString();
        Log.d(TAG, params);
        String res = load(params, "AppPage/GetLatestVersionOfApp");
        JSONObject result = new JSONObject(res);
        return result;
    }


    /**
     * Same battery lookup as submitGeoPunchData; this punch is posted to
     * EmployeesPunch/ManulPunch.
     */
    public JSONObject submitEmployeeManualPunche(String lat, String lng, String address, String isAuto, int salesChannelId) throws Exception {
        int batteryLevel;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        }


        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        // This variant sends the stored org id; submitEmployeeManualPuncheNew posts to the same
        // endpoint without it.
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        json.put("Lat", lat);
        json.put("Long", lng);
        json.put("IsAuto", isAuto);
        json.put("Address", address);
        // salesChannelId is an int here, so it serializes as a JSON number.
        json.put("SalesChannelId", salesChannelId);
        json.put("BatteryStatus", batteryLevel);
        String params = json.toString();
        Log.d(TAG, params);
        String res = load(params, "EmployeesPunch/ManulPunch");
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Same endpoint and battery lookup as submitEmployeeManualPunche. It adds the two liquidation
     * fields and leaves out OrgId.
     */
    public JSONObject submitEmployeeManualPuncheNew(String lat, String lng, String address, String isAuto, int salesChannelId, boolean liquidationSupport, String liquidationSupportDataId) throws Exception {
        int batteryLevel;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        }


        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("Lat", lat);
        json.put("Long", lng);
        json.put("IsAuto", isAuto);
        json.put("Address", address);
        json.put("SalesChannelId", salesChannelId);
        json.put("BatteryStatus", batteryLevel);
        // The boolean serializes as JSON true or false, not as a string.
        json.put("LiquidationSupport", liquidationSupport);
        json.put("LiquidationSupportDataId", liquidationSupportDataId);
        String params = json.toString();
        Log.d(TAG, params);
        String res = load(params, "EmployeesPunch/ManulPunch");
        JSONObject result = new JSONObject(res);
        return result;
    }


    /**
     * Sends the stored token and org id together with the target user id to Account/ResetPassword.
     */
    public JSONObject resetPassword(String userId) throws Exception {
        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        json.put("UserId", userId);
        String params = json.toString();
        Log.d(TAG, params);
        String res = load(params, "Account/ResetPassword");
        JSONObject result = new JSONObject(res);
        return result;
    }

    /*Add New User*/

    public JSONObject addNewUser(String userId, String mobileNumber, String fullName, String email, String stateId, String locationId, String userTypeId, String locationPermission, String routePlanId, String reportingTo) throws Exception {

        // The stateId argument is not put into this body; the other arguments map to fields one by
        // one, as listed below.
        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        // The mobile number fills both AppUserId and MobileNo.
        json.put("AppUserId", mobileNumber);  // Mobile number
        json.put("UserId", userId);
        json.put("UserName", fullName);
        json.put("Email", email);
        // Tracing is always off here: IsTrace is false, and the trace times, interval and RoleIds
        // go as empty strings.
        json.put("IsTrace", false);
        json.put("TraceFromTime", "");
        json.put("TraceToTime", "");
        json.put("TimeInterval", "");
        json.put("UserTypeId", userTypeId);
        json.put("RoleIds", "");
        json.put("MobileNo", mobileNumber);
        json.put("LocationId", locationId);
        json.put("LocationPermission", locationPermission);
        json.put("Routes", routePlanId);
        json.put("SuperVisors", reportingTo);

        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "Account/AddUserFromMobile");

        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Posts a new route plan to PJP/SaveRoute.
     */
    public JSONObject submitRoute(String namePlan, String startDate, String endDate, String startTime, String endTime, boolean IsForAllUsers, String stateId, String districtId, String repeatForWeek, boolean isActive) throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        // RoutePlanId is always the string "0" in this request.
        json.put("RoutePlanId", "0");
        json.put("NameOfPlan", namePlan);
        json.put("StartDate", startDate);
        json.put("EndDate", endDate);
        json.put("StartTime", startTime);
        json.put("EndTime", endTime);
        json.put("StateId", stateId);
        json.put("DistrictId", districtId);
        // IsForAllUsers and IsActive are JSON booleans; the dates and times stay strings formatted
        // by the caller.
        json.put("IsForAllUsers", IsForAllUsers);
        json.put("RepeatForWeek", repeatForWeek);
        json.put("IsActive", isActive);

        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "PJP/SaveRoute");

        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Sends only the stored token and org id to PJP/GetRoutePath.
     */
    public JSONObject getAllRoute() throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));

        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "PJP/GetRoutePath");

        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * key and userType are passed through unchanged to Account/GetUsersForDropdown.
     */
    public JSONObject getAllReportees(String key, String userType) throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        json.put("Key", key);
        json.put("UserType", userType);

        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "Account/GetUsersForDropdown");

        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Pages through Account/GetSuperVisors; page is sent as a JSON number.
     */
    public JSONObject getReviwers(String Name, String MobileNo, String UserType, int page, String UserId) throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        json.put("Name", Name);
        json.put("Mobile", MobileNo);
        json.put("PageIndex", page);
        // The page size is fixed at 20. With that size, page index 2 covers the third block of 20
        // if the server counts pages from 0, or the second block if it counts from 1.
        json.put("PageSize", 20);
        json.put("UserType", UserType);
        json.put("UserId", UserId);

        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "Account/GetSuperVisors");

        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * journeyPlanId and journeyDate go as strings; routeId is an int, sent as RoutePlanId.
     */
    public JSONObject getMyRoutes(String journeyPlanId, String journeyDate, int routeId) throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        json.put("JourneyPlanId", journeyPlanId);
        json.put("JourneyDate", journeyDate);
        json.put("RoutePlanId", routeId);

        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "PJP/GetAppRoutePlan");

        JSONObject result = new JSONObject(res);
        return result;


    }

    /**
     * The reviewers string is sent as given; any joining of several ids is done by the caller.
     */
    public JSONObject saveReviwers(String userId, String reviwers) throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        json.put("Reviewers", reviwers);
        json.put("UserId", userId);

        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "Account/SaveSuperVisor");

        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Posts to SalesChannel/SaveSalesChannel, the same endpoint as createSalesChannel, but with a
     * much smaller field set.
     */
    public JSONObject saveTouchPoints(String channelTypeId, String channelName, String villageName, String locationId, String pinCode, String lat, String lng, String routePlanId) throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        // SalesChannelId is the string "0" here, while createSalesChannel sends its id as a
        // number.
        json.put("SalesChannelId", "0");
        json.put("ChannelTypeId", channelTypeId);
        json.put("ChannelName", channelName);
        json.put("VillageName", villageName);
        json.put("LocationId", locationId);
        json.put("PinCode", pinCode);
        // The routePlanId argument is sent under the key ChannelCategoryId.
        json.put("ChannelCategoryId", routePlanId);
        json.put("Lat", lat);
        json.put("Lng", lng);

        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "SalesChannel/SaveSalesChannel");

        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * The int id serializes as a JSON number in RoutePlanId.
     */
    public JSONObject getRoute(int routePlanId) throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        json.put("RoutePlanId", routePlanId);

        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "PJP/GetRouteVisitors");

        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Both ids are ints and serialize as JSON numbers.
     */
    public JSONObject getUserRouteDay(int routePlanDetailsId, int userId) throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        json.put("RoutePlanDetailsId", routePlanDetailsId);
        json.put("UserId", userId);

        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "PJP/GetUserRouteForTheDay");

        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Posts the user id as a string to Account/GetUserDetailsForMyTeam.
     */
    public JSONObject getUserDetails(String userId) throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        json.put("UserId", userId);

        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "Account/GetUserDetailsForMyTeam");

        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Sends only the user id with the stored credentials; no desired active state is passed.
     */
    public JSONObject activateUser(String userId) throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        json.put("UserId", userId);

        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "Account/UserActiveDeActiveDetails");

        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Type, Date and UserId are passed through as strings to PJP/GetUserTimeLine.
     */
    public JSONObject getPunchingDetailOnMap(String Type, String Date, String UserId) throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        json.put("Type", Type);
        json.put("Date", Date);
        json.put("UserId", UserId);

        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "PJP/GetUserTimeLine");

        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * The Id argument is sent under the key NotificationId.
     */
    public JSONObject readNotification(String Id) throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        json.put("NotificationId", Id);


        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "notification/MarkAsRead");

        JSONObject result = new JSONObject(res);
        return result;
    }


    /**
     * lat and lng are sent as UserHomeLat and UserHomeLng, exactly as the caller formatted them.
     */
    public JSONObject updateLocation(String lat, String lng) throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        json.put("UserHomeLat", lat);
        json.put("UserHomeLng", lng);


        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "MobileAppCommon/UpdateUserHomeLocation");

        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Sends the image as one string field in the JSON body, so the request size grows with the
     * image.
     */
    public JSONObject uploadProfileImage(String imageString) throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        json.put("ImageString", imageString);


        String params = json.toString();
        // The logged body includes the full image string.
        Log.d(TAG, params);

        String res = load(params, "Upload/ChangeProfilePicFromMobileNew");

        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Sends all three passwords; the check that new and confirm match is not done here.
     */
    public JSONObject changePassword(String oldPassword, String newPassword, String confirmPassword) throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        json.put("OldPassword", oldPassword);
        json.put("NewPassword", newPassword);
        json.put("ConfirmPassword", confirmPassword);


        // The body is not logged here, unlike most methods in this class.
        String params = json.toString();

        String res = load(params, "Account/ChangePasswordMobile");

        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * PageId is passed through to MobileAppCommon/ForHtmlView.
     */
    public JSONObject getAllUrl(String PageId) throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        json.put("PageId", PageId);


        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "MobileAppCommon/ForHtmlView");

        JSONObject result = new JSONObject(res);
        return result;
    }









    /*GET API*/

    public JSONObject logedoutAndGetManu(String url) throws Exception {
        // The query holds only the stored token and org id; url is an endpoint path, as in
        // getAllRequest.
        HashMap<String, String> param = new HashMap<>();
        param.put("TokenId", PreferencesUtils.read("token_id", ""));
        param.put("OrgId", PreferencesUtils.read("org_id", ""));
        // The result is the base URL, the path and the encoded query, for example string_localUrl
        // + url + "?TokenId=...&OrgId=...".
        String GP_url = buildURI(url, param).toString();
        Log.d(TAG, GP_url);
        String res = loadGet(GP_url, "GET");
        // If loadGet returned null because of a non-200 status or an exception, this parse throws,
        // so the caller sees an exception rather than an empty object.
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Same query as logedoutAndGetManu, with the path fixed to MobileAppCommon/GetAppMenusNew.
     */
    public JSONObject getHomeMenuNew() throws Exception {
        HashMap<String, String> param = new HashMap<>();
        param.put("TokenId", PreferencesUtils.read("token_id", ""));
        param.put("OrgId", PreferencesUtils.read("org_id", ""));
        String GP_url = buildURI("MobileAppCommon/GetAppMenusNew", param).toString();
        Log.d(TAG, GP_url);
        String res = loadGet(GP_url, "GET");
        JSONObject result = new JSONObject(res);
        return result;
    }


    /**
     * Date and IsToday strings go into the query exactly as the caller formats them.
     */
    public JSONObject getPunchingDetail(String FromDate, String ToDate, String IsToday) throws Exception {

        HashMap<String, String> param = new HashMap<>();
        param.put("TokenId", PreferencesUtils.read("token_id", ""));
        param.put("OrgId", PreferencesUtils.read("org_id", ""));
        param.put("FromDate", FromDate);
        param.put("ToDate", ToDate);
        param.put("IsToday", IsToday);
        String GP_url = buildURI("SalesChannel/GetEmployeePunchData", param).toString();
        Log.d(TAG, GP_url);
        String res = loadGet(GP_url, "GET");
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Same endpoint as getPunchingDetail, with one extra RecordType pair.
     */
    public JSONObject getPunchingDetailNew(String FromDate, String ToDate, String IsToday, String RecordType) throws Exception {

        HashMap<String, String> param = new HashMap<>();
        param.put("TokenId", PreferencesUtils.read("token_id", ""));
        param.put("OrgId", PreferencesUtils.read("org_id", ""));
        param.put("FromDate", FromDate);
        param.put("ToDate", ToDate);
        param.put("IsToday", IsToday);
        param.put("RecordType", RecordType);

        String GP_url = buildURI("SalesChannel/GetEmployeePunchData", param).toString();
        Log.d(TAG, GP_url);
        String res = loadGet(GP_url, "GET");
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * The end date travels under the query key "Todate".
     */
    public JSONObject getLeaveAvailable(String FromDate, String ToDate, String ReporteeId) throws Exception {

        HashMap<String, String> param = new HashMap<>();
        param.put("TokenId", PreferencesUtils.read("token_id", ""));
        param.put("OrgId", PreferencesUtils.read("org_id", ""));
        param.put("FromDate", FromDate);
        param.put("Todate", ToDate);
        param.put("ReporteeId", ReporteeId);

        String GP_url = buildURI("PJP/GetTeamAbsenteeismDetails", param).toString();
        Log.d(TAG, GP_url);
        String res = loadGet(GP_url, "GET");
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * PageIndex arrives as a string. The page size is fixed at "30", unlike the 20 used in
     * getReviwers.
     */
    public JSONObject getEmployeeAddressList(String Name, String MobileNo, String PageIndex, String UserType) throws Exception {

        HashMap<String, String> param = new HashMap<>();
        param.put("TokenId", PreferencesUtils.read("token_id", ""));
        param.put("OrgId", PreferencesUtils.read("org_id", ""));
        param.put("Name", Name);
        param.put("Mobile", MobileNo);
        param.put("PageIndex", PageIndex);
        // Query values must be strings because the map is HashMap<String, String>.
        param.put("PageSize", "30");
        param.put("UserType", UserType);

        String GP_url = buildURI("EmployeeAddressBook/GetUserAddressBook", param).toString();
        Log.d(TAG, GP_url);
        String res = loadGet(GP_url, "GET");
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Picks an endpoint and extra query keys from the pair (MasterId_State, LocationId_State). The
     * checks run top to bottom and the first match wins. MasterId_State must be non-null, since
     * equals is called on it first. In the "other" branch, LocationId_State must be non-null too,
     * while the final branch accepts null.
     */
    public JSONObject getAllDropDown(String url, String MasterId_State, String LocationId_State) throws Exception {
        HashMap<String, String> param = new HashMap<>();

        param.put("TokenId", PreferencesUtils.read("token_id", ""));
        param.put("OrgId", PreferencesUtils.read("org_id", ""));

        Uri uri;

        // Because "other" is tested first, a url of "SalesChannel/GetDistrictTehsil" with
        // MasterId_State "other" gets StateId, not DistrictId.
        if (MasterId_State.equals("other")) {

            // "ab" is the one value that adds no key: only the token and org id are sent to url.
            if (LocationId_State.equals("ab")) {
                uri = buildURI(url, param);
            } else if (url.equals("MyOrder/GetBankAccountDetailsForClient")) {
                param.put("clientId", LocationId_State);
                uri = buildURI(url, param);
            } else {
                param.put("StateId", LocationId_State);
                uri = buildURI(url, param);
            }
        } else if (url.equals("SalesChannel/GetDistrictTehsil")) {
            param.put("DistrictId", LocationId_State);
            uri = buildURI(url, param);
        } else if (MasterId_State.equals("branchId")) {
            param.put("BranchId", LocationId_State);
            uri = buildURI(url, param);
        } else if (url.equals("HRHelpDesk/GetDepartmentWiseCategory")) {
            param.put("depatmentId", LocationId_State);
            uri = buildURI("HRHelpDesk/GetDepartmentWiseCategory", param);
        } else if (url.equals("MyOrder/GetBankBranchList")) {
            param.put("BankId", MasterId_State);
            param.put("BranchId", LocationId_State);
            uri = buildURI("MyOrder/GetBankBranchList", param);
        } else {
            // Fallback: url is not called directly but sent as MasterTypeId to PJP/GetQuickMaster.
            // For example, url "7" with LocationId_State "12" gives MasterTypeId=7 and
            // LocationId=12; with "" or null, LocationId is left out.
            if (LocationId_State == null || LocationId_State.equals(""))
                param.put("MasterTypeId", url);
            else {
                param.put("MasterTypeId", url);
                param.put("LocationId", LocationId_State);
            }
            uri = buildURI("PJP/GetQuickMaster", param);
        }
        String GP_url = uri.toString();
        Log.d(TAG, GP_url);
        // Every branch ends in the same GET, and only the address differs.
        String res = loadGet(GP_url, "GET");

        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * TouchPointName is sent under the key DistributerNo; the two flags pass through as strings.
     */
    public JSONObject getRetailer(String TouchPointName, String IsForUser, String IsRetailer) throws Exception {

        HashMap<String, String> param = new HashMap<>();
        param.put("TokenId", PreferencesUtils.read("token_id", ""));
        param.put("OrgId", PreferencesUtils.read("org_id", ""));
        param.put("DistributerNo", TouchPointName);
        param.put("IsForUser", IsForUser);
        param.put("IsRetailer", IsRetailer);
        String GP_url = buildURI("SalesChannel/GetRetailerOrDistributer", param).toString();
        Log.d(TAG, GP_url);
        String res = loadGet(GP_url, "GET");
        JSONObject result = new JSONObject(res);
        return result;

    }

    /**
     * Both paging values come from the caller as strings; nothing is fixed here.
     */
    public JSONObject getNotificationData(String PageIndex,String PageSize) throws Exception {
        HashMap<String, String> param = new HashMap<>();
        param.put("TokenId", PreferencesUtils.read("token_id", ""));
        param.put("OrgId", PreferencesUtils.read("org_id", ""));
        param.put("PageIndex", PageIndex);
        param.put("PageSize", PageSize);
        String GP_url = buildURI("notification/AppGetNotifications", param).toString();
        Log.d(TAG, GP_url);
        String res = loadGet(GP_url, "GET");
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Sends only the stored token and org id to Account/GetEmployeeProfileDetails.
     */
    public JSONObject getUserInfo() throws Exception {
        HashMap<String, String> param = new HashMap<>();
        param.put("TokenId", PreferencesUtils.read("token_id", ""));
        param.put("OrgId", PreferencesUtils.read("org_id", ""));
        String GP_url = buildURI("Account/GetEmployeeProfileDetails", param).toString();
        Log.d(TAG, GP_url);
        String res = loadGet(GP_url, "GET");
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * The MeetingWith string passes through unchanged to SalesChannel/GetMeetingWithDetails.
     */
    public JSONObject getMeetingWithDetails(String MeetingWith) throws Exception {
        HashMap<String, String> param = new HashMap<>();
        param.put("TokenId", PreferencesUtils.read("token_id", ""));
        param.put("OrgId", PreferencesUtils.read("org_id", ""));
        param.put("MeetingWith", MeetingWith);
        String GP_url = buildURI("SalesChannel/GetMeetingWithDetails", param).toString();
        Log.d(TAG, GP_url);
        String res = loadGet(GP_url, "GET");
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Builds a filtered, paged query for SalesChannel/GetSalesChannel. The workflowStatusId
     * argument goes under SalesChannelId and isLocation under LocationKey. No OrgId is sent.
     */
    public JSONObject getChannelStatusDetail(String workflowStatusId, String pageIndex, String fromDate, String toDate, String IsOwnTouchpoints, String channelTypeId, String key, String isLocation, Double lat, Double lng, String radius) throws Exception {
        HashMap<String, String> param = new HashMap<>();
        param.put("TokenId", PreferencesUtils.read("token_id", ""));
        param.put("SalesChannelId", workflowStatusId);
        param.put("PageIndex", pageIndex);
        param.put("FromDate", fromDate);
        param.put("ToDate", toDate);
        param.put("IsOwn", IsOwnTouchpoints);
        param.put("ChannelTypeId", channelTypeId);
        param.put("Key", key);
        param.put("LocationKey", isLocation);
        // String.valueOf on a Double picks the Object overload: 12.5 gives "12.5", and a null lat
        // or lng gives the text "null".
        param.put("Lat", String.valueOf(lat));
        param.put("Lng", String.valueOf(lng));
        param.put("Radius", radius);

        String GP_url = buildURI("SalesChannel/GetSalesChannel", param).toString();
        Log.d(TAG, GP_url);
        String res = loadGet(GP_url, "GET");
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * As in getChannelStatusDetail, workflowStatusId is sent under SalesChannelId; this call adds
     * OrgId and nothing else.
     */
    public JSONObject getPendingChannelList(String workflowStatusId, String pageIndex) throws Exception {
        HashMap<String, String> param = new HashMap<>();
        param.put("TokenId", PreferencesUtils.read("token_id", ""));
        param.put("SalesChannelId", workflowStatusId);
        param.put("PageIndex", pageIndex);
        param.put("OrgId", PreferencesUtils.read("org_id", ""));

        String GP_url = buildURI("SalesChannel/GetSalesChannelPendingForReviewerOnAPP", param).toString();
        Log.d(TAG, GP_url);
        String res = loadGet(GP_url, "GET");
        JSONObject result = new JSONObject(res);
        return result;
    }


    /**
     * The int id serializes as a JSON number; lat and lng stay strings.
     */
    public JSONObject updateChannelLocation(int salesChannelId, String lat, String lng) throws Exception {
        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        // The JSON key order follows JSONObject, not the order of these put calls.
        json.put("SalesChannelId", salesChannelId);
        json.put("Lat", lat);
        json.put("Lng", lng);
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        String params = json.toString();
        Log.d(TAG, params);
        String res = load(params, "SalesChannel/UpdateGEOCodesOfChannel");
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * The id is a string here and is sent as a JSON string.
     */
    public JSONObject getChannelStatus(String salesChannelId) throws Exception {
        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("SalesChannelId", salesChannelId);
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        String params = json.toString();
        Log.d(TAG, params);
        String res = load(params, "SalesChannel/GetSalesChannelDetails");
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * rejectionReasonId is sent under RejectionReason and remarks under Remark.
     */
    public JSONObject approvedAndRejectSales(String salesChannelId, String actionType, String remarks, String rejectionReasonId) throws Exception {
        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("SalesChannelId", salesChannelId);
        json.put("ActionType", actionType);
        json.put("Remark", remarks);
        json.put("RejectionReason", rejectionReasonId);
        json.put("OrgId", PreferencesUtils.read("org_id", ""));
        String params = json.toString();
        Log.d(TAG, params);
        String res = load(params, "SalesChannel/UpdateSalesChannelStatusFromApp");
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Posts the full channel record to SalesChannel/SaveSalesChannel. Photos travel as string
     * fields, and salesChannelContacts is nested as a real JSON array.
     */
    public JSONObject createSalesChannel(String naturOfChannel, String channelType, String categoreyOfChannel, String categoryName, String channelName, String ownerName, String fatherName, String mobileNumber, String alternativeNumber, String emailId, String aadharCardNo, String village, String gramPanchayat, String tehsil, String state, String district, String postOffice, String pinCode, String inSidePhoto, String outSidePhoto, String idProofPhoto, String ownerPhoto, String lat, String lng, String tieUpCode, String remarks, String panCardNo, String gstin, String agentCode, JSONArray salesChannelContacts, int salesChannelId) throws Exception {

        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("NatureOfChannel", naturOfChannel);
        json.put("ChannelTypeId", channelType);
        json.put("ChannelCategoryId", categoreyOfChannel);
        json.put("OtherCategoryName", categoryName);
        json.put("ChannelName", channelName);
        json.put("ChannelOwnerName", ownerName);
        json.put("OwnerFatherName", fatherName);
        json.put("ContactNo", mobileNumber);
        json.put("AlternateContactNo", alternativeNumber);
        json.put("EMail", emailId);
        json.put("PanCardNo", panCardNo);
        json.put("VillageName", village);
        json.put("GramPanchayat", gramPanchayat);
        json.put("Tehsil", tehsil);
        json.put("StateId", state);
        json.put("LocationId", district);
        json.put("PostOffice", postOffice);
        json.put("PinCode", pinCode);
        json.put("InSidePhoto", inSidePhoto);
        json.put("OutSidePhoto", outSidePhoto);
        json.put("OwnerPhoto", ownerPhoto);
        json.put("IdProofPhoto", idProofPhoto);
        // Each record is sent with WorkflowStatusId "0" and an empty WorkflowPendingWith; the
        // server reply decides any later status.
        json.put("WorkflowStatusId", "0");
        json.put("WorkflowPendingWith", "");
        json.put("Lat", lat);
        json.put("Lng", lng);
        json.put("TieUpCode", tieUpCode);
        json.put("AgentCode", agentCode);
        json.put("Remarks", remarks);
        json.put("AadharCardNo", aadharCardNo);
        json.put("GSTIN", gstin);
        // Unlike the string fields, a JSONArray is stored as-is and serializes as nested JSON.
        json.put("SalesChannelContacts", salesChannelContacts);
        // salesChannelId is an int, so it goes as a JSON number, unlike the "0" string in
        // saveTouchPoints.
        json.put("SalesChannelId", salesChannelId);
        json.put("OrgId", PreferencesUtils.read("org_id", ""));

        String params = json.toString();
        Log.d(TAG, params);
        String res = load(params, "SalesChannel/SaveSalesChannel");
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Builds one JSON body from the visit fields and posts it to PJP/SaveCaptureVisit. All amounts
     * and counts go as strings, while visitImages is nested as a JSON array.
     */
    public JSONObject createCaptureVisit(String journeyPlanId, String meetingWithId, String meetingWith, String contactNumber, String visitingNote, String images, String visitLat, String visitLng, String meetingType, String collection, String noOfCheque, String chequeAmount, String cashAmount, String noOfDocuments, String activity, String actionPlan, String estimatedDate, String otherTags, JSONArray visitImages) throws Exception {
        HashMap<String, String> param = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("JourneyPlanId", journeyPlanId);
        json.put("MeetingWithId", meetingWithId);
        json.put("MeetingWith", meetingWith);
        json.put("ContactOrlapuNumber", contactNumber);
        json.put("VisitingNote", visitingNote);
        json.put("Images", images);
        json.put("VisitLat", visitLat);
        json.put("VisitLng", visitLng);
        json.put("MeetingType", meetingType);
        json.put("Collection", collection);
        json.put("NoOfCheque", noOfCheque);
        json.put("ChequeAmount", chequeAmount);
        json.put("CashAmount", cashAmount);
        json.put("NoOfDocuments", noOfDocuments);
        json.put("Activity", activity);
        json.put("ActionPlan", actionPlan);
        json.put("EstimatedDate", estimatedDate);
        json.put("OtherTags", otherTags);
        // images goes as a plain string field above, and visitImages here as a nested array; both
        // are sent.
        json.put("VisitImages", visitImages);
        json.put("OrgId", PreferencesUtils.read("org_id", ""));

        String params = json.toString();
        Log.d(TAG, params);
        String res = load(params, "PJP/SaveCaptureVisit");

        JSONObject result = new JSONObject(res);
        return result;


    }

    /**
     * The only request here without a stored token or org id; just fileName goes into the query.
     */
    public JSONObject deleteImages(String fileNmae) throws Exception {

        HashMap<String, String> param = new HashMap<>();
        param.put("fileName", fileNmae);
        String GP_url = buildURI("upload/RemoveAppImage", param).toString();
        Log.d(TAG, GP_url);
        String res = loadGet(GP_url, "GET");
        JSONObject result = new JSONObject(res);
        return result;
    }

    /**
     * Sends the token and the date string only, with no org id, to
     * EmployeesPunch/GetPunchingDetails.
     */
    public JSONObject getVisitCountData(String punchDate) throws Exception {
        JSONObject json = new JSONObject();
        json.put("TokenId", PreferencesUtils.read("token_id", ""));
        json.put("PunchDate", punchDate);
        String params = json.toString();
        Log.d(TAG, params);

        String res = load(params, "EmployeesPunch/GetPunchingDetails");
        JSONObject result = new JSONObject(res);
        return result;
    }


}
