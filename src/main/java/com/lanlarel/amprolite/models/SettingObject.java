/*
 * Describes one settings page as three strings, its id, name and icon, set in the constructor and
 * read through getters.
 */
package com.lanlarel.amprolite.models;

public class SettingObject {
    String pageId;
    String pageName;
    String pageIcon;

    public SettingObject(String pageId, String pageName, String pageIcon) {
        this.pageId = pageId;
        this.pageName = pageName;
        this.pageIcon = pageIcon;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageIcon() {
        return pageIcon;
    }
}
