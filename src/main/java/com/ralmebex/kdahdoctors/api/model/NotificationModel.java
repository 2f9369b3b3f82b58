/*
 * Gson wrapper for the notification_data array; a missing key leaves notificationData null, not
 * empty.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationModel {
    @SerializedName("notification_data")
    @Expose
    public List<NotificationListModel> notificationData = null;
}
