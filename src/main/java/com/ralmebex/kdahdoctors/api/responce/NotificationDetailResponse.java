/*
 * Adds one notification's detail payload to CommonResponse. Error elements are left untyped, so
 * any JSON value parses.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.NotificationDetailModel;

import java.util.List;

public class NotificationDetailResponse extends CommonResponse{

    @SerializedName("data")
    public NotificationDetailModel data;
    @SerializedName("error")
    public List<Object> error = null;

}
