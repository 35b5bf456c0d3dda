// Stand-in for Google Play services (common): "Play services missing" error; the stand-ins never throw it.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
