// Stand-in for Google Play services (common): "Play services needs repair" error; the stand-ins never throw it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
