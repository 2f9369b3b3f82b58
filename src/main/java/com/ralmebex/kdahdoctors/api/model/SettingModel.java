/*
 * Gson model for the settings reply; it carries only the notification switch, as a String flag.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SettingModel {
    /**
     * "1" means on.
     */
    @SerializedName("notification_settings")
    @Expose
    public String notificationSettings;
}
