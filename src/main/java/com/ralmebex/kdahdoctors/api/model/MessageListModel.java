/*
 * Gson wrapper for the chat_list array; chatList stays null when the key is absent.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageListModel {
    @SerializedName("chat_list")
    @Expose
    public List<MessageListDataModel> chatList = null;
}
