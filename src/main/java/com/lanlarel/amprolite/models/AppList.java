package com.lanlarel.amprolite.models;

/**
 * An installed app; icon is a URI string (android.resource://package/id) for UtilsManager.loadImage.
 */
public class AppList {
    String name;
    String packageName;
    String icon;

    public AppList(String name, String packageName, String icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }
}
