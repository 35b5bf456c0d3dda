/*
 * Entry of a navigation drawer list, built in code rather than parsed, since no field carries a
 * JSON binding. isHeader separates heading rows from page rows, and isSelect is a flag the list
 * can toggle. The four-argument constructor leaves isSelect false, so only the five-argument form
 * or setSelect marks a row. pageIcon is held as a String and is not resolved to a resource here.
 */
package com.lanlarel.amprolite.models;

public class DrawerMenuObjects {
    String pageId;
    String pageName;
    String pageIcon;
    boolean isSelect;

    public DrawerMenuObjects(boolean isHeader, String pageId, String pageName, String pageIcon) {
        this.isHeader = isHeader;
        this.pageId = pageId;
        this.pageName = pageName;
        this.pageIcon = pageIcon;
    }

    boolean isHeader;

    public DrawerMenuObjects(boolean isHeader, String pageId, String pageName, String pageIcon, boolean isSelect) {
        this.isHeader = isHeader;
        this.pageId = pageId;
        this.pageName = pageName;
        this.pageIcon = pageIcon;
        this.isSelect = isSelect;
    }

    public DrawerMenuObjects() {
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageIcon() {
        return pageIcon;
    }

    public void setPageIcon(String pageIcon) {
        this.pageIcon = pageIcon;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
