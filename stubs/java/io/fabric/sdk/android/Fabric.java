// Stand-in for Fabric (crash reporting): with() starts nothing and records nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
