/*
 * Adds one chat payload and a string error list to CommonResponse. Both start null and stay null
 * if the server leaves out their keys.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.AllChat;

import java.util.List;

public class AllChatResponse extends CommonResponse{


    //****************data****************
    @Expose
    @SerializedName("data")
    public AllChat data = null;

    //****************error****************
    @Expose
    @SerializedName("error")
    public List<String> error = null;
}
