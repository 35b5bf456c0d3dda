/*
 * Carries one notification as received, with every field except rowType kept as a string,
 * including ids, flags and dates. status is the one field with a setter, so it alone can be
 * changed through this class after construction.
 */
package com.lanlarel.amprolite.models;

/**
 * One notification row. type is set only on the "loading" placeholder row; real rows keep it null
 * and carry rowType 1 text, 2 image, 3 audio or 4 video.
 */
public class NotificationObjects {
    public String type;
    String rowNumber, notificationId, title, description, media, isVideo, effectiveFrom, effectiveTo,
            isActive, createdBy, createdOn, statusId, status, userId, totalDataCount, notificationType;
    int rowType;

    /**
     * Builds the placeholder: every other field stays null and rowType stays 0, which matches none
     * of the real row types.
     */
    public NotificationObjects(String type) {
        this.type = type;
    }

    /**
     * Arguments are taken in declaration order; fields without a getter, such as isVideo or the
     * effective dates, are stored but not exposed by this class.
     */
    public NotificationObjects(String rowNumber, String notificationId, String title, String description, String media,
                               String isVideo, String effectiveFrom, String effectiveTo, String isActive, String createdBy,
                               String createdOn, String statusId, String status, String userId, String totalDataCount,
                               String notificationType, int rowType) {
        this.rowNumber = rowNumber;
        this.notificationId = notificationId;
        this.title = title;
        this.description = description;
        this.media = media;
        this.isVideo = isVideo;
        this.effectiveFrom = effectiveFrom;
        this.effectiveTo = effectiveTo;
        this.isActive = isActive;
        this.createdBy = createdBy;
        this.createdOn = createdOn;
        this.statusId = statusId;
        this.status = status;
        this.userId = userId;
        this.totalDataCount = totalDataCount;
        this.notificationType = notificationType;
        this.rowType = rowType;
    }

    public int getRowType() {
        return rowType;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMedia() {
        return media;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNotificationType() {
        return notificationType;
    }
}
