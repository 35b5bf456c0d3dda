// Stand-in for Fabric (crash reporting): a kit handed to Fabric.with; does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
