/*
 * Standalone send-chat reply with its own status and message. The data array is bound to
 * chatArray, whose Java name differs from the JSON key it reads.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.OnlineConsultationChatResponse;

import java.util.List;

public class AppointmentSendChatResponse {

    @Expose
    @SerializedName("status")
    public boolean status;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("data")
    public List<OnlineConsultationChatResponse> chatArray;


}
