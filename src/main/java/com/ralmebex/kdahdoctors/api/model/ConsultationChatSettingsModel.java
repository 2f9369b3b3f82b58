/*
 * Holds the chat_settings value from JSON as a single String, null when absent.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultationChatSettingsModel {
    @SerializedName("chat_settings")
    @Expose
    public String chat_settings;
}
