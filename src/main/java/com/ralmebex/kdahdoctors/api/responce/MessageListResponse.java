/*
 * Adds a message list payload and a string error list to CommonResponse. Both are @Expose fields
 * that default to null.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.MessageListModel;

import java.util.List;

public class MessageListResponse extends CommonResponse{


    //****************data****************
    @Expose
    @SerializedName("data")
    public MessageListModel data = null;

    //****************error****************
    @Expose
    @SerializedName("error")
    public List<String> error = null;
}
