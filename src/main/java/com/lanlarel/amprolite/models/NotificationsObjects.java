/*
 * Holds a numeric id, a count kept as a string and a notification type, with no getters; fields
 * are package-private.
 */
package com.lanlarel.amprolite.models;

/**
 * One notification-count entry of the CheckForNotifications reply.
 */
public class NotificationsObjects {
    int id;
    String totalCount;
    String notificationType;

    public NotificationsObjects(int id, String totalCount, String notificationType) {
        this.id = id;
        this.totalCount = totalCount;
        this.notificationType = notificationType;
    }
}
