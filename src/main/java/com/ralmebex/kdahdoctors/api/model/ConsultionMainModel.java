/*
 * Envelope for a consultation response: status and message, the ConsulationDetailModel in data,
 * and an error list of Strings. A missing status reads false.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsultionMainModel {
    @SerializedName("status")
    @Expose
    public boolean status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public ConsulationDetailModel data;
    @SerializedName("error")
    @Expose
    public List<String> error= null;
}
