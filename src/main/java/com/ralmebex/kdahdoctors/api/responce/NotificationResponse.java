/*
 * Adds the notification payload to CommonResponse, with an untyped error list alongside it.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.NotificationModel;

import java.util.List;

public class NotificationResponse extends CommonResponse{

    @SerializedName("data")
    public NotificationModel data;
    @SerializedName("error")
    public List<Object> error = null;
}
