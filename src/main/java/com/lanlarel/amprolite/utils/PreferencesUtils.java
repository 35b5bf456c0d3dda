package com.lanlarel.amprolite.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings in one SharedPreferences file. init is called by the Application class, so the
 * static helpers work from activities, services and receivers alike.
 */
public class PreferencesUtils {

    private static final String PREFS_NAME = "amprolite_prefs";

    // Keys of the signed-in user and of the menus and notifications cached for them. The
    // notification token, camera_check and storage_check outlive a sign-out.
    private static final String[] USER_KEYS = {"token_id", "org_id", "user_id", "user_name", "user_pic",
            "user_info", "user_employeecode", "home_lat", "home_lng", "isPasswordChangeRequired",
            "key_istrace", "key_timeinterval", "key_tracefromtime", "key_tracetotime",
            "key_geofenceenable", "key_geofence_location", "key_tracestore", "user_notification",
            "home_data", "save_date", "Key_superVisor", "Key_simserial_num", "Key_imei_num",
            "Key_sim_index"};

    private static SharedPreferences preferences;

    public PreferencesUtils() {
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String read(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static boolean read(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void write(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void write(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void write(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public static String getNotificationTokan() {
        return preferences.getString("notification_token", "");
    }

    public static void logOut() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.putBoolean("check_login", false);
        editor.apply();
    }
}
