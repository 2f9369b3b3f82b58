/*
 * Adds consultation chat settings to CommonResponse. data and error are both null until Gson finds
 * their keys in the reply.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.ConsultationChatSettingsModel;

import java.util.List;

public class ConsultationChatSettingsResponse extends CommonResponse{

    @Expose
    @SerializedName("data")
    public ConsultationChatSettingsModel data = null;

    //****************error****************
    @Expose
    @SerializedName("error")
    public List<String> error = null;
}
