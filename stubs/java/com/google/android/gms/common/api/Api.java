// Stand-in for Google Play services (common.api): names an API added to a GoogleApiClient; carries nothing.
package com.google.android.gms.common.api;

public class Api {
}
