/*
 * Adds registration result data and string errors to CommonResponse. Both stay null when their
 * keys are absent.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.RegisterDataModel;

import java.util.List;

public class RegisterRespose extends CommonResponse {

    @Expose
    @SerializedName("data")
    public RegisterDataModel data;

    //****************error****************
    @Expose
    @SerializedName("error")
    public List<String> error = null;

}
