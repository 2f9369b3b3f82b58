/*
 * Reads a call token reply. It declares its own message, status and data keys rather than
 * extending CommonResponse, so status is a Boolean that is null when absent.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;

public class AgoraResponse {

    /**
     * Payload found under data. doctor_is_live_for_call is bound as an int, so the key must hold a
     * number, and it reads 0 when missing.
     */
    public class DataModel {

        @SerializedName("agora_token")
        public String agora_token;

        @SerializedName("doctor_is_live_for_call")
        public int doctor_is_live_for_call;


        @SerializedName("type")
        public String type;

    }


    @SerializedName("message")
    public String msg;
    @SerializedName("status")
    public Boolean status;
    @SerializedName("data")
    public DataModel data;



}
