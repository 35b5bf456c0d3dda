// Stand-in for Google Play services (location): status codes of the location settings check.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public class LocationSettingsStatusCodes extends CommonStatusCodes {

    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;
}
