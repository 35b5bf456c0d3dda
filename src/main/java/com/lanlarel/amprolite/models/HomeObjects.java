/*
 * Holds one page entry with ids, a name, an ordering key, a URL, an icon and a toolbar flag, all
 * as Strings, plus an int image value. Entries can nest because dataList holds more HomeObjects,
 * and parentPageId carries a parent id as text, so a tree can be built by nesting or by id links.
 * The class only stores the values it is given.
 */
package com.lanlarel.amprolite.models;

import java.util.List;

public class HomeObjects {
    /**
     * All seven text fields are Strings, including showInOrder and isShowPageToolbar, so sorting
     * by showInOrder compares text unless the caller parses it first: "10" sorts before "2".
     */
    String pageId, parentPageId, pageName, showInOrder, pageUrl, smallIcon, isShowPageToolbar;
    int drawableImageUrl;
    /**
     * Child entries of the same type. The list stays null unless the nine-argument constructor or
     * setDataList supplies one, so readers must check for null.
     */
    List<HomeObjects> dataList;

    /**
     * Leaves every field at its default: null for the Strings and the list, and 0 for
     * drawableImageUrl.
     */
    public HomeObjects() {

    }

    /**
     * Each wider constructor repeats the assignments of the narrower one and adds fields. Fields a
     * constructor skips keep their defaults: this seven-argument form leaves drawableImageUrl at 0
     * and dataList null.
     */
    public HomeObjects(String pageId, String parentPageId, String pageName, String showInOrder, String pageUrl, String smallIcon, String isShowPageToolbar) {
        this.pageId = pageId;
        this.parentPageId = parentPageId;
        this.pageName = pageName;
        this.showInOrder = showInOrder;
        this.pageUrl = pageUrl;
        this.smallIcon = smallIcon;
        this.isShowPageToolbar = isShowPageToolbar;
    }

    public HomeObjects(String pageId, String parentPageId, String pageName, String showInOrder, String pageUrl, String smallIcon, String isShowPageToolbar, int drawableImageUrl) {
        this.pageId = pageId;
        this.parentPageId = parentPageId;
        this.pageName = pageName;
        this.showInOrder = showInOrder;
        this.pageUrl = pageUrl;
        this.smallIcon = smallIcon;
        this.isShowPageToolbar = isShowPageToolbar;
        this.drawableImageUrl = drawableImageUrl;
    }

    public HomeObjects(String pageId, String parentPageId, String pageName, String showInOrder, String pageUrl, String smallIcon, String isShowPageToolbar, int drawableImageUrl, List<HomeObjects> dataList) {
        this.pageId = pageId;
        this.parentPageId = parentPageId;
        this.pageName = pageName;
        this.showInOrder = showInOrder;
        this.pageUrl = pageUrl;
        this.smallIcon = smallIcon;
        this.isShowPageToolbar = isShowPageToolbar;
        this.drawableImageUrl = drawableImageUrl;
        this.dataList = dataList;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getParentPageId() {
        return parentPageId;
    }

    public void setParentPageId(String parentPageId) {
        this.parentPageId = parentPageId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getShowInOrder() {
        return showInOrder;
    }

    public void setShowInOrder(String showInOrder) {
        this.showInOrder = showInOrder;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getIsShowPageToolbar() {
        return isShowPageToolbar;
    }

    public void setIsShowPageToolbar(String isShowPageToolbar) {
        this.isShowPageToolbar = isShowPageToolbar;
    }

    public int getDrawableImageUrl() {
        return drawableImageUrl;
    }

    public void setDrawableImageUrl(int drawableImageUrl) {
        this.drawableImageUrl = drawableImageUrl;
    }

    public List<HomeObjects> getDataList() {
        return dataList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are visible through
     * getDataList.
     */
    public void setDataList(List<HomeObjects> dataList) {
        this.dataList = dataList;
    }
}
