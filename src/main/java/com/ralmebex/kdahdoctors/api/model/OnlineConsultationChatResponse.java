/*
 * One chat message of OnlineConsultationChatModel.chatArray. It holds the ids, the creation
 * timestamp, the message type, the text and a separate time value, all as unparsed Strings.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineConsultationChatResponse {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("doctor_id")
    @Expose
    public String doctor_id;
    /**
     * yyyy-MM-dd HH:mm:ss.
     */
    @SerializedName("created_at")
    @Expose
    public String created_at;
    /**
     * message_type is raw text; nothing here checks its value.
     */
    @SerializedName("message_type")
    @Expose
    public String message_type;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("time")
    @Expose
    public String time;
}
