/*
 * Pairs the doctor_details object with the chat_list array of AllChatModel rows; a missing
 * chat_list leaves the list null.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllChat {

    @SerializedName("doctor_details")
    @Expose
    public DoctorDetails doctorDetails;

    @SerializedName("chat_list")
    @Expose
    public List<AllChatModel> chatList = null;

}
