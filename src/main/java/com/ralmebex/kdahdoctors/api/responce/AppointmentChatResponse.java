/*
 * Holds a consultation chat reply with its own status, message, chat payload and string error
 * list. It does not inherit from CommonResponse.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.OnlineConsultationChatModel;

import java.util.List;

public class AppointmentChatResponse {

    /**
     * A primitive boolean, unlike CommonResponse's Boolean, so an absent status reads as false
     * instead of null.
     */
    @Expose
    @SerializedName("status")
    public boolean status;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("data")
    public OnlineConsultationChatModel data;

    //****************error****************
    @Expose
    @SerializedName("error")
    public List<String> error = null;


}
